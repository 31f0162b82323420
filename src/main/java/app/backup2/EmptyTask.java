/*
 * A Task whose execute does nothing; its constructor ignores the fragment.
 */
package app.backup2;

import app.common.task.Task;
import cn.renretec.folder.fragment.BackUpToSDFragment;

public class EmptyTask extends Task {
    @Override
    public void execute() {
    }

    public EmptyTask(BackUpToSDFragment fragment) {
    }
}
