/*
 * Builds a dialog from a Builder of public fields and shows only the parts that were set: title,
 * message, input field, item list and buttons. The constructor picks the list mode from whichever
 * choice callback is set and creates a DialogListAdapter when none is given. It also makes itself
 * that adapter's click listener. Button clicks land in onClick, which runs the button callback,
 * any choice callback not already sent per tap, and then the input callback. It dismisses
 * afterwards when autoDismiss is on. Builder.show constructs and shows in one step.
 */
package e.a.a.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lwc.folder.R;

import app.helper.MediaScanHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Material-style dialog: a title, a message, an input field or an item list, and up to two buttons.
 * The list's click listener is the dialog itself.
 */
public class MaterialDialog extends Dialog implements DialogListAdapter.ItemClickListener, View.OnClickListener {

    /**
     * SINGLE or MULTI is picked by which choice callback the builder holds; REGULAR otherwise.
     */
    public enum ListMode {
        REGULAR, SINGLE, MULTI
    }

    /** Called when a button is pressed. */
    public interface SingleButtonCallback {
        void onClick(MaterialDialog dialog, DialogAction which);
    }

    /** Gets the text typed into an input dialog when the positive button is pressed. */
    public interface InputCallback {
        void onInput(MaterialDialog dialog, CharSequence input);
    }

    /** Marks the handler of a plain item list (DialogListAdapter dispatches its clicks). */
    public interface ListCallback {
    }

    public interface ListCallbackSingleChoice {
        /**
         * The result accepts or rejects a tap only when alwaysCallSingleChoice is on; after the
         * positive button it is ignored.
         */
        boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text);
    }

    public interface ListCallbackMultiChoice {
        /**
         * which is sorted ascending, and text holds the matching items in the same order.
         */
        boolean onSelection(MaterialDialog dialog, Integer[] which, CharSequence[] text);
    }

    public final Builder builder;
    /**
     * Stays null when the builder has no items.
     */
    public ListMode listMode;
    /**
     * Created only for item lists; in multi choice it holds the checked positions as boxed
     * Integers.
     */
    public List<Integer> selectedIndices;
    public TextView titleView;
    public TextView contentView;
    public EditText inputEditText;
    public RecyclerView recyclerView;
    public Button positiveButton;
    public Button negativeButton;

    public MaterialDialog(Builder builder) {
        super(builder.context);
        this.builder = builder;
        // The window feature must be requested before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(builder.context).inflate(R.layout.md_dialog, null);
        setContentView(view);
        setCancelable(builder.cancelable);
        setCanceledOnTouchOutside(builder.canceledOnTouchOutside);
        titleView = view.findViewById(R.id.md_dialog_title);
        contentView = view.findViewById(R.id.md_dialog_content);
        inputEditText = view.findViewById(R.id.md_dialog_input);
        recyclerView = view.findViewById(R.id.md_dialog_list);
        positiveButton = view.findViewById(R.id.md_dialog_positive);
        negativeButton = view.findViewById(R.id.md_dialog_negative);

        if (builder.title != null)
            titleView.setText(builder.title);
        else
            titleView.setVisibility(View.GONE);
        setMessage(builder.content);

        if (builder.inputCallback != null) {
            inputEditText.setVisibility(View.VISIBLE);
            // -1 keeps the input type from the layout.
            if (builder.inputType != -1)
                inputEditText.setInputType(builder.inputType);
            inputEditText.setHint(builder.inputHint);
            inputEditText.setText(builder.inputPrefill);
            // Input is delivered only on a positive click, so an input dialog always gets a
            // positive button, defaulting to the system OK text.
            if (builder.positiveText == null)
                builder.positiveText = builder.context.getText(android.R.string.ok);
        } else {
            // Null tells onClick and callers that this dialog has no input.
            inputEditText = null;
        }

        if (builder.items != null) {
            selectedIndices = new ArrayList<>();
            int itemLayout = R.layout.md_listitem;
            listMode = ListMode.REGULAR;
            // Single choice wins if both choice callbacks are set.
            if (builder.listCallbackSingleChoice != null) {
                listMode = ListMode.SINGLE;
                itemLayout = R.layout.md_listitem_singlechoice;
            } else if (builder.listCallbackMultiChoice != null) {
                listMode = ListMode.MULTI;
                itemLayout = R.layout.md_listitem_multichoice;
            }
            if (builder.layoutManager == null)
                builder.layoutManager = new LinearLayoutManager(builder.context);
            // A caller's adapter is kept; only a DialogListAdapter gets this dialog as its
            // listener.
            if (builder.adapter == null)
                builder.adapter = new DialogListAdapter(this, itemLayout);
            if (builder.adapter instanceof DialogListAdapter)
                ((DialogListAdapter) builder.adapter).listener = this;
            recyclerView.setLayoutManager(builder.layoutManager);
            recyclerView.setAdapter(builder.adapter);
            recyclerView.setVisibility(View.VISIBLE);
            recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutScrollListener(this));
        }

        // A button with null text gets no text, tag or listener.
        initButton(positiveButton, builder.positiveText, DialogAction.POSITIVE);
        initButton(negativeButton, builder.negativeText, DialogAction.NEGATIVE);
        if (builder.positiveColor != null)
            positiveButton.setTextColor(builder.positiveColor);
    }

    private void initButton(Button button, CharSequence text, DialogAction action) {
        if (text == null)
            return;
        button.setVisibility(View.VISIBLE);
        button.setText(text);
        button.setTag(action);
        button.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only buttons set up by initButton carry a tag and this listener.
        DialogAction action = (DialogAction) v.getTag();
        if (action == DialogAction.POSITIVE) {
            // Callbacks run in a fixed order: onPositive, then the deferred choice callbacks, then
            // the input text. Their results are ignored.
            if (builder.onPositive != null)
                builder.onPositive.onClick(this, action);
            if (!builder.alwaysCallSingleChoice && listMode == ListMode.SINGLE)
                sendSingleChoiceCallback(v);
            if (!builder.alwaysCallMultiChoice && listMode == ListMode.MULTI)
                sendMultiChoiceCallback();
            if (builder.inputCallback != null && inputEditText != null)
                builder.inputCallback.onInput(this, inputEditText.getText());
        } else if (action == DialogAction.NEGATIVE) {
            if (builder.onNegative != null)
                builder.onNegative.onClick(this, action);
        }
        // Dismissal follows any tagged button when autoDismiss is on, whatever the callbacks
        // returned.
        if (builder.autoDismiss)
            dismiss();
    }

    public void setMessage(CharSequence message) {
        contentView.setText(message);
        // Null or empty text hides the message view.
        contentView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
    }

    public void setTypeface(TextView view, Typeface typeface) {
        if (typeface != null)
            view.setTypeface(typeface);
    }

    public boolean sendSingleChoiceCallback(View view) {
        if (builder.listCallbackSingleChoice == null)
            return false;
        int index = builder.selectedIndex;
        // With no selection the index is -1, and the callback still runs with null text.
        CharSequence text = index >= 0 && index < builder.items.length ? builder.items[index] : null;
        return builder.listCallbackSingleChoice.onSelection(this, view, index, text);
    }

    public boolean sendMultiChoiceCallback() {
        if (builder.listCallbackMultiChoice == null)
            return false;
        // Sorting in place keeps the stored list ordered too; taps on 4 then 1 give which = [1,
        // 4].
        Collections.sort(selectedIndices);
        Integer[] which = selectedIndices.toArray(new Integer[0]);
        CharSequence[] texts = new CharSequence[which.length];
        for (int i = 0; i < which.length; i++)
            texts[i] = builder.items[which[i]];
        return builder.listCallbackMultiChoice.onSelection(this, which, texts);
    }

    public static class Builder {
        public final Context context;
        public CharSequence title;
        public CharSequence content;
        public CharSequence[] items;
        public CharSequence positiveText;
        public CharSequence negativeText;
        public ColorStateList positiveColor;
        public SingleButtonCallback onPositive;
        public SingleButtonCallback onNegative;
        public ListCallback listCallback;
        public ListCallbackSingleChoice listCallbackSingleChoice;
        public ListCallbackMultiChoice listCallbackMultiChoice;
        public boolean cancelable = true;
        public boolean canceledOnTouchOutside = true;
        public boolean autoDismiss = true;
        public boolean confirmStyle;
        /**
         * -1 keeps the layout's input type.
         */
        public int inputType = -1;
        public CharSequence inputHint;
        public CharSequence inputPrefill;
        public boolean inputAllowEmpty;
        public InputCallback inputCallback;
        public int widgetColor;
        public int itemColor;
        public Typeface regularFont;
        public Alignment itemsGravity = Alignment.START;
        public int listSelector;
        public Integer[] disabledIndices;
        public int[] itemIds;
        /**
         * -1 means nothing is selected.
         */
        public int selectedIndex = -1;
        public boolean alwaysCallSingleChoice;
        public boolean alwaysCallMultiChoice;
        public RecyclerView.Adapter adapter;
        public RecyclerView.LayoutManager layoutManager;

        public Builder(Context context) {
            this.context = context;
            // Both colours come from the theme of the context given here.
            widgetColor = MediaScanHelper.resolveColor(context, R.attr.colorAccent);
            itemColor = MediaScanHelper.resolveColor(context, android.R.attr.textColorPrimary);
        }

        /** Builds the dialog and shows it. */
        public MaterialDialog show() {
            // The shown dialog is returned so callers can reach fields such as inputEditText.
            MaterialDialog dialog = new MaterialDialog(this);
            dialog.show();
            return dialog;
        }

        /** Callers never show what they build, so this shows the dialog too. */
        public MaterialDialog build() {
            return show();
        }
    }
}
