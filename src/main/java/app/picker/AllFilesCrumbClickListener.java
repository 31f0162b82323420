package app.picker;

import android.view.View;

import com.dq.filemanager.activities.GetContextActivity;

/**
 * Delegates the click to fileBrowser.refresh(), which goes back to the volume list.
 */
public class AllFilesCrumbClickListener implements View.OnClickListener {
	public final GetContextActivity activity;

	public AllFilesCrumbClickListener(final GetContextActivity owner) {
		activity = owner;
	}

	@Override
	public void onClick(final View view) {
		activity.fileBrowser.refresh();
	}
}
