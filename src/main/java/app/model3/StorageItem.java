/*
 * Holds a display label and a float progress value for one storage entry.
 */
package app.model3;

public class StorageItem {
    public String label;
    public float progress;
}
