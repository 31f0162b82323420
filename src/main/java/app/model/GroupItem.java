package app.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class GroupItem implements MultiItemEntity {
    public int level;
    public String title;
    public int count;
    public boolean expanded;
    public List<FileItem> children;

    public GroupItem(int level, String title, int count, boolean expanded) {
        this.level = level;
        this.title = title;
        this.count = count;
        this.expanded = expanded;

    }

    @Override
    public int getItemType() {
        return 0;
    }
}
