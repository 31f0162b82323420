package app.filebrowser.list;

import app.filebrowser.list.FileListFragment.FileAction;

public class CopyTask implements Runnable {
    public final Explorer.FileTask task;

    public CopyTask(Explorer.FileTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        if (task.explorer.callback != null) {
            task.explorer.callback.onAction(FileAction.copy);
            // files must hold at least one entry here; without a callback nothing is reported.
            task.explorer.callback.onProgress(task.files.get(0), task.processedCount, task.totalCount);
        }
    }
}
