package app.image;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds drawables keyed by string in an unsynchronized HashMap.
 */
public class DrawableCache {
    public final Context mContext;
    public final Map<String, Drawable> mDrawables;

    public DrawableCache(Context context) {
        this.mContext = context;
        this.mDrawables = new HashMap<String, Drawable>();
    }
}
