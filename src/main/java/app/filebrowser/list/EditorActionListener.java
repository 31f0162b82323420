/*
 * Editor-action listener that handles no action; returning false leaves every event to the view's
 * default handling.
 */
package app.filebrowser.list;

import android.view.KeyEvent;
import android.widget.TextView;

public class EditorActionListener implements TextView.OnEditorActionListener
{
    public EditorActionListener(NavigationFragment owner) {
    }
    
    @Override
    public boolean onEditorAction(final TextView textView, final int n, final KeyEvent keyEvent) {
        return false;
    }
}
