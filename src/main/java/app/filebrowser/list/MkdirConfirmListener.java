/*
 * Positive-button handler for the new-folder dialog. It reads and trims the name field at click
 * time and asks the explorer to create that folder, or shows a toast when the trimmed name is
 * empty.
 */
package app.filebrowser.list;

import android.widget.EditText;
import android.widget.Toast;

import com.lwc.folder.R;

import app.dialog.DialogContract;

public class MkdirConfirmListener implements DialogContract.ItemClickListener {
    public final NavigationFragment owner;
    public final EditText nameField;

    public MkdirConfirmListener(NavigationFragment owner, EditText nameEditText) {
        this.owner = owner;
        this.nameField = nameEditText;
    }

    @Override
    public void onItemClick(DialogContract dialog, int idx) {
        String newName = this.nameField.getText().toString().trim();
        // Input made only of whitespace, such as "   ", trims to empty and gets the toast instead.
        if (!newName.equalsIgnoreCase("")) {

            owner.explorer.createFolder(newName);
            return;
        }
        Toast.makeText(owner.activity, R.string.ali_dirNameEmtpy, Toast.LENGTH_SHORT).show();
    }
}
