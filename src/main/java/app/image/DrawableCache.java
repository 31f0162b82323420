/*
 * Holds a context and an empty map from string keys to drawables. Nothing in this class adds to
 * the map or reads from it.
 */
package app.image;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.util.HashMap;
import java.util.Map;

public class DrawableCache {
    public final Context context;
    public final Map<String, Drawable> drawables;

    public DrawableCache(Context context) {
        this.context = context;
        this.drawables = new HashMap<String, Drawable>();
    }
}
