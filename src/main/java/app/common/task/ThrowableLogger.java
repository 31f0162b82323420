/*
 * RxJava consumer that casts each item to Throwable and prints its message to standard output.
 */
package app.common.task;

import io.reactivex.functions.Consumer;

public final class ThrowableLogger implements Consumer {

    @Override
    public void accept(Object o) {
        Throwable throwable = (Throwable) o;
        System.out.println("throwable = [" + throwable.getMessage() + "]");
    }
}
