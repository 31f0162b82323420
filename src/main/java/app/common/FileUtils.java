/*
 * Helpers for local files: mapping extensions to category codes, labels and icons; creating,
 * reading, writing, renaming and deleting files; and an asynchronous copy. startCopy clears the
 * static cancelled flag and runs a CopyTask that reports to a TaskCallback through start,
 * onProgress, then onSuccess or onFailure, and finally onOutOfSpace. The copy checks free space
 * under the target's storage root first, and when the target already exists it writes into a temp
 * file that later replaces it.
 */
package app.common;

import android.content.Context;
import android.os.AsyncTask;

import app.config.Constant;

import app.helper.MediaScanHelper;

import cn.renretec.folder.base.MyApp;

import com.lwc.folder.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;

public class FileUtils {

    /**
     * Not read anywhere in this class.
     */
    public static boolean keepSource = false;

    /**
     * Shared by every CopyTask. The copy loop stops reading once it is true. startCopy sets it
     * back to false before the copy starts.
     */
    public static boolean cancelled = false;

    /**
     * Turns a category code from getFileIconRes's first switch (1001 to 1006) into its localized
     * label; any other code gets the generic file label.
     */
    public static String getTypeLabel(Context context, int iconRes) {
        switch (iconRes) {
            case 1001:
                return context.getString(R.string.dq_picture);
            case 1002:
                return context.getString(R.string.dq_record);
            case 1003:
                return context.getString(R.string.dq_video);
            case 1004:
                return context.getString(R.string.dq_apk);
            case 1005:
                return context.getString(R.string.dq_doc);
            case 1006:
                return context.getString(R.string.dq_zip);
            default:
                return context.getString(R.string.dq_file);

        }
    }

    /**
     * Two steps: the extension is first mapped to a category code, then the code to a drawable.
     * The default branch shares the picture group, so an unknown extension such as "xyz" gets 1001
     * and the photo icon. A null fileType throws NullPointerException from the string switch.
     */
    public static int getFileIconRes(String fileType) {
        int iconRes;
        switch (fileType) {
            case "bmp":
            case "jpg":
            case "jpeg":
            case "png":
            case "pic":
            default:
                iconRes = 1001;
                break;
            case "aif":
            case "au":
            case "mp3":
            case "ram":
            case "wma":
            case "mmf":
            case "aac":
            case "flac":
            case "wav":
            case "amr":
                iconRes = 1002;
                break;
            case "rmvb":
            case "rm":
            case "wmv":
            case "avi":
            case "3gp":
            case "mp4":
                iconRes = 1003;
                break;
            case "apk":
                iconRes = 1004;
                break;
            case "txt":
            case "doc":
            case "hlp":
            case "wps":
            case "rtf":
            case "html":
            case "pdf":
                iconRes = 1005;
                break;
            case "rar":
            case "zip":
            case "jar":
                iconRes = 1006;
                break;
        }
        switch (iconRes) {
            case 1001:
                return R.drawable.ic_photo_normal;
            case 1003:
                return R.drawable.ic_video_normal;
            case 1002:
                return R.drawable.ic_music_normal;
            case 1004:
                return R.drawable.ic_apk_normal;
            case 1005:
                return R.drawable.ic_txt_normal;
            case 1006:
                return R.drawable.ic_zip_normal;
            default:
                return R.drawable.ic_file_normal;
        }
    }

    /**
     * Only "wav" and "amr" count here, although the audio group in getFileIconRes is larger.
     */
    public static boolean isAudioExtension(String ext) {
        switch (ext) {
            case "wav":
            case "amr":
                return true;
            default:
                return false;
        }
    }

    public static CopyTask startCopy(String source, String target, TaskCallback listener, boolean deleteSource) {
        CopyTask task = new CopyTask(listener, deleteSource);
        // Cleared before execute so a cancel left over from an earlier copy does not stop this one
        // at once.
        cancelled = false;
        task.execute(source, target);
        return task;
    }

    public static boolean createFile(File file, boolean overwrite) {
        try {
            // An existing file with overwrite false counts as success and is left untouched.
            if (file.exists()) {
                if (overwrite) {
                    if (!file.delete()) {
                        return false;
                    }
                } else {
                    return true;
                }
            }
            if (file.getParentFile() != null) {
                // Parent directories are created first so createNewFile does not fail on a missing
                // folder.
                file.getParentFile().mkdirs();
            }
            // The boolean result of createNewFile is ignored, so the method returns true unless an
            // IOException occurs.
            file.createNewFile();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean saveText(String text) {
        // The path is the three Constant parts joined with no separator added, so they must carry
        // their own slashes; the parent folder is not created here.
        String saveFile = Constant.sdCardPath + Constant.backupDir + Constant.backupFile;
        File file = new File(saveFile);
        boolean success = false;
        try {
            if (!file.exists())
                file.createNewFile();
            // false means the file is truncated, so each save replaces the whole previous content.
            FileWriter wr = new FileWriter(file, false);
            wr.write(text);
            wr.close();
            success = true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return success;
    }

    public static String readText(File file) {
        BufferedReader reader;
        StringBuilder text = new StringBuilder();
        try {
            reader = new BufferedReader(new FileReader(file));
            String line;
            while ((line = reader.readLine()) != null) {
                // A line separator is put before every line, so a file with lines "a" and "b"
                // gives a separator, "a", a separator, "b"; an empty file or a read error gives an
                // empty or partial string.
                text.append(System.lineSeparator()).append(line);
            }
            reader.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return text.toString();
    }

    public static String renameFile(String file, String newName) {
        final File fileOld = new File(file);
        if (fileOld.exists()) {
            // renameTo's result is ignored and newName is returned even when the source did not
            // exist or the rename failed.
            fileOld.renameTo(new File(newName));
        }
        return newName;
    }

    /**
     * Deletes depth-first; a child's result is not checked, but a child left behind makes the
     * final directory delete fail, so false still shows up. A path that does not exist returns
     * true.
     */
    public static boolean deleteRecursively(File file) {
        if (file.isFile()) {
            return file.delete();
        } else if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files == null || files.length == 0) {
                return file.delete();
            }
            if (files != null) {
                for (File child : files) {
                    deleteRecursively(child);
                }
            }
            return file.delete();
        } else {
            return true;
        }
    }

    /**
     * Copies paths[0] to paths[1] off the main thread; listener must be non-null, since every
     * callback is called without a check.
     */
    public static class CopyTask extends AsyncTask<String, Integer, Boolean> {
        public TaskCallback listener;
        public boolean deleteSource;
        public int progress;
        /**
         * Per-task stop flag, checked together with the static cancelled flag on each buffer read.
         */
        public boolean cancelRequested = false;
        public boolean outOfSpace = false;

        public CopyTask(TaskCallback listener, boolean deleteSource) {
            this.listener = listener;
            this.deleteSource = deleteSource;
        }

        @Override
        public Boolean doInBackground(String... paths) {
            boolean result = false;
            this.outOfSpace = false;
            File source = new File(paths[0]);
            File targetPath = new File(paths[1]);
            //check file space
            final File storage;
            long usableSpace = 0;
            // The temp file sits next to the target, and its path is also used to choose which
            // storage root's free space is checked.
            File temp = new File(targetPath.getParentFile(), "temp.temp");
            // externalPath is tested before sdCardPath; a target under neither leaves usableSpace
            // at 0, so any non-empty source is reported as out of space.
            if (temp.getPath().startsWith(Constant.externalPath)) {
                storage = new File(Constant.externalPath);
                usableSpace = storage.getUsableSpace();
            } else if (temp.getPath().startsWith(Constant.sdCardPath)) {
                storage = new File(Constant.sdCardPath);
                usableSpace = storage.getUsableSpace();
            }
            if (source.exists()) {
                // When the target exists, the copy goes to the temp file first, so the old target
                // stays intact until the copy is complete.
                boolean conflict = targetPath.exists();
                if (conflict) {
                    //temp file for conflict
                    FileUtils.createFile(temp, true);
                } else {
                    //write to the target directly
                    FileUtils.createFile(targetPath, true);
                }
                final File to = conflict ? temp : targetPath;
                OutputStream out = null;
                FileInputStream in = null;
                try {
                    out = new FileOutputStream(to);
                    in = new FileInputStream(source);
                    int len;
                    byte[] temp_buff = new byte[1024];
                    // available() serves as the file size for the space check and the progress
                    // percentage.
                    long total = in.available();
                    if (total > usableSpace) {
                        MediaScanHelper.showError(MyApp.instance.getString(R.string.dq_no_memory));
                        outOfSpace = true;
                    } else {
                        long current = 0;
                        while ((len = in.read(temp_buff)) >= 0) {
                            if (cancelRequested || cancelled) {
                                // The partial file is removed, and the result of that delete
                                // becomes the task's result. The old target and the source stay.
                                return conflict ? temp.delete() : targetPath.delete();
                            }
                            current += len;
                            // Progress is bytes so far over total, for example 1024 of 4096 gives
                            // 25; an empty source reads -1 at once, so this division never runs
                            // with total 0.
                            publishProgress((int) (100 * current / total));
                            out.write(temp_buff, 0, len);
                        }
                        if (conflict) {
                            // The old target is deleted before the rename, and each step is needed
                            // for success; with deleteSource the source is deleted last, making
                            // the copy a move.
                            boolean deleteTarget = targetPath.delete();
                            result = deleteTarget && temp.renameTo(targetPath) && (!deleteSource || source.delete());
                        } else {
                            result = !deleteSource || source.delete();
                        }
                    }
                } catch (IOException e) {
                    // Any IOException during the copy is reported as lack of space, and result
                    // stays false.
                    MediaScanHelper.showError(MyApp.instance.getString(R.string.dq_no_memory));
                    outOfSpace = true;
                    e.printStackTrace();
                } finally {
                    if (in != null) {
                        try {
                            in.close();
                        } catch (IOException e1) {
                            e1.printStackTrace();
                        }
                    }
                    if (out != null) {
                        try {
                            out.close();
                        } catch (IOException e2) {
                            e2.printStackTrace();
                        }
                    }
                }
            }
            return result;
        }

        @Override
        public void onProgressUpdate(Integer... values) {
            // Only changed percentages reach the listener; since progress starts at 0, a first
            // value of 0 is not forwarded.
            if (progress != values[0]) {
                progress = values[0];
                listener.onProgress(values[0]);
            }
        }

        @Override
        public void onPostExecute(Boolean result) {
            if (result) {
                listener.onSuccess();
            } else {
                listener.onFailure();
            }
            // Called after onSuccess or onFailure on every run, so the listener can tell a space
            // failure from other failures.
            listener.onOutOfSpace(outOfSpace);
        }

        @Override
        public void onPreExecute() {
            // Runs on the main thread before doInBackground, so start always comes before any
            // onProgress.
            listener.start();
        }
    }

    /**
     * Callbacks from CopyTask, all called on the main thread.
     */
    public interface TaskCallback {

        void start();

        void onProgress(int value);

        void onSuccess();

        void onFailure();

        void onOutOfSpace(boolean outOfSpace);
    }

}
