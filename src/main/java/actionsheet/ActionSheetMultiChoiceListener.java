/*
 * On a click, gathers each row's checked flag into an array, passes it to the sheet's multi-choice
 * callback, then runs the wrapped click listener.
 */
package actionsheet;

import android.view.View;

import tornevik.widget.ActionSheet;

public class ActionSheetMultiChoiceListener implements View.OnClickListener {
	public final ActionSheet sheet;
	public final View.OnClickListener listener;
	
	public ActionSheetMultiChoiceListener(ActionSheet sheet, View.OnClickListener listener) {
		this.sheet = sheet;
		this.listener = listener;
	}
	
	@Override
	public void onClick(View v) {
		// One flag per position, so result[i] always lines up with row i.
		boolean[] result = new boolean[sheet.adapter.getCount()];
        for (int i=0; i<sheet.adapter.getCount(); i++) {
            // Every row must be a CheckItem, or this cast throws.
            ActionSheet.CheckItem item = (ActionSheet.CheckItem) sheet.listView.getItemAtPosition(i);
            result[i] = item.checked;
        }
        sheet.multiChoiceCallback.onItemsChecked(result);
        // Runs after the callback, so the chosen flags are already delivered.
        listener.onClick(v);
	}
}
