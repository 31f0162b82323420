/*
 * Lets a click on the row button flip its checkbox.
 */
package app.adapter;

import android.view.View;
import android.widget.CheckBox;

public class CheckToggleListener implements View.OnClickListener {
    private final CheckBox checkBox;

    public CheckToggleListener(BackupFromSdAdapter adapter, CheckBox checkBox) {
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(View v) {
        // Changing the state this way fires any OnCheckedChangeListener set on the box, just as a
        // direct tap would.
        this.checkBox.setChecked(!this.checkBox.isChecked());
    }
}
