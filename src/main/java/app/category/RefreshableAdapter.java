/*
 * Turns the manager's image folder map into a two-level list. At the top level each row is a
 * folder key; once a folder is open, each row is one FileItem from that folder's list. browseLevel
 * and currentFolder record which level is shown, and getView and getCount read them together with
 * the mode 2 header shift of BaseFileAdapter. refreshItems fetches the map, key list and selection
 * map again, filters the keys and finds the open folder again among them. Rows reuse an
 * ItemViewHolder, whose right frame holds either a check box or an icon.
 */
package app.category;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import app.filebrowser.list.FileManager;
import app.filedialog.FileUtils;
import app.filebrowser.list.NavigationFragment;
import app.filedialog.FileItem;
import app.util.ActionUtils;
import app.util.CommonUtils;
import com.dq.filemanager.navigation.MyItemTextView;
import com.dq.filemanager.providers.FilelistManager;
import com.dq.filemanager.util.SearchButton;
import com.lwc.folder.R;

import file.ui.icon.IconDrawableManager;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

public class RefreshableAdapter extends BaseFileAdapter {
	    /**
	     * Holds one entry per filtered key, in the same order, and is rebuilt on every refresh.
	     */
	    public SelectableItem items[];
	    public ConcurrentHashMap<String, ArrayList<FileItem>> fileMap;
	    /**
	     * Checked state per folder key, read when binding top-level rows.
	     */
	    public ConcurrentHashMap<String, Boolean > selectMap;
	    public ArrayList<String> keys=new ArrayList<String>();
	    /**
	     * Is -1 while the folder list is shown, and otherwise the index of currentFolder in keys.
	     */
	    public int browseLevel=-1;
	    /**
	     * Key of the open folder, or the empty string at the top level.
	     */
	    public String currentFolder="";
	    public NavigationFragment.BrowseMode browseMode = NavigationFragment.BrowseMode.normal;

	    public RefreshableAdapter(Activity parent, FilelistManager fileManager,
				int type, IconDrawableManager iconResolver) {
			super(parent, fileManager, type, iconResolver);
			// Runs after super so that fileManager is already set.
			refreshItems();
		}

	    /**
	     * Re-reads the image folder map from the manager and rebuilds the rows. An open folder keeps
	     * its new index; one that is no longer a key sends the adapter back to the folder list.
	     */
	    public void refreshItems() {
			fileMap=fileManager.getImgFileMap();
			keys=fileManager.getImgFileMapKeyList();
			// Filtering happens before items is sized, so items and keys end up the same length.
			removeDuplicates();
			selectMap=fileManager.getImgFileMapSelect();
	        items = null;
	        final int length = keys.size();
	        this.items = new SelectableItem[length];
			for (int i = 0; i < length; i++) {
	            this.items[i] = new SelectableItem();
	            this.items[i].file = new File(keys.get(i));
	        }
			if (browseLevel != -1) {
				// For example, if currentFolder sat at index 2 and one earlier key was filtered
				// out, browseLevel becomes 1.
				browseLevel = keys.indexOf(currentFolder);
				if (browseLevel == -1)
					currentFolder = "";
			}
		}

	    /**
	     * Both refresh and initialize only rebuild the data; neither calls notifyDataSetChanged.
	     */
	    public void refresh() {
			refreshItems();
		}

	    public void initialize() {
			refreshItems();
		}
	    // Keeps only image paths and drops entries that differ just by letter case
	    public void removeDuplicates(){
			if(keys == null)
				return;
			
			int size = keys.size();
			String temp, temp_lower;
			ArrayList<String> tempDifferList = new ArrayList<String>();
			ArrayList<String> list_in_lower_case = new ArrayList<String>();
			// Null keys and keys that CommonUtils.isImageFile rejects are skipped. Among keys that
			// lower-case to the same string the first one stays, so "/s/Pic.png" followed by
			// "/s/pic.png" keeps only the first, if both pass the image check.
			for (int i = 0; i < size; i++) {
				temp = keys.get(i);
				if(temp == null)
					continue;
				if(CommonUtils.isImageFile(temp) == false)
					continue;
					temp_lower=temp.toLowerCase();
				if(!list_in_lower_case.contains(temp_lower)){
					list_in_lower_case.add(temp_lower);
					tempDifferList.add(temp);
				}
					
					
			}
			// The list object that keys refers to is rewritten in place, not replaced.
			keys.clear();
			keys.addAll(tempDifferList);
			list_in_lower_case.clear();
		}
	    /**
	     * Checked flag and file for one row.
	     */
	    public class SelectableItem {

	        public boolean checked;
	        public File file;

	    }
	    /**
	     * Holds the views of one navigation_list_item row and the SelectableItem bound to it; the
	     * right frame shows a check box or an icon, swapped to suit the mode.
	     */
	    public class ItemViewHolder implements CompoundButton.OnCheckedChangeListener {
			public TextView subTextView;
			public MyItemTextView textView;
			public ImageView drawableView;
			public ImageView topLine;
			public ViewGroup rightFrame;
			public CheckBox checkBox;
			public ImageView divider;
			public SelectableItem item;
			public ImageView iconView;

			/**
			 * Creates the check box on first use and adds it to the right frame when that frame is
			 * empty or holds something else. The box is neither focusable nor clickable, so
			 * touches go to the row.
			 */
			public void bindCheckBox() {
				if(checkBox == null){
					rightFrame.removeAllViews();
					checkBox = new CheckBox(activity);
					rightFrame.addView(checkBox);
					checkBox.setFocusable(false);
					checkBox.setClickable(false);
				}else{
					if(rightFrame.getChildCount() > 0){
						if(!(rightFrame.getChildAt(0) instanceof CheckBox)){
							rightFrame.removeAllViews();
							rightFrame.addView(checkBox);
						}
					}else{
						rightFrame.addView(checkBox);
					}
				}
				checkBox.setChecked(item.checked);
				// The listener is this holder, so later toggles write into whichever
				// SelectableItem is bound at that time.
				checkBox.setOnCheckedChangeListener(this);
			}

			/**
			 * A null drawable just empties the right frame.
			 */
			public void bindIcon(Drawable drawable) {
				if(drawable == null){
					rightFrame.removeAllViews();
				}else{
					if(iconView == null){
						rightFrame.removeAllViews();
						iconView = new ImageView(activity);
					}else{
						if(rightFrame.getChildCount() > 0){
							if(!(rightFrame.getChildAt(0) instanceof ImageView)){
								rightFrame.removeAllViews();
							}else{
								// The frame already shows an ImageView, so the method returns here
								// without setting the new drawable on it.
								return;
							}
						}
					}
					iconView.setImageDrawable(drawable);
					rightFrame.addView(iconView);
				}
				
			}

			public ItemViewHolder(ViewGroup view) {
				topLine = (ImageView) view.findViewById(R.id.hw_topline);
				drawableView = (ImageView) view.findViewById(R.id.hw_drawable);
				textView = (MyItemTextView) view.findViewById(R.id.hw_text);
				subTextView = (TextView) view.findViewById(R.id.hw_subtext);
				rightFrame = (ViewGroup) view.findViewById(R.id.hw_right_widget_frame);
				divider = (ImageView) view.findViewById(R.id.divider);
				// Stored as the view's tag so that getView can reuse it for a recycled row.
				view.setTag(this);
			}

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Writes only to the bound SelectableItem; selectMap and the FileItem flags stay
				// unchanged here.
				item.checked = isChecked;
			}

		}

	    @Override
	    public View getView(int position, View convertView, ViewGroup parent) {
	      	int addPosition;
			// mode 2 shows a search header as the first row
			if (mode != 2) {
				addPosition = 0;
			} else {
				if(position == 0){
					if(searchButton == null){
						searchButton = new SearchButton(activity);
						Drawable background = activity.getResources().getDrawable(R.color.default_background);
						searchButton.setBackgroundDrawable(background);
						searchButton.setBackgroundResource(R.drawable.setting_search_head);
					}

					searchButton.setId(CategorySubtypeView.FILE_MANAGER_FILE_SEARCH);
					return searchButton;
				}
				addPosition = 1;
			}
			position -= addPosition;
			if(convertView != null){
				// A recycled header cannot serve as a list row, so a fresh one is inflated below.
				if(convertView.getId() == CategorySubtypeView.FILE_MANAGER_FILE_SEARCH){convertView = null;}
			}

	        // The header view carries no holder, so it is never reused as a row.
	        ItemViewHolder holder = convertView != null && convertView != searchButton ? (ItemViewHolder) convertView.getTag() : null;
	        if (holder == null) {
	        	ViewGroup itemView = (ViewGroup) LayoutInflater.from(activity).inflate(
	                    R.layout.navigation_list_item, null);
	            convertView = itemView;
	        	holder = new ItemViewHolder(itemView);
	            
	        }
	        //第一层，显示具体种类
	        if (browseLevel==-1) {
	        	
	        	String itemPath=keys.get(position);
				// The row title is the text after the last slash; "/sdcard/DCIM", for example,
				// gives "DCIM".
				String name=itemPath.substring(itemPath.lastIndexOf("/")+1);
				final Resources res=activity.getResources();
				File file=new File(itemPath);
				ArrayList<FileItem> list=fileMap.get(itemPath);
				// A key with no list in the map returns the view with nothing bound, so the row
				// keeps whatever it last showed.
				if(list==null)
						return convertView;
	        	SelectableItem mItem = new SelectableItem();
                mItem.checked=selectMap.get(itemPath);
                
                holder.item = mItem;

                holder.divider.setVisibility(View.GONE);
     
                holder.topLine.setVisibility(View.GONE);
		
                // Mode 4 puts a check box in the right frame, and other modes show the enter arrow
                // there.
                if (mode==4) {//check mode
                	holder.textView.setIsShowCheckBox(true);
                	 holder.bindCheckBox();
				} else {
					holder.bindIcon(activity.getResources()
		                        .getDrawable(R.drawable.ic_list_enter));
				}
                   
                // A non-empty folder shows the icon of its first file and a count, so 12 files
                // give "12" followed by the ali_item text. An empty folder shows its modification
                // time and the ali_emptyfolder text.
                if(list.size() > 0){
                	holder.drawableView.setVisibility(View.VISIBLE);
    				holder.drawableView.setImageDrawable(iconResolver.getDrawable(list.get(0).getPath()));
    				holder.drawableView.setImageDrawable(FileManager.instance.getIcon(list.get(0).getPath(), 
    						new File(list.get(0).getPath())));
    				holder.subTextView.setText(ActionUtils.builder("")
    							.append(list.size())
    							.append( res.getText(R.string.ali_item)).toString());
    			}else{
    				holder.drawableView.setVisibility(View.GONE);
    				holder.subTextView.setText(
    						new StringBuilder()
    						.append(FileUtils.formatDateTimeLocal(activity, file.lastModified()))
    						.append(" ").toString() + res.getText(R.string.ali_emptyfolder));
    			}
				holder.textView.setTitles(name ,"",holder.subTextView);
				} else {
                    holder.topLine.setVisibility(View.GONE);
                    String folderPath = currentFolder;
                    // Inside a folder, position indexes the list mapped under currentFolder.
                    FileItem fileItem = fileMap.get(folderPath).get(position);
                    SelectableItem mItem = new SelectableItem();
                    mItem.checked = fileItem.selected;
                    File file=new File(fileItem.getPath());
                    
                    holder.item = mItem;

                    if (mode == 4) {
                    	holder.textView.setIsShowCheckBox(true);
                        holder.bindCheckBox();
                    } else {
                        // Outside mode 4, file rows have an empty right frame.
                        holder.bindIcon(null);
                    }
                    holder.divider.setVisibility(View.GONE);
                    final  String name=file.getName();
                    holder.drawableView.setVisibility(View.VISIBLE);
    				holder.drawableView.setImageDrawable(FileManager.instance.getIcon(name, file));
    			// The time and size come from the file on disk, not from the FileItem.
    			holder.subTextView.setText(FileUtils.formatDateTimeLocal(activity, file.lastModified())+" "+FileUtils.formatSize(file.length()));
    				holder.textView.setTitles(name ,null,null);
                }    
	     	 
	        // The id is the data index after the header shift.
	        convertView.setId(position);
			return convertView;
	    }

		@Override
		public int getCount() {
			int addItem = 0;
			if(this.mode == 2){
				addItem = 1;
			}
			if(browseLevel==-1)
				return keys.size()+addItem;
			else{
				// An open folder missing from the map gives zero rows, with no header even in mode
				// 2.
				if (fileMap.get(currentFolder)==null) {
					return 0;
				}
				// For example, mode 2 with 5 files in the open folder gives 6 rows.
				return (fileMap.get(currentFolder).size())+addItem;//add head view
			}
		}

	    @Override
	    public Object getItem(int position) {
	        // As in the base class, null for every position; getView reads the map directly.
	        return null;
	    }

	    @Override
	    public long getItemId(int id) {
	        return 0;
	    }

	}
