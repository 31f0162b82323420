/*
 * Shows a fixed set of category entries in the order of categoryIds, each drawn in a reused row
 * layout whose child views are cached in a CategoryViewHolder. getView looks each id up in
 * itemTable to get its icon and title. For ids below 1011 it also asks the FilelistManager for a
 * file count. Each returned row carries its category id as its view id.
 */
package app.category;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.DisplayUtils;
import com.dq.filemanager.providers.FilelistManager;
import com.lwc.folder.R;

public class CategoryAdapter extends BaseAdapter {
	/**
	 * Caches the three child views of one row so a recycled row skips the findViewById calls.
	 */
	public class CategoryViewHolder {
		public TextView titleView;
		public ImageView iconView;
		public TextView countView;
	}
	public Activity activity;
	public FilelistManager fileManager;
	/**
	 * Sets the display order of the rows. Every id here has a row in itemTable, but that table is
	 * in a different order, so lookups go by id rather than by index.
	 */
	public int[] categoryIds = { 1001,
			1003, 1002,
			1004,
			1006, 1005,
			1011, 1013,
			1012};

	// rows: category id, icon, title, color
	public int[][] itemTable = { { 1001,
		R.drawable.ic_filemanager_photo_normal, R.string.CategoryItemPic,
		R.drawable.color_image }, { 1003,
		R.drawable.ic_filemanager_video_normal, R.string.CategoryItemVideo,
		R.drawable.color_video }, { 1002,
		R.drawable.ic_filemanager_music_normal, R.string.CategoryItemMusic,
		R.drawable.color_audio }, { 1004,
		R.drawable.ic_filemanager_apk_normal, R.string.CategoryItemApk,
		R.drawable.color_apk }, { 1006,
		R.drawable.ic_filemanager_zip_normal, R.string.CategoryItemZip,
		R.drawable.color_zip }, { 1005,
		R.drawable.ic_filemanager_file_normal, R.string.CategoryItemText,
		R.drawable.color_document }, {1011,
        R.drawable.slt_main_encry,R.string.fm_file_encrypt,R.drawable.color_document},
        {1013,
        	R.drawable.slt_main_appmanager, R.string.fm_app_manager, R.drawable.color_document},
        { 1012,
        	R.drawable.slt_main_onekey, R.string.fm_about_us, R.drawable.color_document }};

	public CategoryAdapter(Activity context, FilelistManager fm) {
		activity = context;
		fileManager = fm;
	}

	@Override
	public int getCount() {
		return categoryIds.length;
	}

	@Override
	public Object getItem(int position) {
		// Both the item and the id are just the position; the category id is carried by the
		// returned view instead.
		return position;
	}

	@Override
	public long getItemId(int id) {
		return id;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View rootView = null;
		final CategoryViewHolder holder;
		// A new row is inflated with its holder stored as the tag, while a recycled row gets its
		// holder back from that tag.
		if (convertView == null) {
			rootView = LayoutInflater.from(activity).inflate(
					R.layout.category_mainview_item, null);
			holder = new CategoryViewHolder();
			holder.titleView = (TextView) rootView
					.findViewById(R.id.category_item_text);
			holder.iconView = (ImageView) rootView
					.findViewById(R.id.category_item_image);
			holder.countView = (TextView) rootView
					.findViewById(R.id.category_item_num);
			rootView.setTag(holder);
			// Every row has a fixed height of 110 dp, converted through DisplayUtils.dpToPx.
			rootView.setLayoutParams(new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT,(int)DisplayUtils.dpToPx(activity, 110.0F)));
		} else {
			rootView = convertView;
			holder = (CategoryViewHolder) rootView.getTag();
		}
		int category = categoryIds[position];
		int title = 0;
		int icon = 0;
		// Linear search by id: position 1, for example, gives id 1003, which matches the second
		// table row, so icon becomes that row's item[1] and title its item[2].
		for (int index = 0, size = itemTable.length; index < size; ++index) {
			int[] item = itemTable[index];
			if (item[0] == category) {
				title = item[2];
				icon = item[1];
				break;
			}
		}
		
		holder.iconView.setImageResource(icon);
		
		// ids from 1011 on are tool entries without a file count
		if(category < 1011){
    		// With no fileManager, the count view shows the CategoryNumNone text.
    		holder.titleView.setText(activity.getResources().getString(title));
    		if(fileManager != null){
    			int fileCount=fileManager.GetFileCount(category);
    			holder.countView.setText(String.valueOf(fileCount));
    		}else{
    			holder.countView.setText(R.string.CategoryNumNone);
    		}
    		// Made visible again because a recycled row may come from a tool entry where this view
    		// was hidden.
    		holder.countView.setVisibility(View.VISIBLE);
    	}else{
    		holder.countView.setVisibility(View.GONE);
			holder.titleView.setText(activity.getResources().getString(title));
    	}
		
		// Lets the caller read the category id from the view rather than from the position.
		rootView.setId(category);
		return rootView;
	}

}
