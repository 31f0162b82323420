/*
 * Three-level setting whose string code PreferenceStore saves through the StringIdentifiable
 * branch.
 */
package app.prefs;

public enum AccessLevel implements StringIdentifiable {
    SAFE("0"),
    PROMPT("1"),
    ROOT("2");

    public String code;

    private AccessLevel(String code) {
        this.code = code;
    }

    @Override
    public String getId() {
        return this.code;
    }
}
