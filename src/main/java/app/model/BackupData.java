/*
 * Groups one backup's info with its temporary file list and a busy flag.
 */
package app.model;

import java.util.ArrayList;
import java.util.List;

public class BackupData {
    public BackupInfo info;
    public List<TempFile> tempFiles = new ArrayList<>();
    public boolean busy = false;
}
