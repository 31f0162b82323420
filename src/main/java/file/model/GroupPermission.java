/*
 * One permission triple for the group plus the setgid bit, which changes the third mode character.
 */
package file.model;

public class GroupPermission extends Permission {

	public boolean setgid;

	public GroupPermission(boolean readflag, boolean writeflag, boolean execFlag, boolean setgidflag) {
		super(readflag, writeflag, execFlag);
		setgid = setgidflag;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		// The base check already rejects null and other classes and compares read, write and
		// execute, leaving only setgid.
		if (!super.equals(obj)) {
			return false;
		}
		if (GroupPermission.class != obj.getClass()) {
			return false;
		}
		
		GroupPermission other = (GroupPermission) obj;
		if (setgid != other.setgid) {
			return false;
		}
		
		return true;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		result = prime * result + (setgid ? 1231 : 1237);
		return result;
	}

	@Override
	public String toString() {
		return "GroupPermission [setgid=" + setgid + ", permission=" + super.toString() + "]";
	}

	@Override
	public String buildModeString() {
		StringBuilder sb = new StringBuilder();
		sb.append(read ? 'r' : '-');
		sb.append(write ? 'w' : '-');

		if (setgid) {
			// setgid shows as 's' with execute and 'S' without, so read, write and setgid without
			// execute give "rwS".
			sb.append(execute ? 's' : 'S');
		} else {
			sb.append(execute ? 'x' : '-');
		}
		return sb.toString();
	}
}
