/*
 * Base model for a file-system entry, holding its name, parent path, owner, group, permissions,
 * size and three timestamps. equals and hashCode use only name and parent. Ordering compares the
 * full path built by getPath. So two objects with the same name and parent are equal and sort
 * together whatever their other fields hold.
 */
package file.model;

import app.filedialog.FileSystemHelper;

import com.lwc.folder.R;

import java.io.File;
import java.io.Serializable;
import java.util.Date;

public abstract class FileSystemObject implements Serializable, Comparable<Object> {
	
	public int resourceIconId;
	public String name;
	public String parent;
	public User owner;
	public Group group;
	public Permissions permissions;
	public long size;
	public Date lastAccessed;
	public Date lastModified;
	public Date lastChanged;

	public FileSystemObject(String name, String parent, User owner, Group group,
			Permissions permissions, long size, Date lastAccessed,
			Date lastModified, Date lastChanged) {
		this.name = name;
		this.parent = parent;
		this.owner = owner;
		this.group = group;
		this.permissions = permissions;
		this.size = size;
		this.lastAccessed = lastAccessed;
		this.lastModified = lastModified;
		this.lastChanged = lastChanged;
        resourceIconId = R.drawable.ic_launcher;
	}

	/**
	 * Builds the absolute path: "/" for the entry the helper reports as root, and "/" plus the
	 * name when the parent is null or "/". Otherwise it joins parent, separator and name, so
	 * parent "/sdcard" and name "a.txt" give "/sdcard/a.txt".
	 */
	public String getPath() {
		String path;
		if (FileSystemHelper.isRoot(this)) {
			path = "/";
		} else if (parent==null || parent.compareTo("/") == 0) {
			if (null == parent)
				path = "/" + name;
			else
				path = parent + name;
		} else {
			path = parent + File.separator + name;
		}
		return path;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj){
			return true;
		}
		if (obj == null){
			return false;
		}
		
		// Size, owner, permissions and timestamps play no part in equality.
		final FileSystemObject other =  (FileSystemObject) obj;
		if (name == null) {
			if (other.name != null){
				return false;
			}
		} else if (!name.equals(other.name)){
			return false;
		}
		
		if (parent == null) {
			if (other.parent != null){
				return false;
			}
		} else if (!parent.equals(other.parent)){
			return false;
		}
		return true;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((name == null) ? 0 : name.hashCode());
		result = prime * result + ((parent == null) ? 0 : parent.hashCode());
		return result;
	}

	@Override
	public int compareTo(Object another) {
		FileSystemObject anotherObject = (FileSystemObject) another;
		// Plain string order of the full paths, so "/a/B" sorts before "/a/b".
		return this.getPath().compareTo(anotherObject.getPath());
	}

	@Override
	public String toString() {
		return "FileSystemObject [mResourceIconId=" + resourceIconId + ", mName="
				+ name + ", mParent=" + parent + ", mUser=" + owner
				+ ", mGroup=" + group + ", mPermissions=" + permissions
				+ ", mSize=" + size + ", mLastAccessedTime=" + lastAccessed
				+ ", mLastModifiedTime=" + lastModified + ", mLastChangedTime="
				+ lastChanged + "]";
	}
}
