/*
 * Prepares a volume's lister off the main thread when its entry is picked at the top level. It
 * points the lister back at the volume root, rebuilds its observer, lists and sorts that root, and
 * then posts a FolderOpenTask to the handler to make the lister current.
 */
package app.filebrowser.list;

import android.os.Handler;

import java.io.File;

import app.filebrowser.list.FileManager.VolumeManager.FolderLister;
import app.filebrowser.list.FileManager.VolumeManager.RootLister;

public class FolderOpenThread extends Thread {
    public final RootLister rootLister;
    public final FolderLister folder;

    public FolderOpenThread(RootLister rootLister, FolderLister folder) {
        super();
        this.rootLister = rootLister;
        this.folder = folder;
    }

    @Override
    public void run() {
        folder.folder = new File(folder.rootPath);
        folder.startWatching();
        // Runs on this thread, so files is filled before the task is posted.
        folder.reload();
        // 打开相应的文件夹
        FolderOpenTask lt = new FolderOpenTask(this);
        Handler handler = rootLister.getVolumeManager().getExplorer().handler;
        handler.post(lt);

    }

}
