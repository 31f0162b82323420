/*
 * Binds the dialog's item strings into rows and turns row taps into selection changes or menu
 * actions. Each row is inflated from the layout the dialog picked for its list mode. The row's
 * control is tinted and checked from dialog.builder.selectedIndex (single choice) or
 * dialog.selectedIndices (multi choice). ItemHolder.onClick reads and writes that same state.
 * After a single-choice change it rebinds the old and new rows through notifyItemChanged. In the
 * plain mode, a click on the first or second row opens a rename input dialog or a delete
 * confirmation for the ItemMenuCallback's item.
 */
package e.a.a.adapter;

import android.annotation.TargetApi;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lwc.folder.R;

import app.helper.MediaScanHelper;

import app.adapter.DeleteConfirmCallback;
import app.adapter.ItemMenuCallback;
import app.adapter.NameFilterWatcher;
import app.adapter.RenameInputCallback;

public class DialogListAdapter extends RecyclerView.Adapter {
    /**
     * Read once from the builder; later changes to builder.itemsGravity do not reach this adapter.
     */
    public final Alignment gravity;
    /**
     * Set by the MaterialDialog constructor to the dialog itself; clicks are ignored while it is
     * null.
     */
    public ItemClickListener listener;
    public final int itemLayout;
    public final MaterialDialog dialog;
    public DialogListAdapter(MaterialDialog dialog, @LayoutRes int itemLayout) {
        this.dialog = dialog;
        this.itemLayout = itemLayout;
        this.gravity = dialog.builder.itemsGravity;
    }

    @Override
    public int getItemCount() {
        // Zero rows when the builder has no items.
        return dialog.builder.items != null ? dialog.builder.items.length : 0;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public final boolean isRtl() {
        return dialog.builder.context.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(itemLayout, parent, false);
        Drawable selector;
        // An explicit selector resource wins. Otherwise the theme attribute is looked up in the
        // builder's context, then in the dialog's context. If both lookups fail, the row gets a
        // null background.
        if (dialog.builder.listSelector != 0) {
            selector = dialog.builder.context.getResources().getDrawable(dialog.builder.listSelector, null);
        } else {
            selector = MediaScanHelper.resolveDrawable(dialog.builder.context, R.attr.md_list_selector);
            if (selector == null) {
                final Drawable md_list_selector = MediaScanHelper.resolveDrawable(dialog.getContext(), R.attr.md_list_selector);
                if (md_list_selector != null)
                    selector = md_list_selector;
            }
        }
        v.setBackground(selector);
        return new DialogListAdapter.ItemHolder(v, this);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int index) {
        DialogListAdapter.ItemHolder itemHolder = (DialogListAdapter.ItemHolder) holder;
        View itemView = itemHolder.itemView;
        // Boxed so it can be compared with the Integer entries of disabledIndices through equals.
        Integer item = index;

        boolean disabled = false;
        // A linear scan. A disabled index only disables the row's control; the row view itself
        // stays enabled.
        if (dialog.builder.disabledIndices != null && dialog.builder.disabledIndices.length != 0) {
            for (Integer i : dialog.builder.disabledIndices) {
                if (i.equals(item)) {
                    disabled = true;
                    break;
                }
            }
        }

        switch (dialog.listMode) {
            case SINGLE:
                RadioButton radio = (RadioButton) itemHolder.control;
                final boolean checked = dialog.builder.selectedIndex == index;
                int color = dialog.builder.widgetColor;
                int highlight = MediaScanHelper.getDisabledColor(radio.getContext());
                // Four states: enabled and unchecked uses the theme's colorControlNormal, and
                // enabled and checked uses widgetColor. Both disabled states use the helper's
                // disabled colour.
                radio.setButtonTintList(
                        new ColorStateList(
                                new int[][]{
                                        new int[]{android.R.attr.state_enabled, -android.R.attr.state_checked},
                                        new int[]{android.R.attr.state_enabled, android.R.attr.state_checked},
                                        new int[]{-android.R.attr.state_enabled, -android.R.attr.state_checked},
                                        new int[]{-android.R.attr.state_enabled, android.R.attr.state_checked}
                                },
                                new int[]{
                                        MediaScanHelper.resolveColor(radio.getContext(), R.attr.colorControlNormal),
                                        color,  highlight, highlight
                                }
                        ));
                // Checked state comes only from selectedIndex, so a selection change shows only
                // after the old and new rows are rebound.
                radio.setChecked(checked);
                radio.setEnabled(!disabled);
                break;
            case MULTI:
                CheckBox checkbox = (CheckBox) itemHolder.control;
                // Membership is tested on the boxed position, matching the Integers that onClick
                // adds.
                final boolean isChecked = dialog.selectedIndices.contains(index);
                MediaScanHelper.setTint(checkbox, dialog.builder.widgetColor);
                checkbox.setChecked(isChecked);
                checkbox.setEnabled(!disabled);
                break;
            case REGULAR:
                break;
        }
        // Items are non-null here, because getItemCount returns 0 otherwise.
        itemHolder.title.setText(dialog.builder.items[index]);
        itemHolder.title.setTextColor(dialog.builder.itemColor);
        dialog.setTypeface(itemHolder.title, dialog.builder.regularFont);

        ViewGroup group = (ViewGroup) itemView;
        ((LinearLayout) group).setGravity(gravity.getGravity() | Gravity.CENTER_VERTICAL);
        // Only rows with exactly two children, a control and the title, are reordered.
        if (group.getChildCount() == 2) {
            // Holders are recycled, so after one swap child 0 is the title and this test fails on
            // rebind; the reorder happens at most once per row view.
            if (gravity == Alignment.END && !isRtl() && group.getChildAt(0) instanceof CompoundButton) {
                // Use RTL layout for END aligned buttons, when the phone does not switch to RTL
                CompoundButton oldControl = (CompoundButton) group.getChildAt(0);
                group.removeView(oldControl);
                TextView titleTv = (TextView) group.getChildAt(0);
                group.removeView(titleTv);
                // Left and right padding are swapped so the title's spacing mirrors with it;
                // padding of 16 left and 0 right becomes 0 left and 16 right.
                titleTv.setPadding(
                        titleTv.getPaddingRight(),
                        titleTv.getPaddingTop(),
                        titleTv.getPaddingLeft(),
                        titleTv.getPaddingBottom());
                group.addView(titleTv);
                group.addView(oldControl);
            } else if (gravity == Alignment.START && isRtl() && group.getChildAt(1) instanceof CompoundButton) {
                // Use LTR layout for START aligned buttons
                CompoundButton oldControl = (CompoundButton) group.getChildAt(1);
                group.removeView(oldControl);
                TextView titleTv = (TextView) group.getChildAt(0);
                group.removeView(titleTv);
                titleTv.setPadding(
                        titleTv.getPaddingRight(),
                        titleTv.getPaddingTop(),
                        titleTv.getPaddingLeft(),
                        titleTv.getPaddingBottom());
                group.addView(oldControl);
                group.addView(titleTv);
            }
        }
        // Rows past the end of itemIds get NO_ID; nothing is set when itemIds is null.
        if (dialog.builder.itemIds != null)
            itemView.setId(index < dialog.builder.itemIds.length ? dialog.builder.itemIds[index] : View.NO_ID);

        // The control's own background is removed, leaving the row's selector as the only
        // background.
        if (group.getChildCount() == 2) {
            CompoundButton button;
            if (group.getChildAt(0) instanceof CompoundButton)
                button = (CompoundButton) group.getChildAt(0);
            else if (group.getChildAt(1) instanceof CompoundButton)
                button = (CompoundButton) group.getChildAt(1);
            else return;
            button.setBackground(null);
        }
    }

    /**
     * An empty marker. The adapter only stores the listener, and ItemHolder casts it to
     * MaterialDialog.
     */
    public interface ItemClickListener {
    }

    public static class ItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final DialogListAdapter adapter;
        public final TextView title;
        public final CompoundButton control;

       /**
        * The whole row is the click target; the control is looked up again from the clicked view
        * in onClick.
        */
       public ItemHolder(View itemView, DialogListAdapter adapter) {
            super(itemView);
            control = itemView.findViewById(R.id.md_control);
            title = itemView.findViewById(R.id.md_title);
            this.adapter = adapter;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (adapter.listener == null) {
                return;
            }
            if (adapter.dialog.builder.items != null) {
                int index = getAdapterPosition();
                CharSequence[] items = adapter.dialog.builder.items;
                if (index < items.length) {
                    CharSequence text = items[getAdapterPosition()];
                }
            }
            int position = getAdapterPosition();
            // 列表的点击监听就是对话框本身
            MaterialDialog dialog = (MaterialDialog) adapter.listener;
            // The row view stays enabled for disabled indices, so the control's enabled state is
            // checked again in each mode below.
            if (!view.isEnabled()) {
                return;
            }
            MaterialDialog.ListMode listMode = dialog.listMode;
            if (listMode != null && listMode != MaterialDialog.ListMode.REGULAR) {
                boolean allowSelection = false;
                if (listMode == MaterialDialog.ListMode.MULTI) {
                    CheckBox checkBox = view.findViewById(R.id.md_control);
                    if (checkBox.isEnabled()) {
                        // The index is added before the callback so the callback sees the new
                        // selection. With alwaysCallMultiChoice, a false result removes it again
                        // and the box stays unchecked. Without that flag, the box checks at once
                        // and the callback waits for the positive button.
                        if (!dialog.selectedIndices.contains(position)) {
                            dialog.selectedIndices.add(Integer.valueOf(position));
                            if (dialog.builder.alwaysCallMultiChoice && !dialog.sendMultiChoiceCallback()) {
                                dialog.selectedIndices.remove(Integer.valueOf(position));
                            } else {
                                checkBox.setChecked(true);
                            }
                        } else {
                            // Unchecking is never refused; the callback's result is ignored here.
                            dialog.selectedIndices.remove(Integer.valueOf(position));
                            checkBox.setChecked(false);
                            if (dialog.builder.alwaysCallMultiChoice) {
                                dialog.sendMultiChoiceCallback();
                            }
                        }
                    }
                } else if (listMode == MaterialDialog.ListMode.SINGLE) {
                    RadioButton radio = view.findViewById(R.id.md_control);
                    if (radio.isEnabled()) {
                        MaterialDialog.Builder builder = dialog.builder;
                        int oldSelected = builder.selectedIndex;
                        // With no positive button and auto-dismiss on, a tap is final. The dialog
                        // closes, the index is stored and the callback runs. allowSelection stays
                        // false, so no rows are rebound.
                        if (builder.autoDismiss && builder.positiveText == null) {
                            dialog.dismiss();
                            dialog.builder.selectedIndex = position;
                            dialog.sendSingleChoiceCallback(view);
                        } else if (dialog.builder.alwaysCallSingleChoice) {
                            dialog.builder.selectedIndex = position;
                            allowSelection = dialog.sendSingleChoiceCallback(view);
                            dialog.builder.selectedIndex = oldSelected;
                        } else {
                            allowSelection = true;
                        }
                        if (allowSelection) {
                            dialog.builder.selectedIndex = position;
                            radio.setChecked(true);
                            dialog.builder.adapter.notifyItemChanged(oldSelected);
                            dialog.builder.adapter.notifyItemChanged(position);
                        }
                    }
                }
            } else {
                // The plain mode closes the menu before opening the follow-up dialog.
                if (dialog.builder.autoDismiss) {
                    dialog.dismiss();
                }
                MaterialDialog.Builder builder = dialog.builder;
                MaterialDialog.ListCallback listCallback = builder.listCallback;
                if (listCallback != null) {
                    CharSequence text = builder.items[position];
                    // The list callback must be an ItemMenuCallback. Position 0 opens rename,
                    // position 1 opens delete, and other positions do nothing.
                    ItemMenuCallback menuCallback = (ItemMenuCallback) listCallback;
                    if (position == 0) {
                        // 重命名：弹出输入框
                        MaterialDialog.Builder inputBuilder = new MaterialDialog.Builder(menuCallback.outer.adapter.getContext());
                        inputBuilder.title = menuCallback.outer.adapter.getContext().getString(R.string.dq_input_name);
                        inputBuilder.inputType = 1;
                        String hint = menuCallback.outer.adapter.getContext().getString(R.string.dq_tst_plz_input_name);
                        String prefill = menuCallback.outer.item.name;
                        inputBuilder.inputCallback = new RenameInputCallback(menuCallback);
                        inputBuilder.inputHint = hint;
                        inputBuilder.inputPrefill = prefill;
                        inputBuilder.inputAllowEmpty = true;
                        // inputEditText is non-null here because inputCallback is set; the
                        // constructor only nulls it without one.
                        EditText input = inputBuilder.show().inputEditText;
                        if (input != null) {
                            // The watcher is added after show, so the prefill set in the
                            // constructor does not pass through it.
                            input.addTextChangedListener(new NameFilterWatcher(menuCallback, input));
                        }
                    } else if (position == 1) {
                        // 删除：弹出确认框
                        MaterialDialog.Builder confirmBuilder = new MaterialDialog.Builder(menuCallback.outer.adapter.getContext());
                        confirmBuilder.content = menuCallback.outer.adapter.getContext().getString(R.string.dq_tips_delete_backup_file);
                        confirmBuilder.positiveText = menuCallback.outer.adapter.getContext().getString(R.string.dq_delete);
                        confirmBuilder.negativeText = menuCallback.outer.adapter.getContext().getString(R.string.dq_cancel);
                        int color = menuCallback.outer.adapter.getContext().getResources().getColor(R.color.dialog_btn_delete_color);
                        // The constructor applies this colour to the positive button's text.
                        confirmBuilder.positiveColor = MediaScanHelper.getActionTextColor(confirmBuilder.context, color);
                        confirmBuilder.confirmStyle = true;
                        confirmBuilder.onPositive = new DeleteConfirmCallback(menuCallback);
                        confirmBuilder.show();
                    }
                }
            }
        }
    }
}
