/*
 * Browser layout setting saved by its int id; the codes 0 to 2 follow declaration order.
 */
package app.prefs;

public enum ViewMode implements IntIdentifiable {
    ICONS(0),
    SIMPLE(1),
    DETAILS(2);

    public int code;

    private ViewMode(int code) {
        this.code = code;
    }

    @Override
    public int getId() {
        return this.code;
    }
}
