/*
 * Runs one action picked from the long-press action sheet of a CategorySubtypeView against data
 * fixed when the listener was built. Rename and detail use the single file; crush, delete and
 * share use the files array; copy and cut hand the paths array to a paste. Rename, crush, delete,
 * copy and cut end by calling FileUtils.emptyHook. Detail, share and an unmatched label return
 * before that call.
 */
package app.category;

import android.content.res.Resources;

import com.dq.filemanager.FileManagerAppFrame;
import com.lwc.folder.R;

import app.filebrowser.list.NavigationFragment;
import app.filedialog.CrushDialog;
import app.filedialog.DeleteDialog;
import app.filedialog.FileDetailDialog;
import app.filedialog.FileItem;
import app.filedialog.FileUtils;
import app.filedialog.RenameDialog;
import app.util.ActionUtils;

import tornevik.widget.ActionSheet;

public class ItemMenuListener implements ActionSheet.ItemListener {
		public final CategorySubtypeView browser;
		public final FileItem file;
		public final FileItem files[];
		public final String paths[];

		@Override
		public void onDismiss(ActionSheet sheet) {}

		@Override
		public void onItemClick(int which) {
			final Resources resources = browser.activity.getResources();
			// Labels are matched by text from the Category_longpress_item array, so which must
			// index that array in the sheet's order.
			final String actions[] = resources.getStringArray(R.array.Category_longpress_item);
			if (ActionUtils.isAction(browser.activity, R.string.actions_menu_rename, actions[which])) {
				RenameDialog dlg = new RenameDialog(browser.activity, R.string.dialog_title_rename, file);
				dlg.ownerView = browser.selfView;
				dlg.dialog.getWindow().setSoftInputMode(36);
				dlg.dialog.show();
			}else if (ActionUtils.isAction(browser.activity, R.string.actions_menu_Detail, actions[which])) {
				new FileDetailDialog(browser.activity, file).show(null);
				return;
			}else if (ActionUtils.isAction(browser.activity, R.string.actions_menu_Crush, actions[which])) {
				new CrushDialog(browser.activity, files).show(browser.selfView);
			}else if (ActionUtils.isAction(browser.activity, R.string.actions_menu_Delete, actions[which])) {
				new DeleteDialog(browser.activity, files).show(browser.selfView);
			}else if (ActionUtils.isAction(browser.activity, R.string.actions_menu_Share, actions[which])) {
				FileUtils.shareFileItems(browser.activity, files);
				return;
			}else if (ActionUtils.isAction(browser.activity, R.string.actions_menu_Copy, actions[which])) {
				// exitMode runs before the paste starts, in both the copy and cut branches.
				browser.exitMode();
				((FileManagerAppFrame) browser.activity).pasteLocalPaths(null,
						NavigationFragment.BrowseMode.paste, NavigationFragment.SelectMode.copy, paths);
			}else if (ActionUtils.isAction(browser.activity, R.string.actions_menu_Cut, actions[which])) {
				browser.exitMode();
				((FileManagerAppFrame) browser.activity).pasteLocalPaths(null,
						NavigationFragment.BrowseMode.paste, NavigationFragment.SelectMode.cut, paths);
			}else{
				return;
			}
			// Reached only after rename, crush, delete, copy or cut.
			FileUtils.emptyHook();
		}

		

		public ItemMenuListener(CategorySubtypeView browser, FileItem fileItem, FileItem files[], String paths[]) {
			this.browser = browser;
			this.file = fileItem;
			this.files = files;
			this.paths = paths;
		}
	}
