/*
 * Finishes opening a volume on the handler thread after FolderOpenThread has listed the volume's
 * root. It makes that lister current with its observer running. On devices whose locale country is
 * CN, it loads database display names for the volume's top-level folders into displayNames.
 * Finally it opens a folder an activity asked for.
 */
package app.filebrowser.list;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dq.filemanager.activities.GetContextActivity;
import com.dq.filemanager.providers.FolderInfoDBHelper;

import java.io.File;
import java.util.Locale;

import app.filebrowser.list.FileManager.FileLister;
import app.filebrowser.list.FileManager.VolumeManager;
import app.filebrowser.list.FileManager.VolumeManager.FolderLister;

public class FolderOpenTask implements Runnable {

    public final FolderOpenThread thread;

    public FolderOpenTask(FolderOpenThread thread) {
        this.thread = thread;
    }

    @Override
    public void run() {
        VolumeManager vm = thread.rootLister.getVolumeManager();
        // With no pending activity request, switchLister pauses the old lister and resumes this
        // one, which starts another reload; the block below then repeats the switch by hand.
        if (vm.getExplorer().activity == null) {
            vm.switchLister(this.thread.folder);
        }
        // Pauses the current lister, makes this lister current directly and starts its observer,
        // without starting another reload.
        if (thread.folder != null) {
            //将原有的文件监听停止监听
            FileLister lister = thread.rootLister.getVolumeManager().currentLister;
            if (lister != null) {
                lister.onPause();//停止监听

            }
            //切换监听
            thread.rootLister.getVolumeManager().currentLister = thread.folder;
            thread.folder.paused = false;
            if (thread.folder.observer == null) {
                thread.folder.createObserver();
            }
            thread.folder.observer.startWatching();

        }

                FolderLister folderLister = thread.folder;
                // The listing FolderOpenThread produced for the volume root, so only top-level
                // entries get names.
                File[] files = folderLister.files;
                FileManager explorer = thread.rootLister.getVolumeManager().getExplorer();
                String parPath = folderLister.rootPath;

                if ("CN".equalsIgnoreCase(explorer.context.getResources().getConfiguration().locale.getCountry())) {
                    FolderInfoDBHelper dbHelper = new FolderInfoDBHelper(explorer.context);
                    SQLiteDatabase db = dbHelper.getWritableDatabase();
                    for (File f : files) {
                        String name = f.getName();
                        if (f.isDirectory()) {
                            String selectionArgs = File.separator + f.getName();
                            // Entries are keyed by "/" plus the folder name. A match is stored
                            // under the full path lowercased, for example "DCIM" under /storage/X
                            // becomes "/storage/x/dcim".
                            final Cursor cursor = db.rawQuery("SELECT * FROM dir_name WHERE path = ?",
                                    new String[]{selectionArgs});
                            if (cursor != null) {
                                while (cursor.moveToNext()) {
                                    String path = cursor.getString(cursor.getColumnIndex("path"));
                                    String displayName = cursor.getString(cursor.getColumnIndex("name"));
                                    if (path.compareTo(File.separator + f.getName()) == 0) {
                                        String filename = parPath + File.separator + name;
                                        explorer.displayNames.put(filename.toLowerCase(Locale.getDefault()), displayName);
                                    }
                                }
                                cursor.close();
                            }
                        }
                    }
                    db.close();
                }

        // 打开活动请求的文件夹
        GetContextActivity activity = vm.getExplorer().activity;
        if (activity != null) {

            File f = new File(activity.rootPath);
            if (f.exists()) {
                activity.fileBrowser.volumeManager.currentLister.openFolder(f);
            }
            activity.fileBrowser.activity = null;
        }

    }

}
