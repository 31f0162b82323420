/*
 * Runnable that passes a copy thread's state to the explorer's callback: it announces the copy
 * action, then reports the first file along with the processed and total counts.
 */
package app.filebrowser.list;

import app.filebrowser.list.NavigationFragment.SelectMode;

public class CopyTask implements Runnable {
    public final FileManager.CopyThread task;

    public CopyTask(FileManager.CopyThread task) {
        this.task = task;
    }

    @Override
    public void run() {
        if (task.getExplorer().callback != null) {
            task.getExplorer().callback.onAction(SelectMode.copy);
            task.getExplorer().callback.onProgress(task.files.get(0), task.processedCount, task.totalCount);
        }
    }
}
