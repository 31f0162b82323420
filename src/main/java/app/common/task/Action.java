/*
 * Base type for a unit of work run through execute.
 */
package app.common.task;

public abstract class Action<T> {
    public abstract void execute();
}
