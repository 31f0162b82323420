/*
 * Serializable record of one backup: its name, time, file items and state flags. The no-argument
 * constructor lets fastjson build it while parsing the index.
 */
package app.model;

import java.io.Serializable;
import java.util.List;

public class BackupInfo implements Serializable {
    public String name;
    public long time;
    public List<TempFile> items;
    public boolean uploaded;
    public boolean selected;
    public boolean restored;

    public BackupInfo() {
    }

    /**
     * uploaded is set to false here; selected and restored keep Java's default of false.
     */
    public BackupInfo(String name, long time) {
        this.name = name;
        this.time = time;
        this.uploaded = false;
    }
}
