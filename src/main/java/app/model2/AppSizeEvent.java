package app.model2;

/**
 * An app whose size has been read: the list it is in (0 user apps, 1 system apps) and its index there.
 */
public class AppSizeEvent {
    public int list, index;

    public AppSizeEvent(int list, int index) {
        this.list = list;
        this.index = index;
    }
}
