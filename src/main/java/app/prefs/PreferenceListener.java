/*
 * Receives each saved setting after it is committed.
 */
package app.prefs;

public interface PreferenceListener {
    /**
     * fromUser is passed through unchanged from savePreference.
     */
    void onPreferenceChanged(SettingKey key, Object value, boolean fromUser);
}
