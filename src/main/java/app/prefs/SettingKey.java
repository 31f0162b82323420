package app.prefs;

/**
 * A stored setting: the key it is kept under in PreferenceStore and the value used while unset.
 * The type of defaultValue decides how PreferenceStore stores a new value.
 */
public enum SettingKey {
    SETTINGS_SHOW_HIDDEN("settings_show_hidden", Boolean.FALSE);

    public final String key;

    public final Object defaultValue;

    private SettingKey(String key, Object defaultValue) {
        this.key = key;
        this.defaultValue = defaultValue;
    }
}
