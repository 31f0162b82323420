package actionsheet;

import android.view.View;

import tornevik.preference.ActionMultiSelectListPreference$a;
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
		// One flag per position, so result[i] always lines up with row i; the cast below fails for
		// any other callback type.
		boolean[] result = new boolean[sheet.y.getCount()];
        for (int i=0; i<sheet.y.getCount(); i++) {
            ActionSheet.t item = (ActionSheet.t) sheet.w.getItemAtPosition(i);
            result[i] = item.b;
        }
        ((ActionMultiSelectListPreference$a) sheet.B).a(result);
        // The caller's listener runs only after the flags have been handed over.
        listener.onClick(v);
	}
}
