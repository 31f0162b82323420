package app.filebrowser;

import app.filelist.NornevikApi;

import com.lwc.folder.R;

import app.dialog.DialogContract;

public class DownloadCallback implements DialogContract.ItemClickListener
{
    public final FileListFragment fragment;
    public final long fileSize;
    public final String fileName;
    public final String directory;
    public final String baseName;
    
    public DownloadCallback(FileListFragment fragment, long fileSize, final String fileName, final String directory, final String baseName) {
        this.fragment = fragment;
        this.fileSize = fileSize;
        this.fileName = fileName;
        this.directory = directory;
        this.baseName = baseName;
    }
    
    /**
     * Sets mobileConfirmed, shows progress sized by fileSize, logs, then starts the transfer. The
     * second path joins directory and baseName: "/dl" and "a.txt" give "/dl/a.txt".
     */
    @Override
    public void onItemClick(final DialogContract dialogContract, final int n) {
        fragment.mobileConfirmed = true;
        fragment.showProgressDialog(R.string.downloading, fileSize, fileName);
        fragment.downloadPrefs.putString(fileName, directory + "/" + baseName);
        NornevikApi.download(fileName, directory + "/" + baseName, fragment.downloadListener);
    }
}
