package app.util;

import android.content.Context;
import android.text.TextUtils;

import tornevik.widget.FooterBar.FooterBarView;

/**
 * Small text helpers: building strings and matching a menu text to its string resource.
 */
public final class ActionUtils {

    private ActionUtils() {
    }

    public static StringBuilder builder(String text) {
        return new StringBuilder(text);
    }

    public static StringBuilder builder(String first, String second) {
        return new StringBuilder(first).append(second);
    }

    public static String concat(String text, int number) {
        return text + number;
    }

    /**
     * Appends every part to the builder and returns its text.
     */
    public static String concat(StringBuilder builder, String... parts) {
        for (String part : parts) {
            builder.append(part);
        }
        return builder.toString();
    }

    /**
     * True when text is the string with the id resId, as the menus compare their items.
     */
    public static boolean isAction(Context context, int resId, CharSequence text) {
        return TextUtils.equals(context.getString(resId), text);
    }

    /**
     * Colours the text of one footer item with the colour resource colorRes.
     */
    public static void applyItemColor(Context context, int colorRes, FooterBarView menu, int itemId) {
        menu.setItemTextColor(itemId, context.getResources().getColor(colorRes));
    }
}
