package app.model;

/**
 * One row of the encryption home: label, icon resource and the file type code it opens.
 */
public class EncryEntry {
    public String name;
    public int iconRes;
    public int type;

    public EncryEntry(String name, int iconRes, int type) {
        this.name = name;
        this.iconRes = iconRes;
        this.type = type;
    }
}
