/*
 * Action that starts its Operation at once, then hands MediaScanHelper.runTask a Task whose
 * execute stops that same Operation.
 */
package app.common.task;

import app.helper.MediaScanHelper;

/**
 * 先启动操作，再提交一个停止该操作的任务
 */
public final class CompositeAction extends Action {
    public final Operation operation;

    public CompositeAction(Operation operation) {
        this.operation = operation;
    }

    @Override
    public void execute() {
        operation.start();
        MediaScanHelper.runTask(new Task() {
            @Override
            public void execute() {
                operation.stop();
            }
        });
    }
}
