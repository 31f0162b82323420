/*
 * Click handler that flips a given checkbox's checked state, so tapping a separate button acts
 * like tapping the box.
 */
package app.adapter;

import android.view.View;
import android.widget.CheckBox;

public class BackupCheckToggleListener implements View.OnClickListener {
    public final CheckBox checkBox;

    public BackupCheckToggleListener(EncryAddAdapter adapter, CheckBox checkBox) {
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(View v) {
        checkBox.setChecked(!checkBox.isChecked());
    }
}
