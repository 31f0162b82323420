/*
 * Action bar right-widget click listener that keeps the file list adapter passed at construction.
 */
package app.filebrowser.list;

import tornevik.widget.ActionBar.ActionBarView;

public class ActionBarListener implements ActionBarView.OnRightWidgetItemClickListener {
	public final FileListAdapter adapter;

	public ActionBarListener(FileListAdapter adapter) {
		this.adapter = adapter;
	}
}
