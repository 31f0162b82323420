/*
 * Group identity; the class check in equals keeps it unequal to a User with the same id and name.
 */
package file.model;

public class Group extends Identity {

	public Group(int id, String name) {
		super(id, name);
	}

	@Override
	public String toString() {
		return "Group [" + super.toString() + "]";
	}	
}
