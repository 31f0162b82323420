package app.filebrowser.list;

/**
 * Keeps only the owner; no Callback method is overridden here.
 */
public class PlaceholderListener implements NavigationPanel.Callback
{
    public final NavigationFragment owner;
    
    public PlaceholderListener(NavigationFragment owner) {
        this.owner = owner;
    }
}
