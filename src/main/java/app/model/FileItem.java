/*
 * Leaf row for a multi-type adapter. It wraps a filedialog FileItem with a selected flag and
 * reports item type 1, whereas GroupItem reports 0.
 */
package app.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class FileItem implements MultiItemEntity {
    public app.filedialog.FileItem fileInfo;
    public boolean selected;

    public FileItem(app.filedialog.FileItem fileInfo, boolean selected) {
        this.fileInfo = fileInfo;
        this.selected = selected;
    }

    @Override
    public int getItemType() {
        return 1;
    }
}
