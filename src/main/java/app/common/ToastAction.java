package app.common;

import b.a.k.m;

import app.common.task.Task;

/**
 * Shows message by passing it to m.j when the task runs.
 */
public final class ToastAction extends Task {
    public final String message;

    public ToastAction(String message) {
        this.message = message;
    }

    @Override
    public void execute() {
        m.j(message);
    }
}
