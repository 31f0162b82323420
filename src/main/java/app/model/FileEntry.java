/*
 * Pairs a java.io.File with a selected flag.
 */
package app.model;

import java.io.File;

public class FileEntry {
    public File file;
    public boolean selected;
    public FileEntry(File file, boolean selected){
        this.file=file;
        this.selected=selected;
    }
}
