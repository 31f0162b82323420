/*
 * Inflates the category_search_bar layout, finds its SearchView, and records events from the
 * platform's OnQueryTextListener and OnCloseListener. The mask view is tapped first to focus the
 * edit box. Then text is typed and submitted, and the back view ends the search.
 */
package tornevik.widget.searchview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import com.lwc.folder.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SearchViewTest {

    @Test
    public void typingSubmittingAndBackReachTheListeners() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View bar = activity.getLayoutInflater().inflate(R.layout.category_search_bar, null);
        activity.setContentView(bar);
        SearchView searchView = (SearchView) bar.findViewById(R.id.Serachbar_view);
        final List<String> events = new ArrayList<>();
        searchView.setOnQueryTextListener(new android.widget.SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                events.add("submit " + query);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                events.add("change " + newText);
                return true;
            }
        });
        searchView.setOnCloseListener(new android.widget.SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                events.add("close");
                return false;
            }
        });

        // Tapping the mask should hand focus to the edit box, which is checked before typing.
        searchView.findViewById(R.id.hw_searchview_mask).performClick();
        assertTrue(searchView.editBox.hasFocus());
        searchView.editBox.setText("doc");
        // The IME search action is what should trigger submit with the box's current text.
        searchView.editBox.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        searchView.findViewById(R.id.hw_searchview_back).performClick();

        // Comparing the whole list checks count and order at once: one change for setText, one
        // submit, one close.
        assertEquals("[change doc, submit doc, close]", events.toString());
    }
}
