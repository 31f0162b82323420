package app.click;

import butterknife.Unbinder;

/**
 * Implemented by each screen's X$$ViewBinder: fills the target's view fields and sets its click listeners.
 */
public interface ViewBinder<T> {
    Unbinder bind(Finder finder, T target, Object source);
}
