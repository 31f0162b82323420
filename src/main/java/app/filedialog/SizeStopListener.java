/*
 * Dialog button listener that sets the owner's cancelled flag, which makes
 * FileDetailDialog.computeSize return at its next call.
 */
package app.filedialog;

import app.dialog.DialogContract;

public class SizeStopListener implements DialogContract.ItemClickListener { 
	
	public final FileDetailDialog owner;
	
	public SizeStopListener(FileDetailDialog owner) { 
		this.owner = owner;
	}
	
	@Override
	public void onItemClick(DialogContract dialog, int item) {
		
		this.owner.cancelled = true;
	}
}
