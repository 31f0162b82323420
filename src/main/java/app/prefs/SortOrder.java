/*
 * Sort setting saved by its int id; the codes run 0 to 3 in declaration order.
 */
package app.prefs;

public enum SortOrder implements IntIdentifiable {
    NAME_ASC(0),
    DATE_DESC(1),
    FILESIZE_ASC(2),
    FILETYPE_ASC(3);

    public int code;

    private SortOrder(int code) {
        this.code = code;
    }

    @Override
    public int getId() {
        return this.code;
    }
}
