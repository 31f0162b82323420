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
    public final String fileName;
    public final String remotePath;
    
    public UploadCallback(FileListFragment fragment, final long fileSize, final String fileName, final String remotePath) {
        this.fragment = fragment;
        this.fileSize = fileSize;
        this.fileName = fileName;
        this.remotePath = remotePath;
    }
    
    /**
     * Same order as a download: flag, progress, log, transfer. record takes (remotePath, fileName)
     * while transfer takes (fileName, remotePath); keep each order as it is.
     */
    @Override
    public void onItemClick(final DialogContract dialogContract, final int n) {
        fragment.mobileConfirmed = true;
        fragment.showProgressDialog(R.string.uploading, fileSize, fileName);
        fragment.downloadPrefs.putString(remotePath, fileName);
        try {
            NornevikApi.upload(fileName, remotePath, fragment.uploadListener);
        }
        catch (IOException ex) {
            ex.printStackTrace();
            final Message obtainMessage = new Message();
            obtainMessage.what = FileListFragment.UPLOAD_FAIL;
            fragment.handler.sendMessage(obtainMessage);
        }
    }
}
