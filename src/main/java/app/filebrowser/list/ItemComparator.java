/*
 * Orders list entries so that directories come before files. Within each group it delegates to
 * SortableFile.compareWith with the sort order given at construction.
 */
package app.filebrowser.list;

import app.filedialog.SortableFile;

import java.util.Comparator;

public class ItemComparator implements Comparator {
    public final int sortOrder;

    public ItemComparator(FileManager explorer, int sortType) {
        this.sortOrder = sortType;
    }

    @Override
    public int compare(Object first, Object second) {
        SortableFile node1 = (SortableFile) first;
        SortableFile node2 = (SortableFile) second;
        if (node1.equals(node2)) {
            return 0;
        }
        if (node1.isDirectory && node2.isDirectory) {
            return node1.compareWith(node2, sortOrder);
        }
        if (!node1.isDirectory && !node2.isDirectory) {
            return node1.compareWith(node2, sortOrder);
        }
        // For a mixed pair the directory sorts first: (dir, file) gives -1 and (file, dir) gives
        // 1.
        if (node1.isDirectory) {
            return -1;
        }
        return 1;
    }
}
