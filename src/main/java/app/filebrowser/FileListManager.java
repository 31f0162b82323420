/*
 * Keeps the loaded file items both in one displayed list, which the adapter reads, and in
 * per-category lists chosen by FileItem.category. addFiles fills both. reloadDisplayList later
 * rebuilds displayed from one category list, hiding dot-names unless the show-hidden setting is
 * on, and resets checkedCount. getFileType maps a file name's extension to a category code through
 * the static extensionTypes table. getListForType maps a code to its list: 1001 photos, 1002
 * music, 1003 videos, 1004 APKs, 1005 documents, 1006 archives and 1010 others, while 1008 and
 * 1009 return displayed itself.
 */
package app.filebrowser;

import android.content.Context;

import app.filedialog.StorageVolumes;
import app.prefs.PreferenceStore;
import app.prefs.SettingKey;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class FileListManager
{
    /**
     * Number of checked displayed items; changed only by markAllChecked, clearChecked and
     * reloadDisplayList.
     */
    public int checkedCount;
    public Context context;
    public List<FileItem> displayed;
    public List<FileItem> photos;
    public List<FileItem> videos;
    public List<FileItem> music;
    public List<FileItem> apks;
    public List<FileItem> archives;
    public List<FileItem> documents;
    public List<FileItem> others;
    /**
     * Keys are upper-case extensions without the dot, filled once by the static block below.
     */
    public static final HashMap<String, Integer> extensionTypes= new HashMap<String, Integer>();
    
    /**
     * Every list starts empty and non-null.
     */
    public FileListManager(final Context context) {
        this.photos = new ArrayList<FileItem>();
        this.videos = new ArrayList<FileItem>();
        this.music = new ArrayList<FileItem>();
        this.apks = new ArrayList<FileItem>();
        this.archives = new ArrayList<FileItem>();
        this.documents = new ArrayList<FileItem>();
        this.displayed = new ArrayList<FileItem>();
        this.others = new ArrayList<FileItem>();
        this.checkedCount = 0;
        this.context = context;
        StorageVolumes.init(context);
    }
    
    /**
     * Empties all eight lists but leaves checkedCount unchanged.
     */
    public void clearAll() {
        if (displayed != null) {
            displayed.clear();
        }
        if (photos != null) {
            photos.clear();
        }
        if (videos != null) {
            videos.clear();
        }
        if (music != null) {
            music.clear();
        }
        if (apks != null) {
            apks.clear();
        }
        if (archives != null) {
            archives.clear();
        }
        if (documents != null) {
            documents.clear();
        }
        if (others != null) {
            others.clear();
        }
    }
    
    public void sortFiles(final List<FileItem> list) {
        // Folders first, then by path ignoring case
        Collections.sort(list, new Comparator<FileItem>() {
            @Override
            public int compare(final FileItem fileItem, final FileItem fileItem2) {
                final boolean folder = fileItem.isFolder;
                final boolean folder2 = fileItem2.isFolder;
                // True only when exactly one of the two is a folder, and that one sorts first; two
                // folders or two files compare by path ignoring case, so "/docs" comes before
                // "/Music".
                if ((folder || folder2) && (!folder2 || !folder)) {
                    if (folder) {
                        return -1;
                    }
                    return 1;
                }
                else {
                    return fileItem.path.compareToIgnoreCase(fileItem2.path);
                }
            }
        });
    }
    
    /**
     * checkedCount becomes the displayed size, e.g. 7 for 7 rows.
     */
    public void markAllChecked() {
        final Iterator<FileItem> iterator = displayed.iterator();
        while (iterator.hasNext()) {
            iterator.next().checked = true;
        }
        checkedCount = displayed.size();
    }
    
    public void clearChecked() {
        final Iterator<FileItem> iterator = displayed.iterator();
        while (iterator.hasNext()) {
            iterator.next().checked = false;
        }
        checkedCount = 0;
    }
    
    /**
     * n must be a code that getListForType maps; any other value gives null and the add throws a
     * NullPointerException. For 1008 or 1009 the source is displayed itself, cleared just above,
     * so displayed stays empty.
     */
    public void reloadDisplayList(final int n) {
        checkedCount = 0;
        displayed.clear();
        PreferenceStore.getPreferences();
        // With the show-hidden setting on, every item is copied; otherwise names starting with a
        // dot, such as ".nomedia", are skipped.
        if (PreferenceStore.getPreferences().getBoolean(SettingKey.SETTINGS_SHOW_HIDDEN.key, ((Boolean)SettingKey.SETTINGS_SHOW_HIDDEN.defaultValue).booleanValue())) {
            displayed.addAll(this.getListForType(n));
            return;
        }
        for (final FileItem fileItem : this.getListForType(n)) {
            if (!fileItem.fileName.startsWith(".")) {
                displayed.add(fileItem);
            }
        }
    }
    
    public int getDisplayCount() {
        return displayed.size();
    }
    
    /**
     * Each item goes into displayed and into its category's list. A category with no list, such as
     * 0, leaves it only in displayed, and 1008 or 1009 add it to displayed a second time.
     */
    public void addFiles(final List<FileItem> list) {
        if (displayed != null) {
            displayed.addAll(list);
        }
        for (final FileItem fileItem : list) {
            final List<FileItem> listForType = this.getListForType(fileItem.category);
            if (listForType != null) {
                listForType.add(fileItem);
            }
        }
    }
    
    /**
     * Only the text after the last dot counts, upper-cased: "song.Mp3" gives "MP3" and 1002.
     * "README", ".profile" (dot at index 0), "a." (empty suffix) and unknown suffixes all give 0.
     */
    public static int getFileType(final String s) {
        final int lastIndex = s.lastIndexOf(".");
        if (lastIndex <= 0) {
            return 0;
        }
        final String upperCase = s.substring(lastIndex + 1).toUpperCase(Locale.US);
        if (FileListManager.extensionTypes.containsKey(upperCase)) {
            return FileListManager.extensionTypes.get(upperCase);
        }
        return 0;
    }
    
    public List<FileItem> getListForType(final int n) {
        switch (n) {
            case 1002: {
                return music;
            }
            case 1003: {
                return videos;
            }
            case 1004: {
                return apks;
            }
            case 1005: {
                return documents;
            }
            case 1006: {
                return archives;
            }
            case 1008: {
                return displayed;
            }
            case 1009: {
                return displayed;
            }
            case 1010: {
                return others;
            }
            case 1001: {
                return photos;
            }
            default: {
                return null;
            }
        }
    }
    
    static {
        // Keys must stay upper case because getFileType upper-cases the suffix, and a repeated key
        // would overwrite the earlier code; ZIP is the only 1006 entry and APK the only 1004
        // entry.
        extensionTypes.put("MP3", 1002);
        extensionTypes.put("MPGA", 1002);
        extensionTypes.put("APE", 1002);
        extensionTypes.put("M4A", 1002);
        extensionTypes.put("M4R", 1002);
        extensionTypes.put("WAV", 1002);
        extensionTypes.put("AMR", 1002);
        extensionTypes.put("AWB", 1002);
        extensionTypes.put("DCF", 1002);
        extensionTypes.put("WMA", 1002);
        extensionTypes.put("OGG", 1002);
        extensionTypes.put("OGA", 1002);
        extensionTypes.put("AAC", 1002);
        extensionTypes.put("MKA", 1002);
        extensionTypes.put("MID", 1002);
        extensionTypes.put("MIDI", 1002);
        extensionTypes.put("SMF", 1002);
        extensionTypes.put("IMY", 1002);
        extensionTypes.put("RTX", 1002);
        extensionTypes.put("OTA", 1002);
        extensionTypes.put("MXMF", 1002);
        extensionTypes.put("MP2", 1003);
        extensionTypes.put("3GA", 1003);
        extensionTypes.put("MOV", 1003);
        extensionTypes.put("QT", 1003);
        extensionTypes.put("MPEG", 1003);
        extensionTypes.put("MPG", 1003);
        extensionTypes.put("MP4", 1003);
        extensionTypes.put("M4V", 1003);
        extensionTypes.put("3GP", 1003);
        extensionTypes.put("3GPP", 1003);
        extensionTypes.put("3G2", 1003);
        extensionTypes.put("3GPP2", 1003);
        extensionTypes.put("MKV", 1003);
        extensionTypes.put("WEBM", 1003);
        extensionTypes.put("TS", 1003);
        extensionTypes.put("MTS", 1003);
        extensionTypes.put("M2TS", 1003);
        extensionTypes.put("AVI", 1003);
        extensionTypes.put("FLV", 1003);
        extensionTypes.put("F4V", 1003);
        extensionTypes.put("PFV", 1003);
        extensionTypes.put("FLA", 1003);
        extensionTypes.put("WMV", 1003);
        extensionTypes.put("ASF", 1003);
        extensionTypes.put("JPG", 1001);
        extensionTypes.put("JPEG", 1001);
        extensionTypes.put("GIF", 1001);
        extensionTypes.put("PNG", 1001);
        extensionTypes.put("BMP", 1001);
        extensionTypes.put("WBMP", 1001);
        extensionTypes.put("WEBP", 1001);
        extensionTypes.put("MPO", 1001);
        extensionTypes.put("TXT", 1005);
        extensionTypes.put("HTM", 1005);
        extensionTypes.put("HTML", 1005);
        extensionTypes.put("PDF", 1005);
        extensionTypes.put("DOC", 1005);
        extensionTypes.put("XLS", 1005);
        extensionTypes.put("PPT", 1005);
        extensionTypes.put("FLAC", 1002);
        extensionTypes.put("DOCX", 1005);
        extensionTypes.put("DOTX", 1005);
        extensionTypes.put("XLSX", 1005);
        extensionTypes.put("XLTX", 1005);
        extensionTypes.put("PPTX", 1005);
        extensionTypes.put("POTX", 1005);
        extensionTypes.put("PPSX", 1005);
        extensionTypes.put("ZIP", 1006);
        extensionTypes.put("APK", 1004);
    }
}
