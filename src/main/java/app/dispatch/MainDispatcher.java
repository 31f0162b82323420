/*
 * Offers two executors for the same caller. One wraps the supplied Executor in ExecutorWrapper for
 * background work. The other posts each Runnable to a Handler on the main Looper, so callers
 * choose the thread by choosing the field.
 */
package app.dispatch;

import android.os.Handler;
import android.os.Looper;

import app.concurrent.ExecutorWrapper;

import java.util.concurrent.Executor;

/**
 * 主要是添加主线程执行的方式
 * 基于传入的线程池做调度
 */
public class MainDispatcher implements MainThreadDispatcher {

    /**
     * 工作线程执行队列
     */
    public final Executor serialExecutor;
    /**
     * 主线程执行队列
     */
    public final Executor mainExecutor;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public MainDispatcher(Executor executor) {
        serialExecutor = new ExecutorWrapper(executor);
        mainExecutor = new Executor() {
            @Override
            public void execute(Runnable command) {
                // Returns at once; the command runs later on the main thread, in the order it was
                // posted.
                mainHandler.post(command);
            }
        };
    }

}
