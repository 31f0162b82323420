/*
 * Pairs a numeric id with a name as the base for users and groups. Equality needs the same class,
 * id and name.
 */
package file.model;

import java.io.Serializable;

public class Identity implements Serializable, Comparable<Object> {
	
	//id==-1 if it is name identity
	public final int id;
	public final String name;

	public Identity(int id, String name) {
		this.id = id;
		this.name = name;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		Identity other = (Identity) obj;
		if (id != other.id)
			return false;
		if (name == null) {
			if (other.name != null)
				return false;
		} else if (!name.equals(other.name))
			return false;
		return true;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + id;
		result = prime * result + ((name == null) ? 0 : name.hashCode());
		return result;
	}

	@Override
	public int compareTo(Object another) {
		final Identity anotherIdentity = (Identity)another;
		
		if(id>anotherIdentity.id){
			return 1;
		} else if(id<anotherIdentity.id){
			return -1;
		} else {
			// Equal ids compare as 0 even with different names, except that two ids of -1 are
			// ordered by name. So 5 "a" versus 5 "b" gives 0, while -1 "a" sorts before -1 "b". A
			// null name in the -1 case throws.
			if(id==-1){
				return name.compareTo(anotherIdentity.name);
			}
			
			return 0;
		}
	}

	@Override
	public String toString() {
		return "AID [id=" + id + ", name=" + name + "]";
	}
}
