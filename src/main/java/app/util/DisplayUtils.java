package app.util;

import android.content.Context;

/**
 * Converts display units.
 */
public final class DisplayUtils {

    private DisplayUtils() {
    }

    /**
     * dp to whole pixels, rounded, for the context's display density.
     */
    public static int dpToPx(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
