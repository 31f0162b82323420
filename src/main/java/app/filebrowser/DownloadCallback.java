package app.filebrowser;

import app.filelist.NornevikApi;

import com.lwc.folder.R;

import app.dialog.DialogContract;

public class DownloadCallback implements DialogContract.ItemClickListener
{
    public final FileListFragment fragment;
    public final long fileSize;
    public final String remotePath;
    public final String directory;
    public final String fileName;
    
    public DownloadCallback(FileListFragment fragment, long fileSize, final String remotePath, final String directory, final String fileName) {
        this.fragment = fragment;
        this.fileSize = fileSize;
        this.remotePath = remotePath;
        this.directory = directory;
        this.fileName = fileName;
    }
    
    /**
     * Sets mobileConfirmed, shows progress sized by fileSize, logs, then starts the transfer. The
     * second path joins directory and fileName: "/dl" and "a.txt" give "/dl/a.txt".
     */
    @Override
    public void onItemClick(final DialogContract dialogContract, final int n) {
        fragment.mobileConfirmed = true;
        fragment.showProgressDialog(R.string.downloading, fileSize, remotePath);
        fragment.downloadPrefs.putString(remotePath, directory + "/" + fileName);
        NornevikApi.download(remotePath, directory + "/" + fileName, fragment.downloadListener);
    }
}
