/*
 * Opens the file whose path arrives as the data string of an ACTION_VIEW intent in another app,
 * and always finishes afterwards. The MIME type comes from IconRegistry, and the content URI comes
 * from the media store or from MediaScanHelper.
 */
package com.dq.filemanager.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import app.filedialog.FileSystemHelper;
import app.filedialog.IconRegistry;
import app.helper.MediaScanHelper;

import com.lwc.folder.R;

import tornevik.app.HWActivity;

import java.io.File;

public class GlobalSearchActivity extends HWActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.v("GlobalSearchActivity", "FileManagerAppFrame oncreate");
		
		if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
			Log.v("GlobalSearchActivity", "getAction:" + getIntent().getAction());
			Log.v("GlobalSearchActivity", "getDataString:"+getIntent().getDataString());
			Log.v("GlobalSearchActivity", "getData:"+getIntent().getData());
			Log.v("GlobalSearchActivity", "getExtras:"+getIntent().getExtras());
			Intent intentFile = new Intent();
			intentFile.setAction(android.content.Intent.ACTION_VIEW);
			String type = IconRegistry.getMimeType(
					this,
					getIntent().getDataString());
			// The data string is treated as a plain file path; a missing file closes the activity
			// without starting anything.
			File file = new File(getIntent().getDataString());
			if (!file.exists()) {
				finish();
				return;
			}
			if (type != null) {
				// A media URI is preferred, with the app's file-provider URI as fallback. Without a MIME type
				// only the data is set, so the system resolves by URI alone.
				Uri uri = FileSystemHelper.getMediaUri(
						getContentResolver(), file);
				if (uri == null) {
					uri = MediaScanHelper.contentUri(this, file);
				}
				intentFile.setDataAndType(uri,
						type);
			} else {
				Uri uri = FileSystemHelper.getMediaUri(getContentResolver(), file);
				if (uri == null) {
					uri = MediaScanHelper.contentUri(this, file);
				}
				intentFile.setData(uri);
			}
			// Gives the receiving app read access to the content URI.
			intentFile.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			try {
				startActivity(intentFile);
			} catch (ActivityNotFoundException e) {
				Toast.makeText(this, getString(R.string.ali_openfile_error),
						Toast.LENGTH_SHORT).show();
			}
		}
		finish();
	}
}
