/*
 * Runs when the search view's animation ends. It tells the search callback, if one is set, that
 * the view is shown. It then opens the edit box's suggestion drop-down and asks the input method
 * to show the keyboard for the edit box.
 */
package app.searchview;

import android.content.Context;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;

import tornevik.widget.searchview.SearchView;

public class SearchAnimationListener implements Animation.AnimationListener {

    public final SearchView searchView;

    public SearchAnimationListener(SearchView searchView) {
        this.searchView = searchView;

    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (searchView.searchCallback != null) {
            searchView.searchCallback.onShown(300);
        }

        // Checking first avoids calling showDropDown on a drop-down that is already open.
        if (!searchView.editBox.isDropDownShowing()) {
            searchView.editBox.showDropDown();
        }
        InputMethodManager imm = (InputMethodManager) searchView.getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // SHOW_IMPLICIT marks this as a request the user did not make directly, so the system may
        // choose not to show the keyboard.
        imm.showSoftInput(searchView.editBox, InputMethodManager.SHOW_IMPLICIT);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
