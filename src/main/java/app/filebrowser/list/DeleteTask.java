package app.filebrowser.list;

import app.filebrowser.list.FileListFragment.FileAction;

public class DeleteTask implements Runnable {
    public final Explorer.DeleteFileTask task;

    public DeleteTask(Explorer.DeleteFileTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        if (task.explorer.callback != null) {
            // onAction fires even when files is empty; progress is reported only when there is a
            // first file to name.
            task.explorer.callback.onAction(FileAction.delete);
            if (task.files.size() > 0) {
                task.explorer.callback.onProgress(task.files.get(0), task.deletedCount, task.totalCount);
            }
        }
    }
}
