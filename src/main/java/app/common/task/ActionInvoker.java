package app.common.task;

import i.h.b_2;

public final class ActionInvoker implements b_2 {
    @Override
    public void call(Object o) {
        Action action = (Action) o;
        action.execute();
    }
}
