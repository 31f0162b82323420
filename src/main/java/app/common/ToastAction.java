package app.common;

import app.helper.MediaScanHelper;

import app.common.task.Task;

/**
 * Shows message by passing it to MediaScanHelper.showToast when the task runs.
 */
public final class ToastAction extends Task {
    public final String message;

    public ToastAction(String message) {
        this.message = message;
    }

    @Override
    public void execute() {
        MediaScanHelper.showToast(message);
    }
}
