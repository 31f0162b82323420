package app.filedialog;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.lwc.folder.R;

import java.io.File;

import app.category.CategorySubtypeView;
import app.dialog.DialogBuilder;
import app.dialog.DialogContract;
import app.filebrowser.list.FileOperations;

/**
 * Rename dialog of the category lists: an edit field holding the file's name. OK renames the file
 * by the file browser's rules (same media type, a legal name, no file of that name yet), then the
 * owner's lists are resynced. The caller shows the dialog.
 */
public class RenameDialog {

    public CategorySubtypeView ownerView;
    public DialogBuilder dialog;
    public final Activity activity;
    public final FileItem item;
    public final EditText nameField;

    public RenameDialog(Activity activity, int titleRes, FileItem item) {
        this.activity = activity;
        this.item = item;
        View content = LayoutInflater.from(activity).inflate(R.layout.alert_dialog_text_entry_mkdir, null);
        nameField = (EditText) content.findViewById(R.id.mkdir_edit);
        nameField.setText(item.getName());
        dialog = new DialogBuilder(activity);
        dialog.setTitle(titleRes);
        dialog.setCustomView(content);
        dialog.setPositiveButton(R.string.ok, new DialogContract.ItemClickListener() {
            @Override
            public void onItemClick(DialogContract d, int which) {
                rename(nameField.getText().toString().trim());
            }
        });
        dialog.setNegativeButton(R.string.cancel, null);
    }

    /**
     * Returns whether the file was renamed; a refusal is told with a toast.
     */
    public boolean rename(String newName) {
        File file = new File(item.getPath());
        File target = new File(file.getParentFile(), newName);
        int message = 0;
        if (newName.length() == 0 || FileUtils.getMediaType(file.getPath()) != FileUtils.getMediaType(target.getPath())) {
            message = R.string.RenameFail;
        } else if (FileOperations.isIllegalName(newName)) {
            message = R.string.notice_illegal_file_name;
        } else if (target.exists()) {
            message = R.string.RenameFileExist;
        } else if (!file.renameTo(target)) {
            message = R.string.RenameFail;
        }
        if (message != 0) {
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
            return false;
        }
        if (ownerView != null) {
            ownerView.refreshAfterFileAction(file.getParent());
        }
        return true;
    }
}
