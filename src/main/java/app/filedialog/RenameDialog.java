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
 * Rename dialog of the category lists: the name field holds the old name with the part before the
 * extension selected. OK applies the browser's checks (same media type, legal name, no existing
 * file), renames, cleans the media store and resyncs ownerView's lists.
 */
public class RenameDialog {
	public final Activity activity;
	public final FileItem item;
	public final EditText nameField;
	public DialogBuilder dialog;
	public CategorySubtypeView ownerView;

	public RenameDialog(Activity activity, int titleId, FileItem item) {
		this.activity = activity;
		this.item = item;
		View main = LayoutInflater.from(activity).inflate(R.layout.alert_dialog_text_entry_mkdir, null);
		nameField = (EditText) main.findViewById(R.id.mkdir_edit);
		String oldName = item.getName();
		nameField.setText(oldName);
		int dot = oldName.lastIndexOf('.');
		nameField.setSelection(0, dot > 0 ? dot : oldName.length());

		dialog = new DialogBuilder(activity);
		dialog.setTitle(titleId);
		dialog.setCustomView(main);
		dialog.setPositiveButton(R.string.ok, new DialogContract.ItemClickListener() {
			@Override
			public void onItemClick(DialogContract d, int which) {
				rename(nameField.getText().toString().trim());
			}
		});
		dialog.setNegativeButton(R.string.cancel, null);
	}

	/**
	 * Returns the string id of the refusal shown, or 0 when the file was renamed.
	 */
	public int rename(String newName) {
		File oldFile = new File(item.getPath());
		File newFile = new File(oldFile.getParentFile(), newName);
		int error = 0;
		if (FileOperations.isIllegalName(newName)) {
			error = R.string.notice_illegal_file_name;
		} else if (FileUtils.getMediaType(oldFile.getPath()) != FileUtils.getMediaType(newFile.getPath())) {
			error = R.string.RenameFail;
		} else if (newFile.exists()) {
			error = R.string.RenameFileExist;
		} else {
			FileUtils.deleteFileAndMedia(oldFile, activity, false);
			if (!oldFile.renameTo(newFile)) {
				error = R.string.RenameFail;
			}
		}
		if (error != 0) {
			Toast.makeText(activity, error, Toast.LENGTH_SHORT).show();
			return error;
		}
		FileUtils.commonPath = null;
		FileUtils.updateCommonPath(newFile);
		FileUtils.broadcastDeleteScan(activity, false);
		if (ownerView != null) {
			ownerView.refreshAfterFileAction(FileUtils.commonPath);
		}
		return 0;
	}
}
