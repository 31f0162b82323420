/*
 * Pairs a file's path with a temporary path. The no-argument constructor lets fastjson fill it
 * inside BackupInfo.items.
 */
package app.model;

public class TempFile {
    public String tempPath;
    public String filePath;

    public TempFile() {
    }

    /**
     * Arguments come as filePath then tempPath, the reverse of the field order.
     */
    public TempFile(String filePath, String tempPath) {
        this.filePath = filePath;
        this.tempPath = tempPath;
    }

    @Override
    public String toString() {
        return "[fileTempPath" + tempPath +
                ",filePath:" + filePath +
                ']';
    }
}
