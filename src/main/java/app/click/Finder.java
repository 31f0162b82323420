/*
 * Finds a view by id in an Activity (ACTIVITY) or a View (VIEW) and turns a missing view into an
 * error.
 */
package app.click;

import android.app.Activity;
import android.view.View;

/**
 * Looks up the views a X$$ViewBinder binds: in an activity, or in a fragment's view.
 */
public enum Finder {
    ACTIVITY {
        @Override
        protected View findView(Object source, int id) {
            return ((Activity) source).findViewById(id);
        }
    },
    VIEW {
        @Override
        protected View findView(Object source, int id) {
            return ((View) source).findViewById(id);
        }
    };

    protected abstract View findView(Object source, int id);

    public View findRequiredView(Object source, int id, String who) {
        View view = findView(source, id);
        if (view == null) {
            // The resource entry name makes the message readable; a source that is neither View
            // nor Activity throws ClassCastException.
            String name = (source instanceof View ? ((View) source).getResources()
                    : ((Activity) source).getResources()).getResourceEntryName(id);
            throw new IllegalStateException("Required view '" + name + "' with ID " + id + " for " + who
                    + " was not found");
        }
        return view;
    }

    @SuppressWarnings("unchecked")
    public <V> V find(Object source, int id, String who) {
        // Unchecked: a wrong V fails only where the caller assigns the result.
        return (V) findRequiredView(source, id, who);
    }
}
