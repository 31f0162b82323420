/*
 * Drives MaterialDialog.Builder by setting its public fields directly. It builds a message-only
 * dialog, then an input dialog whose typed text is captured by its callback.
 */
package e.a.a.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MaterialDialogTest {

    /**
     * A built dialog shows itself; the input dialog hands the typed text to its callback when
     * the positive button is pressed, and then closes.
     */
    @Test
    public void buildShowsAndInputCallbackGetsTypedText() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MaterialDialog.Builder message = new MaterialDialog.Builder(activity);
        message.content = "Working...";
        // build() alone is expected to show the dialog; show() is never called on this one.
        MaterialDialog shown = message.build();
        assertTrue(shown.isShowing());
        assertEquals("Working...", shown.contentView.getText().toString());

        // A one-element array lets the anonymous callback store the text, since a captured local
        // must be effectively final.
        final CharSequence[] typed = {null};
        MaterialDialog.Builder builder = new MaterialDialog.Builder(activity);
        builder.title = "Name";
        // The prefill should appear in the edit box once the dialog is shown.
        builder.inputPrefill = "old";
        builder.inputCallback = new MaterialDialog.InputCallback() {
            @Override
            public void onInput(MaterialDialog dialog, CharSequence input) {
                typed[0] = input.toString();
            }
        };
        MaterialDialog dialog = builder.show();
        assertEquals("old", dialog.inputEditText.getText().toString());
        dialog.inputEditText.setText("new name");
        // One press must both call onInput with the box's current text and dismiss the dialog.
        dialog.positiveButton.performClick();
        assertEquals("new name", typed[0]);
        assertFalse(dialog.isShowing());
    }
}
