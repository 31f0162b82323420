/*
 * Drives the dialog builders on a plain activity. One test shows a DialogBuilder and reads its
 * title and message back through the inner dropdown dialog's controller and list. It then clicks
 * the negative button, shows the dialog again and dismisses it. The other test shows a
 * ReplaceDialogBuilder and posts message 512 to its progress controller's handler to check the
 * count text. Each step that posts work is followed by idling the main looper, because the views
 * change only when that queued work runs.
 */
package app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.TextView;

import com.lwc.folder.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DialogBuilderTest {

    /**
     * show() opens the dialog with its title, message row and button; a button click reaches its
     * listener and closes the dialog, and dismiss() closes a shown one.
     */
    @Test
    public void showOpensAndDismissCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The anonymous listener can only write to an effectively final holder, so a one-element
        // array records the id it receives. It starts at 0, which differs from BUTTON_NEGATIVE, so
        // the later check proves the listener really ran.
        final int[] clicked = {0};
        DialogBuilder builder = new DialogBuilder(activity);
        builder.setTitle(R.string.detail_title);
        builder.setDetails(R.string.DeleteFileWarnning);
        builder.setNegativeButton(R.string.cancel, new DialogContract.ItemClickListener() {
            @Override
            public void onItemClick(DialogContract dialog, int which) {
                clicked[0] = which;
            }
        });
        builder.show();
        // Runs whatever show() queued on the main looper before the title, list row and dialog
        // state are inspected.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = builder.dropdownDialog.dialog;
        assertTrue(dialog.isShowing());
        assertEquals("Details", builder.dropdownDialog.currentController.titleView.getText().toString());
        TextView message = (TextView) builder.dropdownDialog.listView.getChildAt(0).findViewById(R.id.hw_subtext);
        assertEquals("Delete the selected files?", message.getText().toString());

        builder.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(DialogInterface.BUTTON_NEGATIVE, clicked[0]);
        assertFalse(dialog.isShowing());

        // The Dialog captured above reports showing again here, so a second show() reuses that
        // object rather than building a new one.
        builder.show();
        assertTrue(dialog.isShowing());
        builder.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    /** Message 512 on the progress controller's handler writes current/max, capped at max. */
    @Test
    public void progressMessageUpdatesTheCount() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ReplaceDialogBuilder builder = new ReplaceDialogBuilder(activity);
        builder.show();
        ProgressController progress = (ProgressController) builder.dropdownDialog.currentController;
        // With current 3 and max 5 the count reads "3/5". Raising current to 7 while max stays 5
        // yields "5/5", so a value past the maximum is displayed as the maximum.
        progress.currentProgress = 3;
        progress.maxProgress = 5;
        progress.progressHandler.sendEmptyMessage(512);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("3/5", progress.countView.getText().toString());
        progress.currentProgress = 7;
        progress.progressHandler.sendEmptyMessage(512);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("5/5", progress.countView.getText().toString());
    }
}
