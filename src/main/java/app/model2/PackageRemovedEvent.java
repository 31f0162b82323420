/*
 * An event holding a single text string, set by its constructor.
 */
package app.model2;

public class PackageRemovedEvent {
    public String text;

    public PackageRemovedEvent(String text) {
        this.text = text;
    }
}
