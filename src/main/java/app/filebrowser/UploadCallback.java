/*
 * Confirm-click listener that starts an upload of localPath to remotePath. It marks mobile use as
 * confirmed, opens an uploading progress dialog sized by fileSize, stores remotePath to localPath
 * in downloadPrefs and calls NornevikApi.upload with the fragment's upload listener.
 */
package app.filebrowser;

import android.os.Message;

import app.filelist.NornevikApi;

import com.lwc.folder.R;

import java.io.IOException;

import app.dialog.DialogContract;

public class UploadCallback implements DialogContract.ItemClickListener
{
    public final FileListFragment fragment;
    public final long fileSize;
    public final String localPath;
    public final String remotePath;
    
    public UploadCallback(FileListFragment fragment, final long fileSize, final String localPath, final String remotePath) {
        this.fragment = fragment;
        this.fileSize = fileSize;
        this.localPath = localPath;
        this.remotePath = remotePath;
    }
    
    /**
     * Same order as a download: flag, progress, log, transfer. record takes (remotePath, localPath)
     * while transfer takes (localPath, remotePath); keep each order as it is.
     */
    @Override
    public void onItemClick(final DialogContract dialogContract, final int n) {
        fragment.mobileConfirmed = true;
        fragment.showProgressDialog(R.string.uploading, fileSize, localPath);
        fragment.downloadPrefs.putString(remotePath, localPath);
        try {
            NornevikApi.upload(localPath, remotePath, fragment.uploadListener);
        }
        catch (IOException ex) {
            ex.printStackTrace();
            final Message obtainMessage = new Message();
            obtainMessage.what = FileListFragment.UPLOAD_FAIL;
            fragment.handler.sendMessage(obtainMessage);
        }
    }
}
