/*
 * Dialog item listener whose click does nothing; the constructor ignores its fragment argument.
 */
package app.filebrowser;

import app.dialog.DialogContract;

public class DownloadCancelCallback implements DialogContract.ItemClickListener
{
    public DownloadCancelCallback(FileListFragment fragment) {
    }

    @Override
    public void onItemClick(final DialogContract dialogContract, final int n) {
    }
}
