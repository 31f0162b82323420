/*
 * Writes one setting into a private SharedPreferences file and then tells registered listeners.
 * The stored form is chosen by the runtime types of both the new value and the key's default.
 * Enum-like settings are saved by their int or string id. A type mismatch throws before anything
 * is written.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.io.InvalidClassException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import cn.renretec.folder.base.MyApp;

public final class PreferenceStore {
    /**
     * Synchronized because listeners may be added or removed from other threads while a save
     * iterates.
     */
    public static final List<PreferenceListener> listeners =
            Collections.synchronizedList(new ArrayList<PreferenceListener>());

    public static SharedPreferences getPreferences() {
        // Every read and write goes through this one named file in MODE_PRIVATE.
        return MyApp.instance.getSharedPreferences(
                "com.aliyunos.filemanager", Context.MODE_PRIVATE);
    }

    public static void savePreference(SettingKey key, Object newValue, boolean fromUser)
            throws InvalidClassException {
        // A one-entry map lets the write and notify loops below handle a single key.
        final Map<SettingKey, Object> prefs = new HashMap<SettingKey, Object>();
        prefs.put(key, newValue);

        SharedPreferences.Editor editor = getPreferences().edit();
        for (SettingKey k : prefs.keySet()) {
            Object value = prefs.get(k);
            // Both types must agree. A String value for a key whose default is a Boolean matches
            // no branch and throws. IntIdentifiable is tested before StringIdentifiable, so a
            // value implementing both is saved as an int.
            if (value instanceof Boolean && k.defaultValue instanceof Boolean) {
                editor.putBoolean(k.key, (boolean) value);
            }else if( value instanceof String && k.defaultValue instanceof String){
                editor.putString(k.key, (String)value);
            }else if( value instanceof Set && k.defaultValue instanceof Set){
                editor.putStringSet(k.key, (Set) value);
            }else if( value instanceof IntIdentifiable && k.defaultValue instanceof IntIdentifiable){
                editor.putInt(k.key, ((IntIdentifiable) value).getId());
            }else if( value instanceof StringIdentifiable && k.defaultValue instanceof StringIdentifiable){
                editor.putString(k.key, ((StringIdentifiable) value).getId());
            }else{
                String name = String.format("%s: %s", k.key, value.getClass().getName());
                Log.e("Preferences", String.format("Configuration error. InvalidClassException: %s", name));
                // Thrown before commit, so nothing is stored and no listener is called.
                throw new InvalidClassException(name);
            }
        }
        // commit writes synchronously, so listeners below see the stored value.
        editor.commit();
        if (listeners != null && listeners.size() > 0) {
            for (SettingKey k : prefs.keySet()) {
                Object v = prefs.get(k);

                // Listeners run on the saving thread in list order.
                for (int i = 0, size = listeners.size(); i < size; i++) {
                    PreferenceListener l = listeners.get(i);
                    l.onPreferenceChanged(k, v, fromUser);
                }
            }
        }

    }
}
