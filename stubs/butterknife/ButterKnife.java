// Stand-in for butterknife's ButterKnife: finds the hand-written <Class>$$ViewBinder up the target's class
// chain and runs it with a finder that looks views up in the activity or in the fragment's view.
package butterknife;

import android.app.Activity;
import android.view.View;

import app.click.Finder;
import app.click.ViewBinder;

public final class ButterKnife {
    private ButterKnife() {
    }

    public static Unbinder bind(Activity target) {
        return bind(target, target, Finder.ACTIVITY);
    }

    public static Unbinder bind(Object target, View source) {
        return bind(target, source, Finder.VIEW);
    }

    @SuppressWarnings("unchecked")
    private static Unbinder bind(Object target, Object source, Finder finder) {
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            String name = c.getName();
            if (name.startsWith("android.") || name.startsWith("androidx.") || name.startsWith("java.")) {
                break;
            }
            Class<?> binderClass;
            try {
                binderClass = Class.forName(name + "$$ViewBinder", true, c.getClassLoader());
            } catch (ClassNotFoundException e) {
                continue;
            }
            try {
                ViewBinder<Object> binder = (ViewBinder<Object>) binderClass.newInstance();
                return binder.bind(finder, target, source);
            } catch (InstantiationException | IllegalAccessException e) {
                throw new RuntimeException("Unable to create binder for " + name, e);
            }
        }
        return Unbinder.EMPTY;
    }
}
