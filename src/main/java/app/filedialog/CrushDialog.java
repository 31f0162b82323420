/*
 * Overwrites each selected file with zeros over its full length and then deletes it on a worker
 * thread, once the user confirms a warning dialog. The constructor builds the progress dialog and
 * sets the bar's maximum to the summed byte count. show() opens the confirmation, and its positive
 * button shows that progress dialog and starts the worker. The worker and CrushHandler share
 * index, cancelled and doneBytes: the worker posts message 1 at most about every 100 ms and
 * message 2 once at the end. The handler either updates the labels or finishes by dismissing the
 * dialog, reporting the common path and count, and refreshing the list.
 */
package app.filedialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.dialog.DialogBuilder;
import app.dialog.DialogContract;
import com.dq.filemanager.FileManagerAppFrame;
import com.lwc.folder.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;

public class CrushDialog {
	
	/**
	 * Receives the common path computed from the items and the number of items the worker passed
	 * through before it stopped.
	 */
	public interface CrushCallback { 
		void FileCrushResultcb(String commonPath, int count);
	}

	private static final String TAG = "FileCrushDialog";
	public CrushCallback callback;
	public DialogBuilder builder;
	public CrushHandler handler;
	/**
	 * Counts the items the worker has gone through, including items skipped because the file no
	 * longer exists; the handler reads it for the "(n/total)" label and as the reported count.
	 */
	public int index;
	public ProgressBar progressBar;
	public TextView percentView;
	public TextView messageView;
	public Thread worker;
	/**
	 * Set by the progress dialog's stop button and read by the worker before each file and around
	 * each written chunk; nothing here resets it.
	 */
	public boolean cancelled;
	/**
	 * Sum of the non-null items' sizes in bytes, used as the progress bar maximum.
	 */
	public long totalSize=0;
	/**
	 * Bytes of zeros written so far across all files; the progress bar position.
	 */
	public long doneBytes=0;
	public String title;
	public final FileItem[] items;
	public Activity activity;

	/**
	 * Builds the progress dialog but does not show it; items must hold at least one element, since
	 * the first path is displayed right away.
	 */
	public CrushDialog(Activity activity, final FileItem[] items) {

		this.activity = activity;
		this.items = items;

		LayoutInflater inflater = LayoutInflater.from(this.activity);
		View main = inflater.inflate(R.layout.custom_progress_dialog_layout, null);
		main.setMinimumWidth(10000);

		builder = new DialogBuilder(this.activity);
		builder.setCustomView(main);

		// The stop button only raises the cancelled flag; the worker acts on it at its next check.
		DialogContract.ItemClickListener stopListener = new DialogContract.ItemClickListener() {
			@Override
			public void onItemClick(DialogContract dialog, int item) {

				cancelled = true;
			}
		};
		
		builder.setNegativeButton(R.string.CrushFileStop, stopListener);

		index = 0;
		
		progressBar = (ProgressBar) main.findViewById(R.id.progress);
		messageView = (TextView) main.findViewById(R.id.progress_message);
		percentView = (TextView) main.findViewById(R.id.progress_percent);

		for(FileItem m : items){
			if(m!=null)
		     totalSize += m.getSize();
		}
		progressBar.setMax((int)totalSize);
		progressBar.setProgress(0);
		messageView.setText(items[index].getPath());
		title = this.activity.getResources().getString(R.string.dialog_title_do_crush_delete);
		String fraction  = String.format(Locale.getDefault(), "(%d/%d)", index, items.length);
		percentView.setText(title + fraction);
		Log.v(TAG, "FileCrushDialog");
	}

	/**
	 * Sets up the handler and opens the confirmation dialog; nothing is written until its positive
	 * button is pressed, and the negative button's listener is empty.
	 */
	public void show(CrushCallback callback) {
		
		Log.v(TAG, "FileCrushDialog show");
		
		this.callback = callback;
		// The handler binds to the looper of the thread calling show(), which is where
		// handleMessage later touches the views.
		handler = new CrushHandler();

		final DialogBuilder b = new DialogBuilder(this.activity);

		index = 0;
		
		DialogContract.ItemClickListener okListener = new DialogContract.ItemClickListener() {
			@Override
			public void onItemClick(DialogContract dialog, int item) {
                   
				Log.v(TAG, "FileCrushDialog onClick ok");
				// The progress dialog built in the constructor is shown first, then the worker
				// starts.
				builder.show();
                
				/*start crush thread*/
				Runnable runner = new Runnable() {
					@Override
					public void run() {
						 Log.v(TAG, "FileCrushDialog run");
						long timer = System.currentTimeMillis();
						// Clears the static common path before crushFile feeds each file to
						// FileUtils.updateCommonPath.
						FileUtils.commonPath = null;
						for (FileItem m : items) {
							
							Log.v(TAG, "FileCrushDialog " + "m.GetFullPath()" + m.getPath());
						
							// Once set, the rest of the list is left untouched and the loop goes
							// straight to the media broadcast and the final message.
							if (cancelled)
								break;

							File f = new File(m.getPath());
							
							/*crush file*/
							
							crushFile(f);
							
							Log.v(TAG, "FileCrushDialog ");
							
							// index counts finished files, so it can reach items.length. The
							// handler clamps a copy of it before indexing.
							index++;

							// Throttles label updates: when files finish every 30 ms, only about
							// every fourth one posts message 1, and removeMessages keeps at most
							// one pending.
							if (System.currentTimeMillis() - timer > 100) {
								handler.removeMessages(1);
								handler.sendEmptyMessage(1);
								timer = System.currentTimeMillis();
							}
							Log.v(TAG, "FileCrushDialog sendmsg");
						}
						
						/*broadcast message*/
						FileUtils.broadcastDeleteScan(activity, false);
						
						Log.v(TAG, "FileCrushDialog end for");

						// Sent after a cancel too, so a stopped run is also dismissed and reported
						// with its partial count.
						handler.sendEmptyMessage(2);
					}

				};
				worker = new Thread(runner);
				worker.start();
			}
		};
		b.setPositiveButton(R.string.actions_menu_Crush, okListener);

		DialogContract.ItemClickListener cancelListener = new DialogContract.ItemClickListener() {
			@Override
			public void onItemClick(DialogContract dialog, int item) {

			}
		};
		b.setNegativeButton(R.string.cancel, cancelListener);
		b.setDetails(R.string.CrushFileWarnning);
		b.show();

		Button positive = b.getButton(DialogInterface.BUTTON_POSITIVE);
		positive.setTextColor(0xFFFF5B4F);		
	}
	
	
    /**
     * crush file
     */
    private void crushFile(File file) {
    	
    	// A missing file gets no media or delete step, but the worker still counts it in index.
    	if (!file.exists())
    		return;
        // Files are written in 256 KiB chunks from one buffer, which is all zeros because Java
        // arrays start zeroed.
        int maxSize = 256 * 1024;
        byte[] buffer = new byte[maxSize];
        long lefSize = file.length();
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            // Opening the stream truncated the file, so this loop writes back its old length in
            // zeros: a 614400-byte file gets 262144, 262144 and 90112 bytes, leaving lefSize at
            // -172032, which ends the loop.
            while (lefSize > 0) {
            	// A cancel mid-file only stops the writing; the steps below still close,
            	// unregister and delete this partly overwritten file.
            	if(cancelled)
            		break;
                if(lefSize>=maxSize){
                	fos.write(buffer, 0, maxSize);
                	doneBytes+=maxSize;
                }else{
                	fos.write(buffer, 0, (int)lefSize);
                	doneBytes+=lefSize;
                }
                lefSize -= maxSize;
                // The bar position is cumulative bytes across files, matching the totalSize
                // maximum.
                progressBar.setProgress((int)doneBytes);
                if(cancelled)
                	break;
            }
            // Closed before the deletion steps; the finally block closes it again, which has no
            // effect on an already closed FileOutputStream.
            fos.close();
            
            /*delete file infos in media database*/
            activity.getContentResolver().delete(MediaStore.Files.getContentUri("external"), 
            		MediaStore.MediaColumns.DATA + "=?", new String[]{file.getAbsolutePath()});
            
            /*update common path*/
            FileUtils.updateCommonPath(file);
            
            // After the media row for this path is removed and the common path updated,
            // deleteFileAndMedia and then File.delete remove the file itself.
            FileUtils.deleteFileAndMedia(file, activity, false);
            
            file.delete();
            
        } catch (IOException e) {
            // An I/O failure skips the media, common-path and delete steps for this file only; the
            // worker moves on to the next item.
            Log.e("mxy", "crushFile exception is " + e.toString());
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
	
	
	@SuppressLint("HandlerLeak")
	public class CrushHandler extends Handler {
		@Override
        public void handleMessage(Message msg) {
			Log.v(TAG, "FileCrushDialog msg.what:" + msg.what);
                // Message 1 refreshes the count label and the current path, and message 2 ends the
                // run.
                switch (msg.what) {
                case 1:
                	// After the last file index equals items.length, and this clamp keeps
                	// the path read in range; index itself stays the count.
                	int shown = index >= items.length ? items.length - 1 : index;
                    String fraction  = String.format(Locale.getDefault(), "(%d/%d)", index, items.length);
                    percentView.setText(title + fraction);
                    messageView.setText(items[shown].getPath());
                    break;
                case 2:
                	
        			// Drops a queued progress update so none runs after the dialog is dismissed
        			// and the result is reported.
        			handler.removeMessages(1);
        			
        			builder.dismiss();
        			builder = null;
        			
        			Log.v(TAG, "FileCrushDialog FileCrushResultcb:");
        			
        			if (callback != null) {
        				
        				// For example, 3 when a stop came before the fourth of five files.
        				int count = index;
        			    
        				/*get common path*/
        				String s = FileUtils.calculateCommonPath(items);
        			    
        			    callback.FileCrushResultcb(s, count);
        			}
        			
        			Log.v(TAG, "FileCrushDialog FileCrushResultcb end");
        			
        			// The file list is refreshed only when the activity is a FileManagerAppFrame,
        			// and only after the callback has run.
        			if(activity instanceof FileManagerAppFrame)
        			    ((FileManagerAppFrame)activity).refreshFileList();
                    break;
                default:
                    break;
            }
        }
    };
}
