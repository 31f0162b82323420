/*
 * Shows a message, a progress bar and a count text in the custom panel instead of list rows. The
 * view is inflated once in the constructor and reattached on each buildContent. setItems and
 * addItem set the message text rather than adding rows. Count updates arrive through
 * ProgressHandler, so they run on its thread.
 */
package app.dialog;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.lang.ref.WeakReference;

import actionsheet.BaseItemAdapter;
import app.util.ActionUtils;
import com.lwc.folder.R;

/**
 * Controller for single line progress bar
 */
public class ProgressController extends AlertController
{
    public LinearLayout progressView;
    public TextView messageView;
    public TextView countView;
    public ProgressBar progressBar;
    public int currentProgress;
    public int maxProgress;
    public ProgressHandler progressHandler;

    public static class ProgressHandler extends Handler
    {
        public final WeakReference<ProgressController> ref;

        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                // The count is clamped to the maximum. With max 5, progress 7 shows "5/5" and
                // progress 3 shows "3/5".
                case 512:
                    if (ref.get().currentProgress > ref.get().maxProgress)
                    {
                        ref.get().countView.setText(ActionUtils.builder("").append(ref.get().maxProgress).append("/").append(ref.get().maxProgress).toString());
                    }
                    else
                    {
                        ref.get().countView.setText(ActionUtils.builder("").append(ref.get().currentProgress).append("/").append(ref.get().maxProgress).toString());
                    }
                    break;
            }
        }

        public ProgressHandler(ProgressController owner)
        {
            this.ref = new WeakReference<ProgressController>(owner);
        }

    }

    @Override
    public void buildContent()
    {
        // Clearing the panel first keeps progressView from being added twice, which would throw
        // because it already has a parent.
        customPanel.setVisibility(View.VISIBLE);
        customPanel.removeAllViews();
        customPanel.addView(progressView);
    }

    public ProgressController(Context context, DropdownDialog owner, DialogContract dialogContract, BaseItemAdapter adapter, View view)
    {
        super(context, owner, dialogContract, adapter, view);
        // The handler binds to the constructing thread's looper, so count updates run on that
        // thread.
        progressHandler = new ProgressHandler(this);
        // create progress view
        progressView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.hw_dropdown_dialog_progress_item_view, null, false);
        messageView = (TextView) progressView.findViewById(R.id.hw_dialog_progress_message_text);
        countView = (TextView) progressView.findViewById(R.id.hw_dialog_progress_count_text);
        progressBar = (ProgressBar) progressView.findViewById(android.R.id.progress);
    }

    @Override
    public void setItems(CharSequence message)
    {
        // A null message is ignored and the current text is kept. ReplaceDialogBuilder passes an
        // empty string to clear it.
        if (message == null)
            return;
        messageView.setText(message.toString());
    }

    @Override
    public void addItem(int stringId)
    {
        messageView.setText(context.getString(stringId));
    }
}
