package e.a.a.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.widget.CheckBox;

/**
 * Theme helpers of the material-style dialog.
 */
public class DialogUtils {

    public static Drawable resolveDrawable(Context context, int attr) {
        TypedArray a = context.getTheme().obtainStyledAttributes(new int[]{attr});
        try {
            return a.getDrawable(0);
        } finally {
            a.recycle();
        }
    }

    public static int resolveColor(Context context, int attr) {
        TypedArray a = context.getTheme().obtainStyledAttributes(new int[]{attr});
        try {
            return a.getColor(0, Color.BLACK);
        } finally {
            a.recycle();
        }
    }

    /** The primary text colour at 30% alpha. */
    public static int getDisabledColor(Context context) {
        int color = resolveColor(context, android.R.attr.textColorPrimary);
        return Color.argb(Math.round(Color.alpha(color) * 0.3f), Color.red(color), Color.green(color), Color.blue(color));
    }

    public static void setTint(CheckBox box, int color) {
        int disabled = getDisabledColor(box.getContext());
        box.setButtonTintList(new ColorStateList(
                new int[][]{
                        new int[]{android.R.attr.state_enabled, -android.R.attr.state_checked},
                        new int[]{android.R.attr.state_enabled, android.R.attr.state_checked},
                        new int[]{-android.R.attr.state_enabled}
                },
                new int[]{resolveColor(box.getContext(), android.R.attr.textColorSecondary), color, disabled}));
    }

    public static ColorStateList getActionTextColor(Context context, int color) {
        return new ColorStateList(
                new int[][]{new int[]{-android.R.attr.state_enabled}, new int[]{}},
                new int[]{getDisabledColor(context), color});
    }
}
