/*
 * Undoes any edit to the name field that leaves a character outside the allowed set, restoring the
 * text as it was before the edit.
 */
package app.adapter;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.util.regex.Pattern;

public class NameFilterWatcher implements TextWatcher {
    private String previousText;
    private final ItemMenuCallback parent;
    private final EditText editText;

    public NameFilterWatcher(ItemMenuCallback parent, EditText editText) {
        this.parent = parent;
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // This is saved before every change, including the one caused by the setText below, so it
        // holds the text from just before the edit.
        previousText = s.toString();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String e = s.toString();
        // only Chinese characters, letters, digits and underscores are allowed
        boolean b = Pattern.compile("^[\\u4E00-\\u9FA5a-zA-Z0-9_]*$").matcher(e).matches();
        if (!b) {
            int i = e.length() - previousText.length();
            this.editText.setText(previousText);
            // i is the length change, so the cursor lands at previousText.length(): "ab" edited to
            // "ab!" gives i = 1 and selection 3 - 1 = 2, the end of "ab".
            this.editText.setSelection(e.length() - i);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
