/*
 * Handles a click on the action bar's right widget. When the bar's right-widget listener is set
 * and its adapter has a select-all box, the click sets every file item to the opposite of the
 * box's current state and refreshes the list. It then passes the click to the bar's item-click
 * listener.
 */
package optionmenu;

import android.view.View;
import android.widget.CheckBox;

import app.filebrowser.list.ActionBarListener;
import app.filebrowser.list.FileListAdapter;
import app.filedialog.FileUtils;

import tornevik.widget.ActionBar.ActionBarView;

public class CheckAllListener implements View.OnClickListener{
	public final ActionBarView actionBarView;
	
	public CheckAllListener(ActionBarView actionBarView) {
		this.actionBarView = actionBarView;
	}
	
	@Override
	public void onClick(View v) {
		ActionBarView.OnRightWidgetItemClickListener listener = actionBarView.rightWidgetListener;
        if (listener != null) {
        	// Throws ClassCastException if the bar's listener is any other type.
        	ActionBarListener actionbarlistener = (ActionBarListener)listener;
        	FileListAdapter adapter = actionbarlistener.adapter;
        	CheckBox selectAllBox = adapter.selectAllBox;
        	if (selectAllBox != null) {
        		// checkAll check status
    	        final boolean checked = !selectAllBox.isChecked();
    	        // check all items
    	        for(FileListAdapter.FileItem fileitem : adapter.items) {
    	        	fileitem.selected = checked;
    	        }
    	        // refresh views
    	        adapter.notifyDataSetChanged();
    	        adapter.updateSelection();
        	}
        	FileUtils.noOp();
        }
		
        if (actionBarView.rightWidgetClickListener != null) {
            View item = null;
            // Only a container with exactly one child passes that child; with none or several, the
            // listener gets null.
            if (actionBarView.rightContainer.getChildCount() == 1) {
                item = actionBarView.rightContainer.getChildAt(0);
            }
            actionBarView.rightWidgetClickListener.onItemClick(item);
        }
	}
}
