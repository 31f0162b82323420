package app.dispatch;

/**
 * 任务分发器
 */
public interface MainThreadDispatcher {
}
