/*
 * Exposes an int id that PreferenceStore saves with putInt.
 */
package app.prefs;

public interface IntIdentifiable {
    int getId();
}
