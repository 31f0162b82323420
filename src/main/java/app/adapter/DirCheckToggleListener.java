package app.adapter;

import android.view.View;
import android.widget.CheckBox;

public class DirCheckToggleListener implements View.OnClickListener {
    public final CheckBox checkBox;

    public DirCheckToggleListener(FileAdapter adapter, final CheckBox checkBox1) {
        this.checkBox = checkBox1;
    }

    /**
     * Inverts the checkbox so a tap on the button acts like a tap on the box, firing its change
     * listener.
     */
    @Override
    public void onClick(View v) {
        boolean b = !checkBox.isChecked();
        checkBox.setChecked(b);
    }
}
