/*
 * Click handler that flips a selection row's checkbox; the flip fires BackupItemCheckListener,
 * which stores the new state.
 */
package app.adapter;

import android.view.View;
import android.widget.CheckBox;

public class FileSelectCheckToggleListener implements View.OnClickListener {
    public final CheckBox checkBox;

    public FileSelectCheckToggleListener(FileSelectAdapter adapter, CheckBox checkBox) {
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(View v) {
        checkBox.setChecked(!checkBox.isChecked());
    }
}
