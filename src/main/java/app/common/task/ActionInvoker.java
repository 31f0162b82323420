/*
 * RxJava consumer casting each emitted item to Action and calling its execute.
 */
package app.common.task;

import io.reactivex.functions.Consumer;

public final class ActionInvoker implements Consumer {
    @Override
    public void accept(Object o) {
        Action action = (Action) o;
        action.execute();
    }
}
