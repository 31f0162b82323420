/*
 * Abstract work item; subclasses put their work in execute.
 */
package app.common.task;

/**
 * 定义任务
 *
 */
public abstract class Task<T> {
    public abstract void execute();
}
