/*
 * Progress alert built on DialogBuilder with a bar, a title line, a count or percent label and a
 * message line. setProgress and setMax update the bar and then queue a refresh on ProgressHandler.
 * The handler redraws the label from the bar's current progress and max. A max of 1 switches the
 * label from counts to percent.
 */
package app.ui.progress;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lwc.folder.R;

import app.dialog.AlertController;
import app.dialog.DialogBuilder;
import app.dialog.DialogContract;

@SuppressLint("HandlerLeak")
public class ProgressDialog {

	/**
	 * Kept apart from the bar's own max, which becomes 100 when this is 1; ProgressHandler reads
	 * this field to choose the label form.
	 */
	public int max = 0;
	public Context context;
	public ProgressBar progressBar;
	public TextView percentView;
	public TextView messageView;
    public TextView downloadView;
	public DialogBuilder builder;
	public String message;
	public Handler handler;
    /**
     * Count label pattern filled with progress and max; if it is set to null, the label is never
     * updated.
     */
    public String format;
	public CharSequence title;

	public ProgressDialog(final Context context, String message) {
		this.context = context;
		this.message = message;
        this.format = "(%d/%d)";
		builder = new DialogBuilder(this.context);
		// Keeps a touch outside from closing the dialog mid-task.
		builder.dropdownDialog.dialog.setCanceledOnTouchOutside(false);

		LayoutInflater layoutInflater = LayoutInflater.from(this.context);
		View view = layoutInflater.inflate(R.layout.custom_progress_dialog_layout, null);
		progressBar = (ProgressBar) view.findViewById(R.id.progress);
		messageView = (TextView) view.findViewById(R.id.progress_message);
		percentView = (TextView) view.findViewById(R.id.progress_percent);
        downloadView = (TextView) view.findViewById(R.id.progress_download);
        downloadView.setText(message);
		// A minimum width far wider than any screen makes the view take the widest width the
		// dialog allows.
		view.setMinimumWidth(10000);
		// At this point handler is still null, so the bar is reset without queuing a refresh.
		setProgress(0);
		// The handler takes the looper of the calling thread, so the dialog must be constructed on
		// a thread that has one, such as the main thread.
		handler = new ProgressHandler(this);
		builder.setCustomView(view);
	}

	/**
	 * Only the positive and negative buttons are supported; other button types and null text leave
	 * the dialog unchanged.
	 */
	public void setButton(int buttonType, CharSequence text, DialogContract.ItemClickListener listener) {
		if (buttonType == DialogInterface.BUTTON_POSITIVE) {
			if (text != null) {
				AlertController params = builder.dropdownDialog.currentController;
				params.positiveListener = listener;
				params.positiveText = text.toString();
			}
		} else if (buttonType == DialogInterface.BUTTON_NEGATIVE) {
			if (text != null) {
				AlertController params = builder.dropdownDialog.currentController;
				params.negativeListener = listener;
				params.negativeText = text.toString();
			}
		}
	}

	public boolean isShowing() {
		return builder.dropdownDialog.dialog.isShowing();
	}

	public void setProgress(int progress) {
		if (progressBar != null) {
            progressBar.setProgress(progress);
            if (handler != null) {
                // Skipping the send while a refresh is pending merges rapid updates. Fifty
                // setProgress calls before the looper runs produce one redraw that reads the
                // latest value.
                if(!handler.hasMessages(0)) {
                    handler.sendEmptyMessage(0);
                }
            }
        }
	}

	/**
	 * For example, setMax(250) then setProgress(37) shows "(37/250)"; setMax(1) then
	 * setProgress(37) shows "37%".
	 */
	public void setMax(int max) {
		this.max = max;
		if (progressBar != null) {
            // A max of 1 means the bar shows percent, so it runs to 100.
			progressBar.setMax(max == 1 ? max * 100 : max);
			if (handler != null) {
                if(!handler.hasMessages(0))
                    handler.sendEmptyMessage(0);
            }
		}
	}

	public void dismiss() {
		builder.dismiss();
	}

	/**
	 * Sets the upper message line; the constructor's message goes to the separate download line.
	 */
	public void setTitle(CharSequence title) {
		this.title = title;
		if (messageView != null)
			messageView.setText(title);
	}

}
