package app.filedialog;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.util.Date;
import java.util.Locale;

import file.model.Directory;
import file.model.FileSystemObject;
import file.model.Group;
import file.model.GroupPermission;
import file.model.OthersPermission;
import file.model.Permissions;
import file.model.RegularFile;
import file.model.User;
import file.model.UserPermission;

/**
 * Builds the file model from java.io.File and compares, names and classifies its objects.
 */
public class FileSystemHelper {

	/**
	 * A Directory for a folder, else a RegularFile. The three dates are the last-modified time;
	 * only the user permission carries the File's read, write and execute rights.
	 */
	public static FileSystemObject fromFile(File file) {
		Date date = new Date(file.lastModified());
		Permissions permissions = new Permissions(
				new UserPermission(file.canRead(), file.canWrite(), file.canExecute(), false),
				new GroupPermission(false, false, false, false),
				new OthersPermission(false, false, false, false));
		User user = new User(-1, "");
		Group group = new Group(-1, "");
		if (file.isDirectory()) {
			return new Directory(file.getName(), file.getParent(), user, group, permissions, date, date, date);
		}
		return new RegularFile(file.getName(), file.getParent(), user, group, permissions, file.length(), date,
				date, date);
	}

	public static boolean isRoot(FileSystemObject fso) {
		return fso.parent == null && (fso.name == null || fso.name.length() == 0 || fso.name.equals(File.separator));
	}

	public static boolean isFolder(FileSystemObject fso) {
		return fso instanceof Directory;
	}

	/**
	 * Text after the last dot of the last path segment; null when there is none or the only dot
	 * leads the name. Example: "/x/a.tar.GZ" gives "GZ", ".profile" gives null.
	 */
	public static String getExtension(String nameOrPath) {
		if (nameOrPath == null) {
			return null;
		}
		String name = nameOrPath.substring(nameOrPath.lastIndexOf(File.separatorChar) + 1);
		int pos = name.lastIndexOf('.');
		if (pos <= 0) {
			return null;
		}
		return name.substring(pos + 1);
	}

	public static String getFileExtension(String nameOrPath) {
		return getExtension(nameOrPath);
	}

	/**
	 * mode is FileUtils.sortTypeIndex: 0 name (ignoring case), 1 size ascending, 2 date newest
	 * first, 3 extension then name.
	 */
	public static int compareFiles(FileSystemObject a, FileSystemObject b, int mode) {
		switch (mode) {
		case 1:
			if (a.size != b.size) {
				return a.size < b.size ? -1 : 1;
			}
			break;
		case 2:
			long ta = a.lastModified == null ? 0 : a.lastModified.getTime();
			long tb = b.lastModified == null ? 0 : b.lastModified.getTime();
			if (ta != tb) {
				return ta > tb ? -1 : 1;
			}
			break;
		case 3:
			String ea = getExtension(a.name);
			String eb = getExtension(b.name);
			int c = (ea == null ? "" : ea.toLowerCase(Locale.ROOT)).compareTo(eb == null ? "" : eb.toLowerCase(Locale.ROOT));
			if (c != 0) {
				return c;
			}
			break;
		default:
			break;
		}
		return compareNames(a.name, b.name);
	}

	/**
	 * The media store's content URI of the file, or null when the store has no row for it.
	 */
	public static Uri getMediaUri(ContentResolver resolver, File file) {
		Uri base = MediaStore.Files.getContentUri("external");
		Cursor c = resolver.query(base, new String[] { MediaStore.MediaColumns._ID }, MediaStore.MediaColumns.DATA + "=?",
				new String[] { file.getAbsolutePath() }, null);
		if (c == null) {
			return null;
		}
		try {
			return c.moveToFirst() ? Uri.withAppendedPath(base, String.valueOf(c.getLong(0))) : null;
		} finally {
			c.close();
		}
	}

	static int compareNames(String a, String b) {
		return (a == null ? "" : a).compareToIgnoreCase(b == null ? "" : b);
	}
}
