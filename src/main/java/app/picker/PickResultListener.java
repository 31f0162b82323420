/*
 * Handles footer clicks in the picker. Position 2 returns the first selected file as a content URI
 * with read permission and then finishes; position 1 finishes without a result. Other positions do
 * nothing.
 */
package app.picker;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import app.footerbar.OnFooterItemClickListener;
import app.helper.MediaScanHelper;

import com.dq.filemanager.activities.GetContextActivity;

import java.io.File;
import java.util.LinkedList;

public class PickResultListener implements OnFooterItemClickListener {
	public final GetContextActivity activity;

	public PickResultListener(final GetContextActivity owner) {
		activity = owner;
	}

	@Override
	public void onItemClick(final View submenu, final int position) {
		switch (position) {
		case 2:
			LinkedList<File> pathlist;
			pathlist = activity.browserView.getSelectedFiles();

			// With nothing selected, no result is set and the activity stays open.
			if (pathlist.size() < 1) {
				return;
			}

			Intent intent = new Intent();
			intent.setData(MediaScanHelper.contentUri(activity, pathlist.get(0)));
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			activity.setResult(Activity.RESULT_OK, intent);
		// Case 2 falls through here, so a result set above is followed by finish().
		case 1:
			activity.finish();
		}
	}
}
