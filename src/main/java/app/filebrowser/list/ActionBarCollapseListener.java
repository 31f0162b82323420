package app.filebrowser.list;

import tornevik.widget.ActionBar.ActionBarView;

public class ActionBarCollapseListener implements ActionBarView.e_2
{
    public final NavigationFragment owner;
    
    public ActionBarCollapseListener(NavigationFragment owner) {
        this.owner = owner;
    }
    
    /**
     * Each call to a() leaves the owner's select mode.
     */
    @Override
    public void a() {
        this.owner.exitSelectMode();
    }
}
