/*
 * Wraps a filedialog FileItem with a selected flag, but has no adapter item type.
 */
package app.model;

public class SelectableFileItem {
    public app.filedialog.FileItem fileInfo;
    public boolean selected;

    public SelectableFileItem(app.filedialog.FileItem fileInfo, boolean selected) {
        this.fileInfo = fileInfo;
        this.selected = selected;
    }
}
