/*
 * Symlink model whose only constructor leaves every field null and the size zero.
 */
package file.model;

public class Symlink extends FileSystemObject {

	@Override
	public String toString() {
		return "Symlink [type=" + super.toString() + ", link=" + null + "]";
	}

	protected Symlink() {
		super(null, null, null, null, null, 0, null, null, null);	
	}
}
