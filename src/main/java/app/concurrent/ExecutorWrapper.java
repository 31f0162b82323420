/*
 * Each command is queued and handed on only when the previous one ends.
 */
package app.concurrent;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

/**
 * Runs the commands given to it one at a time, in order, on the wrapped executor.
 */
public class ExecutorWrapper implements Executor {
    private final Executor executor;
    private final ArrayDeque<Runnable> queue = new ArrayDeque<>();
    private Runnable active;

    public ExecutorWrapper(Executor executor) {
        this.executor = executor;
    }

    @Override
    public synchronized void execute(final Runnable command) {
        queue.offer(new Runnable() {
            @Override
            public void run() {
                try {
                    command.run();
                } finally {
                    // In finally, so a command that throws still starts the next one.
                    scheduleNext();
                }
            }
        });
        // Only an idle wrapper starts the chain; otherwise the running command's finally picks
        // this one up.
        if (active == null) {
            scheduleNext();
        }
    }

    private synchronized void scheduleNext() {
        if ((active = queue.poll()) != null) {
            executor.execute(active);
        }
    }
}
