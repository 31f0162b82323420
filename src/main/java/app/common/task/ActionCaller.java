package app.common.task;

import i.h.b_2;

public final class ActionCaller implements b_2 {
    @Override
    public void call(Object o) {
        Task task = (Task) o;
        task.execute();
    }
}
