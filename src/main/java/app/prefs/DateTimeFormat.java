/*
 * Date-time display setting saved by its string code. Three values carry a fixed pattern; SYSTEM
 * and LOCALE carry none.
 */
package app.prefs;

public enum DateTimeFormat implements StringIdentifiable {
    /**
     * A null pattern means this value has no fixed pattern string.
     */
    SYSTEM("0", null),
    LOCALE("1", null),
    DDMMYYYY_HHMMSS("2", "dd/MM/yyyy HH:mm:ss"),
    MMDDYYYY_HHMMSS("3", "MM/dd/yyyy HH:mm:ss"),
    YYYYMMDD_HHMMSS("4", "yyyy-MM-dd HH:mm:ss");

    public String pattern;

    public String code;

    private DateTimeFormat(String code, String pattern) {
        this.code = code;
        this.pattern = pattern;
    }

    @Override
    public String getId() {
        return this.code;
    }
}
