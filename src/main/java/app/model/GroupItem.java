package app.model;

import java.util.List;

public class GroupItem implements e.e.a.c.a.d.a {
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
    public int a() {
        return 0;
    }
}
