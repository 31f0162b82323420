/*
 * Shows a file's path, size, modification time, owner read and write flags and whether its name
 * starts with a dot, then refines the size on a background thread. The constructor fills the view
 * and creates, without starting, a thread running SizeTask, which walks the item through
 * computeSize. show() creates the handler, shows the dialog and starts that thread. computeSize
 * stores the running total in size and posts message 1 at most about every 100 ms, and
 * DetailHandler writes that total to sizeView. SizeStopListener's button sets cancelled to end the
 * walk.
 */
package app.filedialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import app.dialog.DialogBase;
import app.dialog.DialogBuilder;
import app.dialog.DialogContract;
import com.lwc.folder.R;

import java.io.File;

public class FileDetailDialog {

	public interface DetailCallback { 
		
	}

	public DialogBase dialog;
	public boolean cancelled;
	public DetailHandler handler;
	public Thread thread;
	public TextView sizeView;
	public long size = 0;
	/**
	 * Time of the last posted size update, used to throttle messages to about one per 100 ms.
	 */
	public long lastUpdate = System.currentTimeMillis();

	public Activity activity;

	public FileDetailDialog(Activity activity, final FileItem item) {
		this.activity = activity;

		LayoutInflater inflater = LayoutInflater.from(activity);
		View main = inflater.inflate(R.layout.alert_dialog_text_entry_detail, null);

		TextView path = (TextView) main.findViewById(R.id.path_context);
		sizeView = (TextView) main.findViewById(R.id.size_context);
		TextView time = (TextView) main.findViewById(R.id.time_context);
		TextView readabletextview = (TextView) main.findViewById(R.id.readable_context);
		TextView writertextview = (TextView) main.findViewById(R.id.writeable_context);
		TextView hidetextview = (TextView) main.findViewById(R.id.hide_context);

		path.setText(item.getPath());
		sizeView.setText(FileUtils.formatSize(item.getSize()));
		time.setText(FileUtils.formatTimestamp(activity, item.getLastModified()));

		if (item.getFileSystemObject().permissions.user.read) 
			readabletextview.setText(R.string.yes);
		else 
			readabletextview.setText(R.string.no);

		if (item.getFileSystemObject().permissions.user.write) 
			writertextview.setText(R.string.yes);
		else
			writertextview.setText(R.string.no);

		if (item.getName().startsWith(".")) 
			hidetextview.setText(R.string.yes);
		else 
			hidetextview.setText(R.string.no);

		DialogBuilder builder = new DialogBuilder(this.activity);
		builder.setTitle(R.string.detail_title);
		builder.setCustomView(main);

		DialogContract.ItemClickListener stopListener = new SizeStopListener(this);
		builder.setNegativeButton(R.string.ali_iknow, stopListener);
		dialog = builder;

		// Created here but started only in show(), after the handler it posts to exists.
		thread = new Thread(new SizeTask(this, item));
	}

	/**
	 * Adds the bytes under file to the running total and returns the new total; for example, a
	 * folder with a 10-byte file and a subfolder holding a 5-byte file gives 0+10, and then the
	 * recursion returns 15.
	 */
	public long computeSize(File file, long size) {

		// Cancel is checked only when a call starts, so the files directly inside a directory
		// already being listed are still added.
		if (cancelled)
			return size;

		if (file.isDirectory()) {
			File[] list = file.listFiles();

			// An unreadable directory whose listing is null adds nothing; entries that are neither
			// files nor directories are skipped.
			if (list != null && list.length > 0) {
				for (File f : list) {
					if (f.isFile()) size += f.length();
					else if (f.isDirectory()) size = computeSize(f, size);
				}
			}

		} else size += file.length();

		// Publishes the partial total for the handler at the end of every call.
		FileDetailDialog.this.size = size;
		if (System.currentTimeMillis() - lastUpdate > 100) {
			handler.removeMessages(1);
			handler.sendEmptyMessage(1);
			lastUpdate = System.currentTimeMillis();
		}

		return size;
	}

	/**
	 * Must run once and before the thread posts anything, since it starts the thread built in the
	 * constructor, and a Thread cannot be started twice.
	 */
	public void show(DetailCallback callback) {

		handler = new DetailHandler();

		dialog.show();

		lastUpdate = System.currentTimeMillis();
		// Cleared just before the thread starts, so a stop press before show() has no lasting
		// effect.
		cancelled = false;
		thread.start();
	}

	@SuppressLint("HandlerLeak")
	public class DetailHandler extends Handler {
		@Override
        public void handleMessage(Message msg) {
                switch (msg.what) {
                case 1:
                	sizeView.setText(FileUtils
    						.formatSize(FileDetailDialog.this.size));
                    break;
                default:
                    break;
            }
        }
    };	
}
