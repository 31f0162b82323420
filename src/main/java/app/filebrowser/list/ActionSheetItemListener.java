/*
 * Sort-order sheet listener: the chosen index is stored in owner.selectedIndex and converted by
 * FileUtils.sortTypeFromIndex into the explorer's sort order.
 */
package app.filebrowser.list;

import tornevik.widget.ActionSheet;

import app.filedialog.FileUtils;

public class ActionSheetItemListener implements ActionSheet.SingleChoiceListener
{
    public final NavigationFragment owner;
    
    public ActionSheetItemListener(NavigationFragment owner) {
        this.owner = owner;
    }
    
    @Override
    public void onDismiss(ActionSheet sheet) {
    }
    
    @Override
    public void onItemClick(final int newType) {
        this.owner.selectedIndex = newType;
        this.owner.explorer.setSortOrder(FileUtils.sortTypeFromIndex(newType));
    }
}
