/*
 * Runs one action picked from an action sheet against an entry of the image folder view shown by a
 * CategorySubtypeView. The entry is resolved from the adapter's browse state. At the top level the
 * position picks a folder path from the manager's key list; inside a folder it picks that folder's
 * FileItem. The chosen label, taken from the string array menuResId, is matched against each
 * action string. The matching branch opens a dialog, starts a copy or cut paste, or shares the
 * file. Delete, copy and cut on a folder act on the FileItems mapped under its path rather than on
 * the folder itself.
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
import app.filedialog.FileSystemHelper;
import app.filedialog.RenameDialog;
import app.util.ActionUtils;

import file.model.FileSystemObject;

import tornevik.widget.ActionSheet;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;

public class FileMenuListener implements ActionSheet.ItemListener {
		public final CategorySubtypeView browser;
		/**
		 * position indexes the list shown when the sheet was built; menuResId names the string
		 * array that the chosen index is looked up in.
		 */
		public final int position, menuResId;

		@Override
		public void onDismiss(ActionSheet sheet) {}
		
		@Override
		public void onItemClick(int which) {
			FileItem fileItem = null;
			File file = null;
			
			// The browser's adapter must be a RefreshableAdapter; a browseLevel of -1 means the
			// folder list is on screen, so the position picks a folder key.
			if (((RefreshableAdapter) browser.adapter).browseLevel==-1) {
				String filePath = (String) browser.fileListManager.getImgFileMapKeyList().get(position); 
				file = new File(filePath);
			} else {
				String folderPath = ((RefreshableAdapter) browser.adapter).currentFolder;
				fileItem = ((ArrayList<FileItem>)browser.fileListManager.getImgFileMap().get(folderPath)).get(position);
				file = new File(fileItem.getPath());
			}
			final Resources resources = browser.activity.getResources();
			// Actions are matched by label text, so which must be a valid index into this array.
			final String actions[] = resources.getStringArray(menuResId);
			if (ActionUtils.isAction(browser.activity, R.string.actions_menu_Detail, actions[which])) {
				FileSystemObject fso = FileSystemHelper.fromFile(file);
				// The detail dialog gets a FileItem built fresh from the file, not the one stored
				// in the map.
				fileItem =  new FileItem(fso, 0);
				new FileDetailDialog(browser.activity, fileItem).show(null);
			}else if (ActionUtils.isAction(browser.activity, R.string.actions_menu_Crush, actions[which])) {
				// Without write access, crush and delete end here without any message.
				if (!file.canWrite())
					return;
				FileSystemObject fso = FileSystemHelper.fromFile(file);
				FileItem[] fileItems = new FileItem[1];
				fileItem =  new FileItem(fso, 0);
				fileItems[0] = fileItem;
				new CrushDialog(browser.activity, fileItems).show(null);
			}else if (ActionUtils.isAction(browser.activity, R.string.actions_menu_delete, actions[which])) {
				if (!file.canWrite())
					return;
				if (file.isDirectory()) {
					// Deleting a folder targets the FileItems mapped under its absolute path, so
					// that path must be a key of the image map.
					ArrayList<FileItem> list=browser.fileListManager.getImgFileMap().get(file.getAbsolutePath());
					FileItem[] files = new FileItem[list.size()];
					for (int i = 0; i < list.size(); i++) {
						files[i] = list.get(i);
					}
					new DeleteDialog(browser.activity, files).show(browser.selfView);
				} else {
					FileItem[] files = new FileItem[1];
					files[0] = new FileItem(FileSystemHelper.fromFile(file), 1001);
					new DeleteDialog(browser.activity, files).show(browser.selfView);
				}

			}else if (ActionUtils.isAction(browser.activity, R.string.actions_menu_rename, actions[which])) {
				RenameDialog dlg = new RenameDialog(browser.activity, R.string.dialog_title_rename, new FileItem(FileSystemHelper.fromFile(file), 1001));
				dlg.ownerView = browser.selfView;
				dlg.dialog.getWindow().setSoftInputMode(36);
				dlg.dialog.show();
			}else if (ActionUtils.isAction(browser.activity, R.string.actions_menu_Copy, actions[which])) {
				if (!file.canRead())
					return;
				if (file.isDirectory()) {
					// In every copy and cut branch, exitMode runs before pasteLocalPaths hands the
					// paths over.
					browser.exitMode();
					ArrayList<FileItem> list=browser.fileListManager.getImgFileMap().get(file.getAbsolutePath());
					String[] paths = new String[list.size()];
					for (int i = 0; i < list.size(); i++) {
						paths[i] = list.get(i).getPath();
					}
					((FileManagerAppFrame) browser.activity).pasteLocalPaths(null,
							NavigationFragment.BrowseMode.paste, NavigationFragment.SelectMode.copy, paths);
				} else {
					browser.exitMode();
					browser.exitMode();
					String[] paths = new String[1];
					paths[0] = file.getAbsolutePath();
					((FileManagerAppFrame) browser.activity).pasteLocalPaths(null,
							NavigationFragment.BrowseMode.paste, NavigationFragment.SelectMode.copy, paths);
				}


			}else if (ActionUtils.isAction(browser.activity, R.string.actions_menu_Cut, actions[which])) {
				// Cut needs both read and write access, while copy needs only read access.
				if (!file.canRead() || !file.canWrite())
					return;
				if (file.isDirectory()) {
					browser.exitMode();
					ArrayList<FileItem> list=browser.fileListManager.getImgFileMap().get(file.getAbsolutePath());
					String[] paths = new String[list.size()];
					for (int i = 0; i < list.size(); i++) {
						paths[i] = list.get(i).getPath();
					}
					((FileManagerAppFrame) browser.activity).pasteLocalPaths(null,
							NavigationFragment.BrowseMode.paste, NavigationFragment.SelectMode.cut, paths);
				} else {
					browser.exitMode();
					String[] paths = new String[1];
					paths[0] = file.getAbsolutePath();
					((FileManagerAppFrame) browser.activity).pasteLocalPaths(null,
							NavigationFragment.BrowseMode.paste, NavigationFragment.SelectMode.cut, paths);
				}

			}else if (ActionUtils.isAction(browser.activity, R.string.actions_menu_Share, actions[which])) {
				// Share sends exactly the one resolved file, even when the entry is a folder.
				LinkedList<File> list = new LinkedList<File>();
				list.add(file);
				
				FileUtils.shareFiles(browser.activity, list);
			}
		}
		public FileMenuListener(CategorySubtypeView browser, int position, int menuResId) {
			this.browser = browser;
			this.position = position;
			this.menuResId = menuResId;
		}
	}
