/*
 * Deletes the selected files one by one on a worker thread after the user confirms a warning
 * dialog, showing progress by file count. The constructor builds the progress dialog with the
 * bar's maximum set to the number of items. show() opens the confirmation, and its positive button
 * shows the progress dialog and starts the worker. The worker removes each file's media entry and
 * the file, advances index, posts message 1 at most about every 100 ms and message 2 at the end.
 * DeleteHandler then updates the bar and labels, or dismisses the dialog and reports the common
 * path and count.
 */
package app.filedialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.dialog.DialogBuilder;
import app.dialog.DialogContract;
import com.lwc.folder.R;

import java.io.File;
import java.util.Locale;

public class DeleteDialog {
	
	/**
	 * Receives the items' common path and how many of them the worker handled before finishing or
	 * stopping.
	 */
	public interface DeleteCallback { 
		void FileDeleteResultcb(String commonPath, int count);
	}

	private static final String TAG = "FileDeleteDialog";
	public DeleteCallback callback;
	public DialogBuilder builder;
	public DeleteHandler handler;
	/**
	 * Files handled so far, from 0 to items.length; it is both the progress bar position and the
	 * reported count.
	 */
	public int index;
	public ProgressBar progressBar;
	public TextView percentView;
	public TextView messageView;
	public Thread worker;
	/**
	 * Raised by the progress dialog's cancel button; the worker reads it before each file.
	 */
	public boolean cancelled;
	public String title;
	public final FileItem[] items;
	public Activity activity;

	/**
	 * Builds the progress dialog but does not show it; items must be non-empty, since the first
	 * path is displayed at once.
	 */
	@SuppressLint("DefaultLocale")
	public DeleteDialog(Activity activity, final FileItem[] items) {
		this.activity = activity;
		this.items = items;

		LayoutInflater inflater = LayoutInflater.from(this.activity);
		View main = inflater.inflate(R.layout.custom_progress_dialog_layout, null);
		main.setMinimumWidth(10000);
		
		builder = new DialogBuilder(this.activity);
		builder.setCustomView(main);

		DialogContract.ItemClickListener stopListener = new DialogContract.ItemClickListener() {
			@Override
			public void onItemClick(DialogContract dialog, int item) {

				cancelled = true;
			}
		};
		builder.setNegativeButton(R.string.cancel, stopListener);

		index = 0;
		progressBar = (ProgressBar) main.findViewById(R.id.progress);
		messageView = (TextView) main.findViewById(R.id.progress_message);
		percentView = (TextView) main.findViewById(R.id.progress_percent);

		// Progress is counted in files, not bytes: with 4 items, each deleted file moves the bar a
		// quarter.
		progressBar.setMax(items.length);
		progressBar.setProgress(index);
		messageView.setText(items[index].getPath());
		title = this.activity.getResources().getString(R.string.deleting);
		String fraction  = String.format("(%d/%d)", index, items.length);
		percentView.setText(title + fraction);
	}

	public void show(DeleteCallback callback) {
		Log.v(TAG, "FileDeleteDialog show");

		this.callback = callback;
		// Bound to the looper of the thread calling show(), which is where handleMessage updates
		// the views.
		handler = new DeleteHandler();

		final DialogBuilder b = new DialogBuilder(this.activity);

		DialogContract.ItemClickListener okListener = new DialogContract.ItemClickListener() {
			@Override
			public void onItemClick(DialogContract dialog, int item) {

				Log.v(TAG, "FileDeleteDialog onClick ok");
				builder.show();

				/* start delete thread */
				Runnable runner = new Runnable() {
					@Override
					public void run() {
						 Log.v(TAG, "FileDeleteDialog run");
						long timer = System.currentTimeMillis();
						
						/*initialize common path*/
						FileUtils.commonPath = null;
						
						// Each file goes through updateCommonPath, then deleteFileAndMedia, then
						// File.delete; the result of File.delete is ignored, so index counts every
						// file reached.
						for (FileItem m : items) {
							
							Log.v(TAG, "FileDeleteDialog " + "m.GetFullPath()" + m.getPath());
							
							// Once cancelled, the remaining items stay in place and the loop goes
							// straight to the broadcast and the final message.
							if (cancelled)
								break;
							File f = new File(m.getPath());
							
							/*update common path*/
							FileUtils.updateCommonPath(f);
							
							/*delete file infos in media database*/
							FileUtils.deleteFileAndMedia(f, activity, false);
							
							f.delete();

							// index counts deleted files, so after the last one it equals
							// items.length.
							if (index < items.length) {
								index++;
							}

							// At most one progress message per roughly 100 ms, and removeMessages
							// keeps just one queued; a shorter run may post none before message 2.
							if (System.currentTimeMillis() - timer > 100) {
								handler.removeMessages(1);
								handler.sendEmptyMessage(1);
								timer = System.currentTimeMillis();
							}

							Log.v(TAG, "FileDeleteDialog sendmsg");
						}
						
						/*broadcast message*/
						FileUtils.broadcastDeleteScan(activity, false);
						
						Log.v(TAG, "FileDeleteDialog end for");

						// Sent after a cancel as well, so a stopped run is still dismissed and
						// reported with its partial count.
						handler.sendEmptyMessage(2);
					}
				};
				worker = new Thread(runner);
				worker.start();
			}
		};
		b.setPositiveButton(R.string.delete, okListener);

		DialogContract.ItemClickListener cancelListener = new DialogContract.ItemClickListener() {
			@Override
			public void onItemClick(DialogContract dialog, int item) {

			}
		};

		b.setNegativeButton(R.string.cancel, cancelListener);
		b.setDetails(R.string.DeleteFileWarnning);
		b.show();

		Button positive = b.getButton(DialogInterface.BUTTON_POSITIVE);
		positive.setTextColor(0xFFFF5B4F);
	}

	@SuppressLint("HandlerLeak")
	public class DeleteHandler extends Handler {
		@Override
        public void handleMessage(Message msg) {
			Log.v(TAG, "FileDeleteDialog msg.what:" + msg.what);
                switch (msg.what) {
                case 1:
                	// Keeps the path read in range; index itself stays the count.
                	int shown = index >= items.length ? items.length - 1 : index;
                	String fraction  = String.format(Locale.getDefault(), "(%d/%d)", index, items.length);
                    percentView.setText(title + fraction);
                    // The bar's maximum is items.length, so a full run fills it.
                    progressBar.setProgress(index);
                    messageView.setText(items[shown].getPath());
                    break;
                case 2:
                	
        			// Drops a queued progress update so none runs after dismissal.
        			handler.removeMessages(1);
        			
        			builder.dismiss();
        			builder = null;
        			
        			Log.v(TAG, "FileDeleteDialog FileDeleteResultcb:");
        			
        			if (callback != null) {
        			    // For example, with 5 items and cancel pressed while the third was being
        			    // handled, the third still finishes and count is 3.
        			    int count = index;
        			    
        			    /*get common path*/
        			    String s = FileUtils.calculateCommonPath(items);
        			    
        			    callback.FileDeleteResultcb(s, count);
        			} 
        			
        			Log.v(TAG, "FileDeleteDialog FileDeleteResultcb end"); 
                    break;
                default:
                    break;
            }
        }
    };
}
