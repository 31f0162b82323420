/*
 * One permission triple for others plus the sticky bit, which changes the third mode character.
 */
package file.model;

public class OthersPermission extends Permission {
	
	public boolean stickyBit;

	public OthersPermission(boolean readflag, boolean writeflag, boolean execFlag, boolean stickybitflag) {
		super(readflag, writeflag, execFlag);
		stickyBit = stickybitflag;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		// The base check rejects null and other classes and compares read, write and execute, so
		// only the sticky bit is left to compare.
		if (!super.equals(obj)) {
			return false;
		}
		if (OthersPermission.class != obj.getClass()) {
			return false;
		}
		
		OthersPermission other = (OthersPermission) obj;
		if (stickyBit != other.stickyBit) {
			return false;
		}
		
		return true;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		result = prime * result + (stickyBit ? 1231 : 1237);
		return result;
	}

	@Override
	public String toString() {
		return "OthersPermission [stickybit=" + stickyBit + ", permission=" + super.toString() + "]";
	}

	@Override
	public String buildModeString() {
		StringBuilder sb = new StringBuilder();
		sb.append(read ? 'r' : '-');
		sb.append(write ? 'w' : '-');

		if (stickyBit) {
			// The sticky bit shows as 't' with execute and 'T' without, so read, execute and
			// sticky give "r-t".
			sb.append(execute ? 't' : 'T');
		} else {
			sb.append(execute ? 'x' : '-');
		}
		return sb.toString();
	}

}
