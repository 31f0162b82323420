/*
 * Text watcher for the folder-name field that warns with a long toast when an edit would make the
 * name too long; it neither blocks nor trims the input.
 */
package app.filebrowser.list;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

import com.lwc.folder.R;

public class NameLengthWatcher implements TextWatcher {
    public final NavigationFragment owner;

    public NameLengthWatcher(NavigationFragment owner) {
        this.owner = owner;
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        // Adds the current length and the incoming characters: an 84-character name receiving one
        // more gives 85 and triggers the warning, and every further edit shows it again.
        if (charSequence.length() + after >= 85) {
            Toast.makeText(owner.activity, owner.getResources().getString(R.string.name_too_long), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }
}
