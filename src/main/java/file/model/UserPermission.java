/*
 * One permission triple for the owner plus the setuid bit, which changes the third mode character.
 */
package file.model;

public class UserPermission extends Permission {

	public boolean setuid;

	public UserPermission(boolean readflag, boolean writeflag, boolean execFlag, boolean setuidflag) {
		super(readflag, writeflag, execFlag);
		setuid = setuidflag;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		// The base check rejects null and other classes and compares read, write and execute,
		// leaving only setuid to compare.
		if (!super.equals(obj)) {
			return false;
		}
		if (UserPermission.class != obj.getClass()) {
			return false;
		}
		
		UserPermission other = (UserPermission) obj;
		if (setuid != other.setuid) {
			return false;
		}
		
		return true;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		result = prime * result + (setuid ? 1231 : 1237);
		return result;
	}

	@Override
	public String toString() {
		return "UserPermission [setuid=" + setuid + ", permission=" + super.toString() + "]";
	}

	@Override
	public String buildModeString() {
		StringBuilder sb = new StringBuilder();
		sb.append(read ? 'r' : '-');
		sb.append(write ? 'w' : '-');

		if (setuid) {
			// setuid shows as 's' with execute and 'S' without, so read, write, execute and setuid
			// give "rws".
			sb.append(execute ? 's' : 'S');
		} else {
			sb.append(execute ? 'x' : '-');
		}
		return sb.toString();
	}
}
