/*
 * Model entry for a regular file; unlike a directory it keeps the given size, and it keeps the
 * base class's default icon.
 */
package file.model;

import java.util.Date;

public class RegularFile extends FileSystemObject {
	
	public RegularFile(String name, String parent, User user, Group group,
			Permissions permissions, long size, Date lastAccessed, Date lastModified,
			Date lastChanged) {
		super(name, parent, user, group, permissions, size, lastAccessed,
				lastModified, lastChanged);
	}

	@Override
	public String toString() {
		return "RegularFile [type=" + super.toString() + "]";
	}
}
