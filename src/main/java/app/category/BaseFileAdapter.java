/*
 * Feeds a list of file rows from a FilelistManager, with the mode field choosing the source: the
 * search list in mode 3, the selection in mode 4 and the current folder otherwise. Mode 2 adds a
 * search header as the first row. getView and getCount both account for that header, and getView
 * shifts positions by one past it. Each file row is built as a DrawableTextItem and drawn through
 * a DrawableText2ItemView. The constructor registers a refresher on the shared volume manager that
 * calls notifyDataSetChanged when invoked.
 */
package app.category;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import app.filebrowser.list.FileManager;
import app.filedialog.FileItem;
import app.filedialog.FileUtils;
import app.item.BaseItem;
import app.item.DrawableTextItem;
import app.prefs.PreferenceStore;
import app.prefs.SettingKey;
import com.dq.filemanager.providers.FilelistManager;
import com.dq.filemanager.util.SearchButton;
import com.lwc.folder.R;

import file.ui.icon.IconDrawableManager;

import tornevik.widget.itemview.DrawableText2ItemView;

import java.io.File;

public class BaseFileAdapter extends BaseAdapter {
		    /**
		     * Read on every getView and getCount call; values 2, 3 and 4 get special handling, and
		     * any other value lists the current folder.
		     */
		    public int mode;
		    /**
		     * Created on the first header request and reused afterwards, so the header is always
		     * the same view instance.
		     */
		    public SearchButton searchButton;
		    public Activity activity;
		    public FilelistManager fileManager;
		    public IconDrawableManager iconResolver;

		    public BaseFileAdapter(Activity parent, FilelistManager fileManager,
					int type, IconDrawableManager iconResolver) {
			super();
			this.activity = parent;
			this.fileManager = fileManager;
			this.iconResolver = iconResolver;
		    
			// Assigning this field replaces any refresher set before, so only the most recently
			// constructed adapter is reached through it.
			FileManager.instance.volumeManager.secondaryRefresher = new FileManager.Refreshable() {
				@Override
				public void refresh() {
					notifyDataSetChanged();
				}
			};
		}
		    
		    @Override
		    public View getView(int position, View convertView, ViewGroup parent) {
		      	int addPosition;
				// mode 2 shows a search header as the first row
				if (mode != 2) {
					addPosition = 0;
				} else {
					// Position 0 is the header, so list position 3, for example, becomes file
					// index 2 after the shift below.
					if(position == 0){
						if(searchButton == null){
							searchButton = new SearchButton(activity);
							Drawable background = activity.getResources().getDrawable(R.color.default_background);
							searchButton.setBackgroundDrawable(background);
							searchButton.setBackgroundResource(R.drawable.setting_search_head);
						}

						// This id marks the view so a recycled header can be recognised later.
						searchButton.setId(CategorySubtypeView.FILE_MANAGER_FILE_SEARCH);
						return searchButton;
					}
					addPosition = 1;
				}
				position -= addPosition;
				if(convertView != null){
					// A recycled header cannot serve as a file row, so it is dropped and a fresh
					// row view is created below.
					if(convertView.getId() == CategorySubtypeView.FILE_MANAGER_FILE_SEARCH){convertView = null;}
				}

				FileItem fileItem;
				// mode 3 lists search results, mode 4 the selection
				if (mode == 3) {
					fileItem = fileManager.getSearchList().get(position);
				} else if (mode == 4) {
					fileItem = fileManager.getSelectList().get(position);
				} else {
					fileItem = fileManager.getCurrentFileInfo(position);
				}

				if (fileItem != null) {
					String name = fileItem.getName();
					DrawableTextItem item = new DrawableTextItem(name);
					item.title = name;
					// The subtitle is the formatted modification time, a space, then the formatted
					// size.
					item.subTitle = new StringBuilder().append(FileUtils.formatTimestamp(activity, fileItem.getLastModified()))
							.append(" ").append(FileUtils.formatSize(fileItem.getSize())).toString();
					{
						item.drawable = iconResolver.getDrawable(
								fileItem.getPath());
					}
					File file=new File(fileItem.getPath());
					item.drawable = FileManager.instance.getIcon(fileItem.getPath(), 
							file);
					// Paths ending in "rar" get the generic file icon in place of the one set just
					// above.
					if(fileItem.getPath().endsWith("rar")){
						item.drawable = activity.getResources().getDrawable(R.drawable.ic_file_normal);
					}
					// Rows show check boxes only in mode 4, and checked mirrors the item's
					// selected flag.
					item.mode = mode == 4 ? BaseItem.ItemMode.CHECK_MODE : BaseItem.ItemMode.NORMAL_MODE;
					item.checked = fileItem.selected;
					// A new view is reset once after creation; a recycled view only receives the
					// new item through setObject.
					if(convertView == null){
						DrawableText2ItemView itemView = (DrawableText2ItemView) item.createView(activity, null);
						convertView = itemView;
						itemView.reset();
					}else{
						Log.v("tag", "positon " + position + " convertView is not null, " + convertView);
					}
					((DrawableText2ItemView) convertView).setObject(item);
					
					// Names with a leading dot count as hidden and are dimmed to half opacity when
					// the show-hidden setting is on; other names are set back to full opacity
					// because a recycled view may still be dimmed.
					if(!name.startsWith(".")){
						convertView.setAlpha(1f);
					}else{
						PreferenceStore.getPreferences();
						SettingKey showHidden = SettingKey.SETTINGS_SHOW_HIDDEN;
						if(PreferenceStore.getPreferences().getBoolean(showHidden.key, (Boolean) showHidden.defaultValue)){
							convertView.setAlpha(0.5f);
						}
					}

				}

				// The id is the data index after the header shift, not the list position.
				convertView.setId(position);
				return convertView;
		    }

			@Override
			public int getCount() {
				int addItem = 0;
				// Mode 2 adds one row for the header; mode 3 returns the search list size
				// directly, ahead of the null check on fileManager.
				if(this.mode == 2){
					addItem = 1;
				}else if(this.mode == 3){
					return fileManager.getSearchList().size();
				}
				if(fileManager != null){
					return fileManager.GetWorkingFileCount() + addItem;
				}else{
					return 0;
				}
			}

		    @Override
		    public Object getItem(int position) {
		        // Always null; getView reads row data from fileManager instead.
		        return null;
		    }

		    @Override
		    public long getItemId(int id) {
		        // Every row reports id 0; getView stores the data index in the view id instead.
		        return 0;
		    }

		}
