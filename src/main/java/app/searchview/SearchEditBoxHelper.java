/*
 * Touch listener for an edit box's drawables, created as an inner-class instance of the given edit
 * box, which it keeps a reference to.
 */
package app.searchview;

import android.widget.TextView;

import tornevik.widget.searchview.SearchEditBox;

public class SearchEditBoxHelper extends SearchEditBox.DrawableTouchListener {
    public final SearchEditBox editBox;

    public SearchEditBoxHelper(SearchEditBox editBox, TextView textView) {
        // Calling editBox.super binds the inherited inner class to this edit box as its enclosing
        // instance.
        editBox.super(textView);
        this.editBox = editBox;
    }

}
