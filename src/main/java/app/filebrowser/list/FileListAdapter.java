/*
 * Backs a scroll-over list view with the files of the controller's current directory, wrapping
 * each File in a FileItem that carries a selection flag. The mode decides which rows show. In
 * normal mode a pulled-down search button can take row 0 and shift every file down by one. In
 * search mode only items matching the lowercased query are listed, and in select and getcontext
 * modes rows carry check boxes whose state feeds the action bar title and footer items. Folder
 * taps push the current path and scroll position onto a stack; refresh(), the Refreshable
 * callback, reloads the files and posts a handler message that restores a saved position or
 * scrolls to the top, then unlocks drawing.
 */
package app.filebrowser.list;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import app.filedialog.FileUtils;

import app.util.DisplayUtils;
import app.filebrowser.list.NavigationFragment.BrowseMode;

import com.dq.filemanager.activities.GetContextActivity;
import com.dq.filemanager.navigation.MyItemTextView;
import com.dq.filemanager.util.ScrollOverListView;
import com.dq.filemanager.util.SearchButton;
import com.lwc.folder.R;

import tornevik.widget.ActionBar.ActionBarView;
import tornevik.widget.FooterBar.FooterBarButton;
import tornevik.widget.FooterBar.FooterBarItem;
import tornevik.widget.FooterBar.FooterBarMenu;
import tornevik.widget.searchview.SearchView;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Stack;

public class FileListAdapter extends BaseAdapter implements
		AdapterView.OnItemClickListener, FileManager.Refreshable, AdapterView.OnItemLongClickListener {

	public Context context = null;
	
	/**
	 * Only used while search is active in onItemClick, where it is cast to NavigationHost.
	 */
	public Host host = null;

	// this is the data
	public class FileItem {
		public File file;
		/**
		 * Set by check box changes and item taps; read by updateSelection and getSelectedFiles.
		 */
		public boolean selected;
	};

	public FileManager controller;

	/**
	 * Rebuilt by setFiles on every reload; also the lock held during the handler's scroll-to-top
	 * step.
	 */
	public FileItem[] items;

	public ScrollOverListView listView;

	/**
	 * Row index to restore on the next handler message 0; -1 means none. Set from a popped
	 * PathEntry in refresh.
	 */
	public int pendingScrollPosition = -1;
	/**
	 * True between a folder tap in onItemClick and the next refresh, which then scrolls to the top
	 * instead of restoring a position.
	 */
	public boolean navigating = false;

	public NavigationFragment.BrowseMode mode = BrowseMode.normal;

	/**
	 * Mirrors mode == select, kept separately so setMode can tell whether select mode was already
	 * on.
	 */
	public boolean selectMode;

	/**
	 * Items whose lowercased name contains searchQuery, or all items when the query is null; these
	 * are the rows in search mode.
	 */
	public LinkedList<FileItem> filteredItems = new LinkedList<FileItem>();

	/**
	 * Told first on every refresh, before the select-mode early return.
	 */
	public FileManager.Refreshable dataListener;

	public FileManager.FileSelectListener longClickListener;

	public ActionBarView actionBar;
	public CheckBox selectAllBox;
	public FooterBarButton footerButton;
	public FooterBarMenu footerMenu;
	/**
	 * Ids of the footer button item and menu entry that are enabled only while at least one item
	 * is selected.
	 */
	public int footerButtonId;
	public int footerMenuId;

	/**
	 * Lowercased by the query listener; null means no filter.
	 */
	public String searchQuery;
	public SearchView searchView;
	public View.OnClickListener searchClickListener;
	/**
	 * Set when a pull-down adds the search button; cleared by setMode, and by refresh at the root.
	 */
	public boolean searchButtonShown;
	/**
	 * When set, the next item tap first clears search focus, leaves select mode through the host's
	 * owner and hides the soft keyboard.
	 */
	public boolean searchActive;
	public SearchButton searchButton;
	public ScrollOverListView.OnScrollOverListener scrollOverListener = new ScrollOverListView.OnScrollOverListener() {

		@Override
		public boolean onTouchUp(MotionEvent ev) {
			return false;
		}

		@Override
		public boolean onTouchDown(MotionEvent ev) {
			return false;
		}

		@Override
		public boolean onPullUp(MotionEvent ev, int amount) {
			return false;
		}

		@Override
		public boolean onPullDown(MotionEvent ev, int amount) {
			// Shown only below the root, in normal mode, when not already shown, and for pulls
			// past 20; e.g. a pull of 25 in a subfolder shows it, 15 does not.
			boolean show = !controller.isAtRoot()
					&& mode == BrowseMode.normal
					&& !searchButtonShown
					&& amount > 20;
			// Never shown when the context is a GetContextActivity; notifyDataSetChanged makes
			// getCount add one row for the button.
			if (show && !(context instanceof GetContextActivity)) {
				searchButton = new SearchButton(context);
				searchButton.setOnClickListener(searchClickListener);
				Drawable bg_drawable=context.getResources().getDrawable( R.color.default_background );
				searchButton.setBackgroundDrawable(bg_drawable);
				searchButton.setBackgroundResource(R.drawable.setting_search_head);
				searchButtonShown = true;
				notifyDataSetChanged();
			}
			return false;
		}

		@Override
		public boolean onMove(MotionEvent ev, int amount) {
			return false;
		}

	};

	/**
	 * Message 0 restores pendingScrollPosition and message 1 scrolls to the top; both then unlock
	 * the drawing that refresh locked, and redraw.
	 */
	public Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {

			switch (msg.what) {
			case 0: {
				// restore list position

				if (pendingScrollPosition != -1) {

					listView.setSelectionFromTop(pendingScrollPosition, 0);
					pendingScrollPosition = -1;
				}
			}
				break;
			case 1: {
				// scroll to top
				int androidVersion = 0;
				try {
					// Build.VERSION.SDK is a string; if it doesn't parse, the version stays 0 and
					// the smooth-scroll path is used.
					androidVersion = Integer.valueOf(android.os.Build.VERSION.SDK);
				} catch (NumberFormatException e) {
					
				}
				synchronized (items) {
					if (androidVersion >= Build.VERSION_CODES.KITKAT) {
						int childCount = listView.getChildCount();
						if (childCount >= 1) {
							int listHeight = listView.getHeight();
							// Scrolls up one list height per step, with enough steps for all items
							// at the visible rows per screen, plus one; e.g. 45 items and 10
							// visible children give 5 steps.
							int times= items.length / childCount + 1;
							for (int i=0;i<times;i++){
								listView.scrollListBy(-listHeight);
							}
						}
					} else {
						// A zero duration jumps straight to position 0.
						listView.smoothScrollToPositionFromTop(0, 0, 0);

					}
				}
				break;
			}

			}

			// Runs after either case, and for any other message code as well.
			listView.setLockDraw(false);
			listView.invalidate();

		}
	};
	/**
	 * Paths kept alongside pathStack so refresh can cheaply check whether the current folder has a
	 * saved entry; replaced with a new list in the constructor.
	 */
	public List<String> pathHistory = new ArrayList<>();
	/**
	 * Each entry stores a folder path and its first visible row at the moment a subfolder in it
	 * was tapped.
	 */
	public Stack<PathEntry> pathStack;
	
	public class PathEntry {
		public String path;
		public int scrollPosition;
	}

	public interface Host {
	}

	// this gets instantiated and passed the data, and it is told what item to
	// render
	public FileListAdapter(Context context, View parent,
			FileManager controller) {
		// The no-item hint view, hidden on each getCount and shown by showEmptyHint.
		requestGroup = parent.findViewById(R.id.noitemhint);

		ScrollOverListView listView = (ScrollOverListView) parent.findViewById(R.id.list);
		this.controller = controller;
		// Called before context and listView are assigned; the list view is attached to this
		// adapter only afterwards.
		setFiles(controller.getFiles());
		this.context = context;
		this.listView = listView;
		listView.setDivider(null);
		listView.setAdapter(this);
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
		this.listView.setOnScrollOverListener(scrollOverListener);

		// allow controller to invalidate data
		controller.thumbnailCache.listAdapter = new FileManager.Refreshable() {
			@Override
			public void refresh() {
				notifyDataSetChanged();
			}
		};

		pathStack = new Stack<PathEntry>();
		pathHistory = new ArrayList<String>();
	}

	public View requestGroup;

	/**
	 * Entering select mode from another mode clears every selection, disables the footer item and
	 * menu entry, unchecks select-all and reloads the files; staying in select mode only hides the
	 * search button. Leaving select mode hides the search button and reloads the files.
	 */
	public void setMode(NavigationFragment.BrowseMode mode) {
		this.mode = mode;
		boolean wasSelectMode = selectMode;
		selectMode = mode == BrowseMode.select;
		if (selectMode) {
			if (wasSelectMode){
				searchButtonShown = false;
			} else {
				for (FileItem item : items) {
					item.selected = false;
				}

				if (footerButton != null) {
					FooterBarItem buttonSelect = footerButton
							.getItem(footerButtonId);
					if (buttonSelect != null) {
						buttonSelect.setItemEnabled(false);
						buttonSelect.setClickable(false);
						buttonSelect.setEnabled(false);
					}
				}
				if (footerMenu != null) {
					footerMenu.setItemEnabled(footerMenuId, false);
				}
				if (selectAllBox != null)
					selectAllBox.setChecked(false);
				searchButtonShown = false;

				setFiles(controller.getFiles());
			}
		} else {
			searchButtonShown = false;
			setFiles(controller.getFiles());
			
		}

		notifyDataSetChanged();
	}

	/**
	 * Counts selected items and shows the count in the action bar title. The select-all box is
	 * checked only when no item is unselected, which includes an empty list. The footer items are
	 * enabled and given the enabled text color only when at least one item is selected. Does
	 * nothing without an action bar.
	 */
	public final void updateSelection() {
		if (actionBar == null)
			return;

		// count
		int selected = 0;
		boolean allSelected = true;
		for (FileItem item : items) {
			if (item.selected) {
				selected++;
			} else {
				allSelected = false;
			}
		}

		actionBar.setTitle(context.getResources().getQuantityString(
				R.plurals.numberOfSelected, selected, selected));
		if (selectAllBox != null) {
			selectAllBox.setChecked(allSelected);
		}

		if (footerButton != null) {
			boolean enableButton = selected != 0;
			FooterBarItem buttonSelect = footerButton.getItem(footerButtonId);
			if (buttonSelect != null) {
				buttonSelect.setItemEnabled(enableButton);
				buttonSelect.setClickable(enableButton);
				buttonSelect.setEnabled(enableButton);
			}

			// Looks up the same footer item by footerButtonId to set its text color.
			FooterBarItem buttonCopy = footerButton.getItem(footerButtonId);
			Resources re = context.getResources();
			if (selected == 0) {
				buttonCopy.setItemTextColor(re
						.getColor(R.color.button_text_color_ok_disable));
			} else {
				buttonCopy.setItemTextColor(re
						.getColor(R.color.button_text_color_ok));
			}
		}

		if (footerMenu != null) {
			boolean enableMenu = selected != 0;
			footerMenu.setItemEnabled(footerMenuId, enableMenu);
			FooterBarItem menuMove = footerMenu.getItem(footerMenuId);
			if (selected == 0) {
				menuMove.setItemTextColor(context.getResources().getColor(
						R.color.button_text_color_ok_disable));
			} else {
				menuMove.setItemTextColor(context.getResources().getColor(
						R.color.button_text_color_ok));
			}
		}
	}

	/**
	 * Hides the hint on each call and shows it again only when the current mode has no rows. With
	 * the search button the count is the file count plus one and no hint is shown; in search mode
	 * it is the filtered count; otherwise the full file count. E.g. 3 files with the button shown
	 * give 4 rows.
	 */
	@Override
	public int getCount() {
		// set empty hint
		requestGroup.setVisibility(View.INVISIBLE);
		listView.setVisibility(View.VISIBLE);
		if (hasSearchButton()) {
			return items.length + 1;
		} else {
			if (mode == BrowseMode.search) {
				if (filteredItems.size() == 0)
					showEmptyHint(true);
				return filteredItems.size();
			} else {
				if (items.length < 1) {
					showEmptyHint(false);

				}
				return items.length;
			}
		}
	}

	@Override
	public Object getItem(int i) {
		return itemAt(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	/**
	 * Caches a row's views and is stored as the row's tag; it also listens to the row's check box.
	 */
	public class ItemViewHolder implements CompoundButton.OnCheckedChangeListener {
		public FileItem item;
		public ImageView thumbnail;
		public ImageView icon;
		public ImageView topLine;
		public CheckBox checkBox;
		public TextView subtitle;
		public MyItemTextView title;
		public ViewGroup rightFrame;

		public ItemViewHolder(ViewGroup view) {

			topLine = (ImageView) view.findViewById(R.id.hw_topline);
			icon = (ImageView) view.findViewById(R.id.hw_drawable);
			title = (MyItemTextView) view.findViewById(R.id.hw_text);
			subtitle = (TextView) view.findViewById(R.id.hw_subtext);
			rightFrame = (ViewGroup) view.findViewById(R.id.hw_right_widget_frame);

			view.setTag(this);
		}

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			// Writes into whichever item getView last bound to this holder.
			this.item.selected = isChecked;
			refreshSelection(FileListAdapter.this);
		}

		/**
		 * Creates the check box on first use, replacing the frame's contents; later calls put it
		 * back if the frame holds something else. In getcontext mode the box is not clickable, so
		 * only row taps change the selection.
		 */
		public void showCheckBox() {
			if (checkBox == null) {
				rightFrame.removeAllViews();
				checkBox = new CheckBox(context);
				rightFrame.addView(checkBox);
				checkBox.setFocusable(false);
				if (mode == BrowseMode.getcontext) {
					checkBox.setClickable(false);
				}
			} else if (rightFrame.getChildCount() > 0) {
				if (!(rightFrame.getChildAt(0) instanceof CheckBox)) {
					rightFrame.removeAllViews();
					rightFrame.addView(checkBox);
				}
			} else {
				rightFrame.addView(checkBox);
			}

			// On a reused holder the listener already attached is this same holder, so this call
			// writes the same value back and updates the selection display.
			checkBox.setChecked(this.item.selected);
			checkBox.setOnCheckedChangeListener(this);
		}

		/**
		 * Null clears the frame. Otherwise the thumbnail view is created once; if an ImageView is
		 * already in the frame, the call returns without setting the new drawable.
		 */
		public void setRightDrawable(Drawable drawable) {
			if (drawable == null) {
				rightFrame.removeAllViews();
				return;
			} else {
				if (thumbnail == null) {
					rightFrame.removeAllViews();
					thumbnail = new ImageView(context);
				} else if (rightFrame.getChildCount() > 0) {
					if (rightFrame.getChildAt(0) instanceof ImageView) {
						return;
					} else {
						rightFrame.removeAllViews();
					}
				}
				thumbnail.setImageDrawable(drawable);
				rightFrame.addView(thumbnail);
			}
		}
	}

	// this needs to create the view (its creating the info on how a item let
	// the o/s know with this view item.
	@Override
	public View getView(final int i, View view, ViewGroup parent) {

		// Row 0 is the search button itself while it is shown.
		if (i == 0 && hasSearchButton()) {
			return searchButton;
		}
		

		ItemViewHolder holder = null;

		// The search button view has no holder tag, so it is never reused as a file row.
		if (view != null && view != searchButton) {
			holder = (ItemViewHolder) view.getTag();
		}
		if (holder == null) {
			final ViewGroup viewGroup = (ViewGroup) LayoutInflater.from(context)
					.inflate(R.layout.navigation_list_item, null);

			holder = new ItemViewHolder(viewGroup);
			view = viewGroup;
		}
		// The first file row below the search button gets a top divider line.
		boolean withTopdiver = i==1&&hasSearchButton();
		holder.topLine.setVisibility(withTopdiver?View.VISIBLE:View.INVISIBLE);
		FileItem item = itemAt(i);

		if (item == null) {
			// empty hint
			return view;
		}

		File file = item.file;

		holder.item = item;

		boolean isFolder = file.isDirectory();

		// check if it is folder
		Resources res = context.getResources();

		if (isFolder) {
			holder.icon.setImageDrawable(null);
			holder.icon.setVisibility(View.GONE);
			// listFiles returns null when the folder can't be listed, which is shown the same as
			// an empty folder.
			File[] list = file.listFiles();

			if (list != null && list.length > 0) {
				holder.subtitle.setText(new StringBuilder(" ").append(
						list.length).append(res.getText(R.string.ali_item))
						.toString());
			} else {
				holder.subtitle.setText(new StringBuilder(" ").append(
						res.getText(R.string.ali_emptyfolder)).toString());
			}
			String filenameString =  file.getName();
			// Folder titles get the controller's display name and the subtitle view; file titles
			// get null for both.
			holder.title.setTitles(filenameString, controller.displayName(file), holder.subtitle);
			controller.displayName(file);
		} else {
			String filenameString = file.getName();
			holder.icon.setVisibility(View.VISIBLE);

			// set icon
			Drawable d = controller.getIcon(filenameString, file);

			holder.icon.setImageDrawable(d);

			// set detail
			holder.subtitle.setText(FileUtils.formatTimestamp(context, file.lastModified()) + " "  + FileUtils.formatSize(file.length()));

			holder.setRightDrawable(null);

			holder.title.setTitles(filenameString, null, null);
		}

		// Hidden files are drawn at half opacity.
		view.setAlpha(file.isHidden() ? 0.5f : 1.0f);
		
		holder.title.setIsShowCheckBox(false);
		// In getcontext mode files get a check box and folders fall through to the enter arrow; in
		// select mode every row gets a check box; otherwise files get an empty right frame and
		// folders get the enter arrow.
		if (mode == BrowseMode.getcontext) {
			if (!isFolder) {
				holder.showCheckBox();
				holder.title.setIsShowCheckBox(true);
				return view;
			}
		} else if (selectMode) {
			holder.title.setIsShowCheckBox(true);
			holder.showCheckBox();

			return view;
		} else if (!isFolder) {
			holder.setRightDrawable(null);
			return view;
		}
		Drawable drawable=context.getResources().getDrawable(R.drawable.ic_list_enter);
		holder.setRightDrawable(drawable);

		return view;
	}

	/**
	 * Maps a list position to an item. With the search button, positions 1..n map to items 0..n-1,
	 * and position 0 maps to items[0] although getView shows the button there. In search mode it
	 * indexes the filtered list.
	 */
	public final FileItem itemAt(int i) {

		if (hasSearchButton()) {
			if (i > 0) {
				return items[i - 1];
			} else {
				return items[i];
			}
		} else {
			if (mode != BrowseMode.search) {
				return items[i];
			} else {
				return filteredItems.get(i);
			}
		}
	}

	/**
	 * A search with no match shows text only; an empty folder also shows a centered icon above the
	 * text with 24dp padding.
	 */
	public final void showEmptyHint(boolean searched) {
		TextView hint = (TextView) requestGroup;
		requestGroup.setVisibility(View.VISIBLE);
		int textId;
		if (searched) {
			hint.setCompoundDrawables(null, null, null, null);
			textId = R.string.No_item_Searched;
		} else {
			Drawable emptyIcon = context.getResources().getDrawable(R.drawable.ic_file_empty_normal);
			// Compound drawables need bounds, so the icon's minimum size is used.
			emptyIcon.setBounds(0, 0, emptyIcon.getMinimumWidth(), emptyIcon.getMinimumHeight());
			hint.setCompoundDrawables(null, emptyIcon, null, null);
			hint.setCompoundDrawablePadding((int) DisplayUtils.dpToPx(context, 24.0f));
			hint.setGravity(Gravity.CENTER);
			textId = R.string.No_item_display;
		}
		hint.setText(textId);
	}

	/**
	 * Replaces all items with new unselected FileItems, so selections don't survive a reload, then
	 * reapplies the current search filter.
	 */
	public final void setFiles(File[] files) {
		items = null;
		int length = files.length;
		items = new FileItem[length];
		for (int i = 0; i < length; i++) {
			items[i] = new FileItem();
			items[i].file = files[i];
		}
		filterItems();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		// The search button row has no holder to act on.
		if (v == searchButton) {
			return;
		}
		
		// A tap while searching ends the search on the owner and hides the keyboard, then carries
		// on with the mode checks below.
		if (searchActive) {
			// host must be a NavigationHost here, or the cast throws.
			NavigationHost mAdapterHost = (NavigationHost)host;
			mAdapterHost.owner.searchView.clearFocus();
			mAdapterHost.owner.exitSelectMode();
			mAdapterHost.owner.listAdapter.searchActive = false;
			//隐藏软键盘
			if (searchView != null) {
				InputMethodManager imm = (InputMethodManager) context
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm.isActive()) {
					imm.hideSoftInputFromWindow(v.getWindowToken(),
							0);
				}
			}	
		}
		final ItemViewHolder holder = (ItemViewHolder) v.getTag();

		// In getcontext mode a folder tap opens the folder; a file tap makes that file the only
		// selection or clears it, and does not open it.
		if (mode == BrowseMode.getcontext) {

			if (holder.item.file.isDirectory()) {
				navigating = true;
			} else {
				// unselect others
				for (FileItem item : items) {
					if (holder.item != item) {
						item.selected = false;
					}
				}

				holder.item.selected = !holder.item.selected;
				updateSelection();
				notifyDataSetChanged();
				return;
			}
		} else if (selectMode) {
			// In select mode a tap toggles the item and returns without opening it.
			holder.item.selected = !holder.item.selected;
			if (holder.checkBox != null) {
				holder.checkBox.setChecked(holder.item.selected);
			}

			updateSelection();
			return;
		} else {
			
			
			if (searchActive) {
				NavigationHost mAdapterHost = (NavigationHost)host;
				mAdapterHost.owner.searchView.clearFocus();
				mAdapterHost.owner.exitSelectMode();
				mAdapterHost.owner.listAdapter.searchActive = false;		
			} else {
				// Before a subfolder opens, the current folder and its first visible row are
				// recorded so refresh can restore that row when this folder is shown again.
				if (holder.item.file.isDirectory()) {
					navigating = true;
					synchronized (pathStack) {
						PathEntry entry = new PathEntry();
						entry.scrollPosition = listView.getFirstVisiblePosition();
						entry.path = controller.getCurrentDirectory().getPath();
						pathStack.push(entry);	
						pathHistory.add(entry.path);
					}
					
				}
			}
		}

		// navigating, set above for folder taps, tells the next refresh to scroll to the top.
		controller.open(context, holder.item.file);

	}

	/**
	 * Notifies dataListener, then, outside select mode, reloads the files and chooses how to
	 * position the list.
	 */
	@Override
	public void refresh() {
		if (dataListener != null) {
			dataListener.refresh();
		}

		if (selectMode) {
			return;
		}
		
		// The search button is not kept at the root.
		if (searchButtonShown && controller.isAtRoot()) {
			searchButtonShown = false;
		}
		
			setFiles(controller.getFiles());

		// Updates the action bar after the reload; since setFiles clears selections, it shows zero
		// selected.
		if (mode == BrowseMode.getcontext) {
			refreshSelection(this);
		}

		if (!navigating) {
			// History is looked up only when no position is already pending.
			if (pendingScrollPosition == -1) {

				String currentPath = controller.getCurrentDirectory().getPath();
				// Coming back to a folder on the history pops every entry pushed after it, and
				// that folder's own entry too, whose position the handler then restores.
				if (!pathHistory.isEmpty() && pathHistory.contains(currentPath)) {				
					// E.g. after tapping b in /a and then c in /a/b, the stack holds /a then /a/b;
					// back at /a this pops /a/b, then /a, and restores /a's saved row.
					while (!pathStack.empty()) {
						PathEntry entry = pathStack.pop();
						pathHistory.remove(entry.path);
						if (entry.path.equals(currentPath)) {
							pendingScrollPosition = entry.scrollPosition;
							break;
						}
					}					
				}
			}
			
			// restore list view
			listView.setLockDraw(true);
			notifyDataSetChanged();

			// The handler runs after this call returns and the list has taken the new data; it
			// then restores the row and unlocks drawing.
			Message message = handler.obtainMessage();
			message.what = 0;
			handler.sendMessage(message);
		} else {
			listView.setLockDraw(true);
			notifyDataSetChanged();

			// Message 1 scrolls the newly opened folder to the top.
			Message message = handler.obtainMessage();
			message.what = 1;
			handler.sendMessage(message);
		}

		// Cleared so that a scroll to the top happens only on the refresh that follows a folder
		// tap.
		navigating = false;
	}

	public static void refreshSelection(FileListAdapter adapter) {
		adapter.updateSelection();
	}

	/**
	 * Collects the selected files in list order from all items, not only the filtered ones.
	 */
	public LinkedList<File> getSelectedFiles() {
		LinkedList<File> files = new LinkedList<File>();
		for (FileItem item : items) {
			if (item.selected) {
				files.add(item.file);
			}
		}

		return files;
	}

	/**
	 * The match is case-insensitive only because callers lowercase the query; runs on every
	 * setFiles and on every query change.
	 */
	public final void filterItems() {
		filteredItems.clear();
		for (FileItem item : items) {
			if (searchQuery == null
					|| item.file.getName().toLowerCase(Locale.getDefault())
							.contains(searchQuery))
				filteredItems.add(item);
		}
		notifyDataSetChanged();
	}

	/**
	 * The flag counts only in normal mode, so a mode switch hides the button even while the flag
	 * is set.
	 */
	public final boolean hasSearchButton() {
		return mode == BrowseMode.normal && searchButtonShown;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View v, int position,
			long id) {
		// The search button row has no holder and no file.
		if (v == searchButton) {
			return true;
		}
		final ItemViewHolder holder = (ItemViewHolder) v.getTag();
		final File file = holder.item.file;

		// Long presses at the root are consumed without notifying the listener.
		if (!controller.isAtRoot()) {
			if (file != null && longClickListener != null) {
				longClickListener.onFileSelected(file);
			}
		}
		return true;
	}

}
