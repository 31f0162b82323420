package app.model2;

/**
 * Holds one public, mutable text value, stored as given, null included.
 */
public class TextHolder {
    public String text;

    public TextHolder(String text) {
        this.text = text;
    }
}
