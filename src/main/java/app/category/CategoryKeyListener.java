/*
 * Logs each key event on the category root view and returns false, so it never consumes a key and
 * the event goes on to other handlers.
 */
package app.category;

import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

public class CategoryKeyListener implements View.OnKeyListener {

    public CategoryKeyListener(CategoryFragment categoryFragment) {
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        Log.v("CategoryFragment", "setOnKeyListener:" + keyCode + " action:" + event.getAction());
        return false;
    }
}
