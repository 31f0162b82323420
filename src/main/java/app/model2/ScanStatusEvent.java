package app.model2;

/**
 * The app scan's status text, stored as given, null included.
 */
public class ScanStatusEvent {
    public String text;

    public ScanStatusEvent(String text) {
        this.text = text;
    }
}
