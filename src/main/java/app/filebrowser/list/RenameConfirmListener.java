/*
 * Positive-button handler for the rename dialog. It builds the new path by replacing the file's
 * name with the typed text. It refuses with a toast when the media type would change, the name is
 * illegal or the target already exists. Otherwise it removes the old media entries, renames the
 * file on disk, updates the shared common path and broadcasts a scan. A trimmed name that is empty
 * reopens the rename dialog.
 */
package app.filebrowser.list;

import android.widget.EditText;
import android.widget.Toast;

import com.lwc.folder.R;

import app.dialog.DialogContract;
import app.filedialog.FileUtils;

import java.io.File;

public class RenameConfirmListener implements DialogContract.ItemClickListener {

    public final NavigationFragment owner;
    public final EditText nameField;
    public final File targetFile;

    public RenameConfirmListener(NavigationFragment owner, EditText nameEditText, File targetFile) {
        this.owner = owner;
        this.nameField = nameEditText;
        this.targetFile = targetFile;
    }


    @Override
    public void onItemClick(DialogContract dialog, int idx) {
        String newFileName = nameField.getText().toString().trim();

        if (!newFileName.equalsIgnoreCase("")) {
            String oldPath = targetFile.getPath();
            // The untrimmed text replaces the old name: for /sdcard/a.txt and input "b.txt", the
            // prefix /sdcard/ is kept and the result is /sdcard/b.txt.
            String newPath = oldPath.substring(0, oldPath.length() - targetFile.getName().length()) + nameField.getText().toString();
            // The old and new paths must have the same media type; otherwise nothing is changed
            // and RenameFail is shown.
            if (FileUtils.getMediaType(oldPath) != FileUtils.getMediaType(newPath)) {
                Toast.makeText(owner.activity, R.string.RenameFail, Toast.LENGTH_SHORT).show();
                return;
            }
            Toast toast;
            if (FileOperations.isIllegalName(new File(newPath).getName())) {
                toast = Toast.makeText(owner.activity, R.string.notice_illegal_file_name, Toast.LENGTH_SHORT);
                toast.show();
            } else {
                File newFile = new File(newPath);
                if (newFile.exists()) {
                    toast = Toast.makeText(owner.activity, R.string.RenameFileExist, Toast.LENGTH_SHORT);
                    toast.show();
                    return;
                }
                // The old name's media entries go while the old file is still there to be read.
                FileUtils.deleteFileAndMedia(this.targetFile, owner.activity, true);
                if (!new File(this.targetFile.getAbsolutePath()).renameTo(newFile)) {
                    Toast.makeText(owner.activity, R.string.RenameFail, Toast.LENGTH_SHORT).show();
                }
                FileUtils.commonPath = null;
                FileUtils.updateCommonPath(newFile);
                FileUtils.broadcastDeleteScan(owner.activity, false);
                return;
            }
            return;
        }
        // Empty name: the rename dialog is shown again for the same file.
        NavigationFragment.showRenameDialog(owner, targetFile);
    }
}
