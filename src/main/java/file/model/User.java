/*
 * User identity; the class check in equals keeps it unequal to a Group with the same id and name.
 */
package file.model;

public class User extends Identity {

	public User(int id, String name) {
		super(id, name);
	}

	@Override
	public String toString() {
		return "User [" + super.toString() + "]";
	}
}
