/*
 * Passes a user-installed app to the adapter's action listener; for a system app it shows a toast
 * saying it cannot be removed.
 */
package app.adapter;

import android.view.View;

import app.model3.AppInfo;

import app.helper.MediaScanHelper;

import com.lwc.folder.R;

public class UninstallClickListener implements View.OnClickListener {

    private final SoftwareAdapter adapter;
    private final AppInfo item;

    public UninstallClickListener(SoftwareAdapter adapter, AppInfo item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        if (item.userApp) {
            // When no listener is set, a tap on a user app does nothing.
            if (adapter.listener != null) {
                adapter.listener.onAction(item);
            }
        } else {

            MediaScanHelper.showToast(adapter.getContext().getResources().getString(R.string.dq_systemapp_not_del));
        }
    }
}
