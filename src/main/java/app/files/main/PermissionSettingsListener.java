/*
 * Listener for the permission prompt that, for any button index, opens the system settings screen
 * for this app, where the permission can be granted by hand.
 */
package app.files.main;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.dq.filemanager.FileManagerAppFrame;

import app.dialog.DialogContract;

/**
 * "Set" on the permission prompt: opens this app's details page in the system settings.
 */
public class PermissionSettingsListener implements DialogContract.ItemClickListener {

    public final FileManagerAppFrame frame;

    public PermissionSettingsListener(FileManagerAppFrame frame) {
        this.frame = frame;
    }

    @Override
    public void onItemClick(DialogContract dialog, int which) {
        // The "package" URI built from the frame's own package name selects which app's details
        // page opens.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", frame.getPackageName(), null));
        frame.startActivity(intent);
    }
}
