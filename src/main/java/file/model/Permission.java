/*
 * Read, write and execute flags for one permission class. Each subclass adds a special bit and
 * builds the three-letter mode text, and extends equality and hashing over these flags.
 */
package file.model;

import java.io.Serializable;

public abstract class Permission implements Serializable {
	
	public boolean read;
	public boolean write;
	public boolean execute;
	public String cachedText;

	public Permission(boolean readFlag, boolean writeFlag, boolean executeFlag) {
		read = readFlag;
		write = writeFlag;
		execute = executeFlag;
	}

	public abstract String buildModeString();

	public String getModeString() {
		// The text is built once and reused. The flags are public, so set them before the first
		// call; later changes never reach the cached text.
		if (cachedText == null) {
			cachedText = buildModeString();
		}
		return cachedText;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		Permission other = (Permission) obj;
		if (execute != other.execute)
			return false;
		if (read != other.read)
			return false;
		return write == other.write;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// 1231 and 1237 are the values Boolean.hashCode gives for true and false.
		result = prime * result + (execute ? 1231 : 1237);
		result = prime * result + (read ? 1231 : 1237);
		result = prime * result + (write ? 1231 : 1237);
		return result;
	}

	@Override
	public String toString() {
		return "Permission [read=" + read + ", write=" + write + ", execute=" + execute + "]";
	}	
}
