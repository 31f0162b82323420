/*
 * Exposes a string id that PreferenceStore saves with putString.
 */
package app.prefs;

public interface StringIdentifiable {
    String getId();
}
