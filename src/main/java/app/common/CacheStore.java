package app.common;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * The app's key-value store: one file per key in a folder (MyApp puts it in the cache dir,
 * "ACache"), so what one screen writes is read by the others, also after a restart.
 * Strings are stored as text, other values with Java serialization. When the folder grows over
 * maxSize bytes or maxCount files, the least recently written files are removed.
 */
public class CacheStore {

    public static CacheStore instance;

    /**
     * Stores by "<folder>_<process id>".
     */
    public static Map<String, CacheStore> instanceMap = new HashMap<>();

    public static final FileUtil fileUtil = new FileUtil();

    public final Storage storage;

    public CacheStore(File dir, long maxSize, int maxCount) {
        if (!dir.exists() && !dir.mkdirs()) {
            throw new RuntimeException("can't make dirs in " + dir.getAbsolutePath());
        }
        storage = new Storage(dir, maxSize, maxCount);
    }

    /**
     * The text stored under key, or "" when there is none.
     */
    public String getString(String key) {
        File file = storage.getFile(key);
        if (!file.exists()) {
            return "";
        }
        StringBuilder text = new StringBuilder();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(file));
            String line;
            while ((line = reader.readLine()) != null) {
                if (text.length() > 0) {
                    text.append('\n');
                }
                text.append(line);
            }
            return text.toString();
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        } finally {
            close(reader);
        }
    }

    public void put(String key, Serializable value) {
        File file = storage.getFile(key);
        ObjectOutputStream out = null;
        try {
            out = new ObjectOutputStream(new FileOutputStream(file));
            out.writeObject(value);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            close(out);
            fileUtil.saveFile(storage, file);
        }
    }

    /**
     * The value stored under key, or null when there is none or it can't be read.
     */
    public Object get(String key) {
        File file = storage.getFile(key);
        if (!file.exists()) {
            return null;
        }
        ObjectInputStream in = null;
        try {
            in = new ObjectInputStream(new FileInputStream(file));
            return in.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            close(in);
        }
    }

    public Object get(String key, Object defaultValue) {
        Object value = get(key);
        return value == null ? defaultValue : value;
    }

    private static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The folder of the store and its limits.
     */
    public static class Storage {
        public final File dir;
        public final long maxSize;
        public final int maxCount;

        Storage(File dir, long maxSize, int maxCount) {
            this.dir = dir;
            this.maxSize = maxSize;
            this.maxCount = maxCount;
        }

        public File getFile(String key) {
            return new File(dir, key.hashCode() + "");
        }
    }

    /**
     * Records a file just written into a storage: marks it as the newest and removes the oldest
     * files while the storage is over its limits.
     */
    public static class FileUtil {
        public void saveFile(Storage storage, File file) {
            file.setLastModified(System.currentTimeMillis());
            File[] files = storage.dir.listFiles();
            if (files == null) {
                return;
            }
            long size = 0;
            for (File f : files) {
                size += f.length();
            }
            int count = files.length;
            while ((size > storage.maxSize || count > storage.maxCount) && count > 1) {
                File oldest = null;
                for (File f : files) {
                    if (f != null && !f.equals(file) && (oldest == null || f.lastModified() < oldest.lastModified())) {
                        oldest = f;
                    }
                }
                if (oldest == null) {
                    return;
                }
                long length = oldest.length();
                for (int i = 0; i < files.length; i++) {
                    if (oldest.equals(files[i])) {
                        files[i] = null;
                    }
                }
                if (oldest.delete()) {
                    size -= length;
                }
                count--;
            }
        }
    }
}
