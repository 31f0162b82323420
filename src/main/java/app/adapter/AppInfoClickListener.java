/*
 * Opens the system app-details settings screen for the package of the row's app when the row is
 * clicked.
 */
package app.adapter;

import app.util.ActionUtils;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.model3.AppInfo;

public class AppInfoClickListener implements View.OnClickListener {
    private final SoftwareAdapter adapter;
    private final AppInfo item;

    public AppInfoClickListener(SoftwareAdapter adapter, AppInfo item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // The URI is "package:" followed by the package name, e.g. "package:com.example.notes",
        // which is the form the application-details settings action expects.
        Uri uri = Uri.parse(ActionUtils.builder("package:").append(item.packname).toString());
        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", uri);
        adapter.getContext().startActivity(intent);
    }
}
