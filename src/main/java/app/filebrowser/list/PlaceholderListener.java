package app.filebrowser.list;

/**
 * Keeps only the owner; no Callback method is overridden here.
 */
public class PlaceholderListener implements FileListAdapter.Host
{
    public final NavigationFragment owner;
    
    public PlaceholderListener(NavigationFragment owner) {
        this.owner = owner;
    }
}
