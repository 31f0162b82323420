package app.model2;

/**
 * Holds one public, mutable text value, stored as given, null included.
 */
public class LabelHolder {
    public String text;

    public LabelHolder(String text) {
        this.text = text;
    }
}
