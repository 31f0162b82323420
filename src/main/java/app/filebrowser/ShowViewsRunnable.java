/*
 * Switches the fragment to its no-network screen. The footer, empty text, file list and login view
 * are hidden, the no-network text and retry button are shown inside the list container, and
 * loginStatus is cleared. Pressing retry hides the message and button, shows a refreshing progress
 * dialog and calls retryTokenRequest.
 */
package app.filebrowser;

import android.view.View;

import app.filedialog.FileUtils;

import com.lwc.folder.R;

public class ShowViewsRunnable implements Runnable
{
    public final FileListFragment fragment;
    
    public ShowViewsRunnable(FileListFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void run() {
        if (fragment.footerMenu != null) {
            fragment.footerMenu.setVisibility(View.INVISIBLE);
        }
        fragment.emptyItemText.setVisibility(View.INVISIBLE);
        fragment.noNetworkText.setVisibility(View.VISIBLE);
        fragment.noNetworkButton.setVisibility(View.VISIBLE);
        fragment.fileListView.setVisibility(View.INVISIBLE);
        fragment.loginView.setVisibility(View.INVISIBLE);
        fragment.listContainer.setVisibility(View.VISIBLE);
        fragment.loginStatus = false;
        // Each run installs a fresh listener, replacing any earlier one on the same button.
        fragment.noNetworkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.noNetworkText.setVisibility(View.INVISIBLE);
                fragment.noNetworkButton.setVisibility(View.INVISIBLE);
                fragment.showProgressDialog(R.string.refreshing, 0L, fragment.getString(R.string.refreshing));
                FileUtils.emptyHook();
                FileListFragment.retryTokenRequest(fragment);
            }
        });
    }
}
