/*
 * Plain record for one listed file or folder, shared by the list manager, the adapter and the
 * action menu; checked always starts false and tracks row selection.
 */
package app.filebrowser;

public class FileItem
{
    /**
     * Category code used by FileListManager.getListForType, e.g. 1001 selects the photos list.
     */
    public int category;
    public String fileName;
    public boolean checked;
    /**
     * In seconds: the adapter multiplies it by 1000 before formatting.
     */
    public long modifiedTime;
    public String path;
    public String title;
    public long size;
    public boolean isFolder;
    public boolean needsDownloadFlag;
    public boolean hasThumbnail;
    public String thumbnailPath;
    
    public FileItem(final String path, final String title, final long size, final boolean isFolder, final boolean reserved, final long modifiedTime, final String fileName, final int category, final boolean needsDownloadFlag, final boolean hasThumbnail, final String thumbnailPath) {
        this.path = path;
        this.title = title;
        this.size = size;
        this.isFolder = isFolder;
        this.modifiedTime = modifiedTime;
        this.fileName = fileName;
        this.checked = false;
        this.category = category;
        this.needsDownloadFlag = needsDownloadFlag;
        this.hasThumbnail = hasThumbnail;
        this.thumbnailPath = thumbnailPath;
    }
}
