/*
 * RxJava consumer that casts each emitted item to Task and executes it.
 */
package app.common.task;

import io.reactivex.functions.Consumer;

public final class ActionCaller implements Consumer {
    @Override
    public void accept(Object o) {
        Task task = (Task) o;
        task.execute();
    }
}
