/*
 * Reads and writes strings in one named, app-private SharedPreferences file, fetching it from the
 * context on every call.
 */
package app.category;

import android.content.Context;
import android.content.SharedPreferences;

public  class PreferenceStore {

	public Context context;
	public String prefsName;


	public PreferenceStore(Context context, String prefsName) {
		this.context = context;
		this.prefsName = prefsName;
	}


	public String getString(String key) {
		SharedPreferences prefs = context.getSharedPreferences(prefsName,
				Context.MODE_PRIVATE);
		// Gives null for a key that was never stored.
		return prefs.getString(key, null);
	}


	public void putString(String key, String value) {
		SharedPreferences.Editor ed = context.getSharedPreferences(prefsName,
				Context.MODE_PRIVATE).edit();
		ed.putString(key, value);
		// commit() writes synchronously, so the value is saved when this returns.
		ed.commit();
	}
}
