/*
 * Click handler that flips a file row's checkbox, which then fires that box's own check-change
 * listener.
 */
package app.adapter;

import android.view.View;
import android.widget.CheckBox;

public class FileCheckToggleListener implements View.OnClickListener {
    public final CheckBox checkBox;

    public FileCheckToggleListener(EncryAddAdapter adapter, CheckBox checkBox) {
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(View v) {
        checkBox.setChecked(!checkBox.isChecked());
    }

}
