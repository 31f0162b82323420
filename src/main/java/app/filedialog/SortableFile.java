package app.filedialog;

import java.io.File;

/**
 * A File of the browser's listing, with its folder flag fixed when it is made, for sorting.
 */
public class SortableFile {
	public final File file;
	public final boolean isDirectory;

	public SortableFile(File file) {
		this.file = file;
		this.isDirectory = file.isDirectory();
	}

	/**
	 * order is FileUtils.sortTypeIndex, compared as FileSystemHelper.compareFiles does.
	 */
	public int compareWith(SortableFile o, int order) {
		return FileSystemHelper.compareFiles(FileSystemHelper.fromFile(file), FileSystemHelper.fromFile(o.file), order);
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof SortableFile && file.equals(((SortableFile) o).file);
	}

	@Override
	public int hashCode() {
		return file.hashCode();
	}
}
