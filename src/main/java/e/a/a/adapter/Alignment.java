package e.a.a.adapter;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.os.Build;
import android.view.Gravity;
import android.view.View;

/**
 * Defines how the text/content will be aligned in the dialogs
 *
 */

public enum  Alignment {
    /**
     * Sets text alignment to the start of the view
     */
    START,
    /**
     * Sets text alignment to the center
     */
    CENTER,
    /**
     * Sets text alignment to the end of the view
     */
    END;

    public static final boolean USE_ABSOLUTE = true;

    @SuppressLint("RtlHardcoded")
    public int getGravity() {
        switch (this) {
            case CENTER:
                return Gravity.CENTER_HORIZONTAL;
            case END:
                return USE_ABSOLUTE ? Gravity.END : Gravity.RIGHT;
            case START:
                return USE_ABSOLUTE ? Gravity.START : Gravity.LEFT;
        }
        throw new IllegalStateException("Invalid gravity constant");
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public int getTextAlignment() {
        switch (this) {
            case CENTER:
                return View.TEXT_ALIGNMENT_CENTER;
            case END:
                return View.TEXT_ALIGNMENT_VIEW_END;
            case START:
                return View.TEXT_ALIGNMENT_VIEW_START;
        }
        return View.TEXT_ALIGNMENT_VIEW_START;
    }
}
