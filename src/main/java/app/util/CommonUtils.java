package app.util;

import java.io.File;

import app.filedialog.FileUtils;

/**
 * Path tests of the category lists.
 */
public class CommonUtils {

    /**
     * True for a picture file (by its extension) and for a folder, since the picture lists are
     * keyed by the folders that hold the pictures.
     */
    public static boolean isImageFile(String path) {
        return new File(path).isDirectory() || FileUtils.getMediaType(path) == FileUtils.IMGAE_TYPE;
    }
}
