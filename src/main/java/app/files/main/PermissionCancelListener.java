/*
 * Listener for the permission prompt's cancel button; any click, whatever the button index,
 * finishes the frame activity and so closes the file manager.
 */
package app.files.main;

import com.dq.filemanager.FileManagerAppFrame;

import app.dialog.DialogContract;

/**
 * Cancel on the permission prompt: the file manager closes.
 */
public class PermissionCancelListener implements DialogContract.ItemClickListener {

    public final FileManagerAppFrame frame;

    public PermissionCancelListener(FileManagerAppFrame frame) {
        this.frame = frame;
    }

    @Override
    public void onItemClick(DialogContract dialog, int which) {
        frame.finish();
    }
}
