package app.filedialog;

import java.io.File;

import file.model.FileSystemObject;

/**
 * One file of a list with its media category (FileUtils *_TYPE) and the list's selection flags.
 * Two items are equal when their paths are.
 */
public class FileItem {
	public final FileSystemObject fileSystemObject;
	public int category;
	public boolean selected;
	public boolean checked;

	public FileItem(FileSystemObject fso, int category) {
		this.fileSystemObject = fso;
		this.category = category;
	}

	public FileItem(File file, int category) {
		this(FileSystemHelper.fromFile(file), category);
	}

	public FileSystemObject getFileSystemObject() {
		return fileSystemObject;
	}

	public FileSystemObject getFile() {
		return fileSystemObject;
	}

	public String getPath() {
		return fileSystemObject.getPath();
	}

	public String getFullPath() {
		return getPath();
	}

	public String getName() {
		return fileSystemObject.name;
	}

	public String getParentPath() {
		return fileSystemObject.parent;
	}

	public long getSize() {
		return fileSystemObject.size;
	}

	public long getLastModified() {
		return fileSystemObject.lastModified == null ? 0 : fileSystemObject.lastModified.getTime();
	}

	public boolean isDirectory() {
		return FileSystemHelper.isFolder(fileSystemObject);
	}

	/** A scanned entry whose file is no longer on the disk (the one-key backup leaves it out). */
	public boolean isTrash() {
		return !new File(getPath()).exists();
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof FileItem && getPath().equals(((FileItem) o).getPath());
	}

	@Override
	public int hashCode() {
		return getPath().hashCode();
	}
}
