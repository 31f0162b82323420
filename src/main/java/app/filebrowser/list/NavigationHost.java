/*
 * Adapter host that only keeps a reference to its navigation fragment.
 */
package app.filebrowser.list;

public class NavigationHost implements FileListAdapter.Host
{
    public final NavigationFragment owner;
    
    public NavigationHost(NavigationFragment owner) {
        this.owner = owner;
    }
}
