package app.common.task;

import i.h.b_2;

public final class ThrowablePrinter implements b_2 {
    @Override
    public void call(Object o) {
        Throwable throwable = (Throwable) o;
        System.out.println("throwable = [" + throwable.getMessage() + "]");
    }
}
