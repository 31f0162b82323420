/*
 * Starts the launch activity of the row's app and shows an "open failed" toast when that does not
 * work.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import app.model3.AppInfo;

import app.helper.MediaScanHelper;

import com.lwc.folder.R;

public class OpenAppClickListener implements View.OnClickListener {
    private final SoftwareAdapter adapter;
    private final AppInfo item;

    public OpenAppClickListener(SoftwareAdapter adapter, AppInfo item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        Context context = adapter.getContext();
        String packname = item.packname;
        try {
            // getLaunchIntentForPackage returns null for a package that has no launch activity;
            // any exception thrown here or by startActivity becomes the toast.
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(packname);
            context.startActivity(intent);
        } catch (Exception e) {
            MediaScanHelper.showToast(adapter.getContext().getString(R.string.dq_open_failed));
        }
    }
}
