/*
 * Forwards the dialog's cancel event to the sheet's handleCancel, which decides what cancelling
 * does.
 */
package actionsheet;

import android.content.DialogInterface;

import tornevik.widget.ActionSheet;

public class ActionSheetCancelListener implements DialogInterface.OnCancelListener {
	public final ActionSheet sheet;
	
	public ActionSheetCancelListener(ActionSheet sheet) {
		this.sheet = sheet;
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
		sheet.handleCancel();
	}
}
