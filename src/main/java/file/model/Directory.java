/*
 * Model entry for a directory; it always passes a size of zero to the shared base and uses the
 * launcher drawable as its icon.
 */
package file.model;

import com.lwc.folder.R;

import java.util.Date;

public class Directory extends FileSystemObject {
	
	public Directory(String name, String parent, User user, Group group,
			Permissions permissions, Date lastAccessed, Date lastModified,
			Date lastChanged) {
		super(name, parent, user, group, permissions, 0, lastAccessed,
				lastModified, lastChanged);
        resourceIconId = R.drawable.ic_launcher;
	}

	@Override
	public String toString() {
		return "Directory [type=" + super.toString() + "]";
	}
}
