package app.filebrowser.list;

import tornevik.widget.ActionBar.ActionBarView;

public class ActionBarCollapseListener implements ActionBarView.OnBackListener
{
    public final NavigationFragment owner;
    
    public ActionBarCollapseListener(NavigationFragment owner) {
        this.owner = owner;
    }
    
    /**
     * Each call to onBack() leaves the owner's select mode.
     */
    @Override
    public void onBack() {
        this.owner.exitSelectMode();
    }
}
