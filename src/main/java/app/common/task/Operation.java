/*
 * Start/stop pair carrying a public value of type T for callers.
 */
package app.common.task;

public abstract class Operation<T> {
    public T value;

    public abstract void start();

    public abstract void stop();

}
