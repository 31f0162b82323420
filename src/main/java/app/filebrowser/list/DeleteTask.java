/*
 * Runnable that passes a delete thread's state to the explorer's callback: it announces the delete
 * action and then, only while the file list is not empty, reports the first file with the deleted
 * and total counts.
 */
package app.filebrowser.list;

import app.filebrowser.list.NavigationFragment.SelectMode;

public class DeleteTask implements Runnable {
    public final FileManager.DeleteThread task;

    public DeleteTask(FileManager.DeleteThread task) {
        this.task = task;
    }

    @Override
    public void run() {
        if (task.getExplorer().callback != null) {
            task.getExplorer().callback.onAction(SelectMode.delete);
            if (task.files.size() > 0) {
                task.getExplorer().callback.onProgress(task.files.get(0), task.deletedCount, task.totalCount);
            }
        }
    }
}
