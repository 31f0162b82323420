/*
 * Header row for the same multi-type list as app.model.FileItem, reporting type 0. children is not
 * set by the constructor and stays null until assigned.
 */
package app.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class GroupItem implements MultiItemEntity {
    public int level;
    public String title;
    public int iconRes;
    public boolean checked;
    public List<FileItem> children;

    public GroupItem(int level, String title, int iconRes, boolean checked) {
        this.level = level;
        this.title = title;
        this.iconRes = iconRes;
        this.checked = checked;

    }

    @Override
    public int getItemType() {
        return 0;
    }
}
