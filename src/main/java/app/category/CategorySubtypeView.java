/*
 * Runs one category list screen: a list view fed by a BaseFileAdapter, plus a footer menu and an
 * action bar that change with the mode held in actionMode (1 normal, 3 search, 5 to 8 selecting
 * for copy, delete, cut and share). Taps and long presses go through listener fields that open a
 * file with FileOpener, toggle selection flags and counters in FilelistManager, or show
 * ActionSheet menus. When displayMode is 1001, every path works on the manager's image folder map
 * instead, and the RefreshableAdapter's browseLevel and currentFolder decide between the folder
 * list and one folder's files. Callbacks from FilelistManager, IconDrawableManager and the delete
 * and crush dialogs post work to the handler, which refreshes the adapter, the empty view and the
 * footer. The view fields (contentView, listView, adapter, emptyView, normalFooterMenu) are not
 * set here and must be assigned before any mode is entered, because the methods dereference most
 * of them without checks.
 */
package app.category;

import app.util.ActionUtils;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.TextView;

import com.dq.filemanager.FileManagerAppFrame;
import com.dq.filemanager.providers.FilelistManager;
import com.dq.filemanager.util.ScrollOverListView;
import com.lwc.folder.R;

import file.ui.icon.IconDrawableManager;
import app.footerbar.OnFooterItemClickListener;
import app.util.DisplayUtils;
import app.filebrowser.list.FileManager.SortOrder;
import app.filebrowser.list.NavigationFragment.BrowseMode;
import app.filebrowser.list.NavigationFragment.SelectMode;
import app.filedialog.CrushDialog;
import app.filedialog.DeleteDialog;
import app.filedialog.FileItem;
import app.filedialog.FileUtils;
import app.fileopen.FileOpener;
import app.prefs.PreferenceStore;
import app.prefs.SettingKey;

import tornevik.widget.ActionBar.ActionBarView;
import tornevik.widget.ActionSheet;
import tornevik.widget.FooterBar.FooterBarItem;
import tornevik.widget.FooterBar.FooterBarMenu;
import tornevik.widget.itemview.DrawableText2ItemView;

import java.io.File;
import java.io.InvalidClassException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Class representing Category list view by type.
 */
public class CategorySubtypeView implements FilelistManager.ChangeStatusCb,
        IconDrawableManager.IconCallback, DeleteDialog.DeleteCallback, CrushDialog.CrushCallback {

    /**
     * View id of the search entry row. Because view ids double as list indexes elsewhere, this
     * value marks that row: openItem enters search mode for it, and the long-press listener
     * ignores it.
     */
    public static final int FILE_MANAGER_FILE_SEARCH = 999999;

    private final static String TAG = "CategorySubtypeView";

    /**
     * Root layout searched for the footer container R.id.footbar_menu_id. clearFooterMenus,
     * setupFooterMenu and FileListChanged use it without a null check.
     */
    public ViewGroup contentView;

    /**
     * Mode code read by every listener: 1 is normal browsing, 3 is search, and 5, 6, 7 and 8 are
     * selection for copy, delete, cut and share. getFooterItemId maps 5 to 8 onto the footer
     * action ids. The long-press menu also accepts 2.
     */
    public int actionMode;

    public Activity activity;

    /**
     * Category code handed to FilelistManager calls. The value 1001 sends every branch to the
     * image folder map and to the RefreshableAdapter's browseLevel and currentFolder.
     */
    public int displayMode;

    public FilelistManager fileListManager;

    /**
     * Always equal to this. It lets anonymous listeners pass the outer instance to
     * DeleteDialog.show as the delete callback.
     */
    public CategorySubtypeView selfView;

    public ScrollOverListView listView;

    /**
     * FileListChanged and onIconCacheChanged post all their list and view updates through this
     * handler instead of touching views directly.
     */
    public Handler handler;

    public TextView emptyView;

    /**
     * Its mode field mirrors the screen state: 1 normal, 2 after a pull-down refresh, 3 search, 4
     * selection. Many paths call notifyDataSetChanged on it without a null check.
     */
    public BaseFileAdapter adapter;

    public LinearLayout footbarLayout;

    public FooterBarMenu normalFooterMenu;

    public FooterBarMenu selectFooterMenu;

    /**
     * Custom search widget inflated anew by each enterSearchMode call. It stays null until the
     * first search, which is why the search branch of the click listener checks it.
     */
    public tornevik.widget.searchview.SearchView searchView;

    /**
     * Replaced with a new checkbox each time select mode is entered, so setSelectAllChecked always
     * targets the box on the current selection bar.
     */
    public CheckBox selectAllBox;

    /**
     * Built with this instance as its IconCallback, so it calls loadIcon to make thumbnails and
     * onIconCacheChanged when a batch is ready.
     */
    public IconDrawableManager thumbnailLoader;

    /**
     * Last text typed in the search box. updateEmptyView applies it again on each call in search
     * mode, so it must be reset whenever a new search starts.
     */
    public String searchQuery = "";

    /**
     * Set on touch down and cleared on touch up. It is read by onIconCacheChanged.
     */
    public boolean isTouching = false;

    /**
     * Static method invoked by reflection as (path, MINI_KIND) and expected to return a Bitmap. It
     * is never assigned here; if it is left null, the invoke in loadIcon throws and the exception
     * is only logged.
     */
    public Method createThumbnailMethod;

    public int savedPosition;

    /**
     * The breadcrumb row of the opened list, and how deep the crumbs go (set when a list opens).
     */
    public LinearLayout dirContainer;

    public int level;

    /**
     * Stores the activity, the manager and the handler, and creates the icon loader with this
     * instance as its callback. No views are attached here, so the public view fields must be
     * filled in before the listeners or mode methods run.
     */
    public CategorySubtypeView(Activity activity,
                               FilelistManager fileListManager, Handler handler) {
        this.activity = activity;
        this.fileListManager = fileListManager;
        this.selfView = this;
        this.handler = handler;
        this.thumbnailLoader = new IconDrawableManager(activity, null, this);
    }

    /**
     * Tracks whether a finger is down, which onIconCacheChanged reads to hold back redraws, and
     * turns a pull-down into a list refresh.
     */
    public ScrollOverListView.OnScrollOverListener scrollListener = new ScrollOverListView.OnScrollOverListener() {

        @Override
        public boolean onTouchUp(MotionEvent ev) {

            isTouching = false;
            return false;
        }

        @Override
        public boolean onTouchDown(MotionEvent ev) {

            isTouching = true;
            return false;

        }

        // A pull longer than 20 refreshes the list only while the adapter is in mode 1. Switching
        // to mode 2 means later pulls do nothing until something such as enterNormalMode sets the
        // mode back to 1. For example, a 35 pull in mode 1 refreshes and jumps to the top, and a
        // second 35 pull is ignored.
        @Override
        public boolean onPullDown(MotionEvent ev, int distance) {
            if (distance > 20) {
                if (adapter.mode == 1) {
                    adapter.mode = 2;

                    if (adapter instanceof RefreshableAdapter) {
                        RefreshableAdapter mAdapter = (RefreshableAdapter) adapter;
                        mAdapter.refreshItems();
                    }

                    adapter.notifyDataSetChanged();
                    listView.setSelection(0);
                }
            }
            return false;
        }

        @Override
        public boolean onPullUp(MotionEvent ev, int distance) {
            return false;
        }

        @Override
        public boolean onMove(MotionEvent ev, int speed) {
            return false;
        }
    };

    /**
     * The clicked view's id, not the adapter position, is used as the index into the manager's
     * lists, so adapters must set each row's id to its index.
     */
    public AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view,
                                int position, long id) {

            Log.v(TAG, "onItemClick");
            // In search mode a tap opens the item first, while the id still indexes the search
            // results. Only then does enterNormalMode call startNormal and redraw the list; after
            // that the keyboard is hidden.
            if ((actionMode == 3)
                    && (searchView != null)) {
                openItem(view.getId());

                searchView.clearFocus();

                enterNormalMode();

                // toggleSoftInput flips the keyboard state, so the isActive check keeps it from
                // being shown when it is not up. HIDE_NOT_ALWAYS lets a keyboard the user opened
                // explicitly stay.
                InputMethodManager immHide = (InputMethodManager) activity
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                if (immHide.isActive()) {
                    immHide.toggleSoftInput(0,
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }

                return;
            }

            // Selection modes: copy, delete, cut, share.
            if ((actionMode == 5)
                    || (actionMode == 6)
                    || (actionMode == 7)
                    || (actionMode == 8)) {

                // In ordinary categories the id indexes the manager's current file list. The flag
                // is toggled, the row tint follows the new state, and then the shared selection
                // counter is adjusted.
                if (displayMode != 1001) {
                    FileItem fData = fileListManager.getCurrentFileInfo(view
                            .getId());
                    fileListManager.getCurrentFileInfo(view.getId()).selected = !fData.selected;
                    ((DrawableText2ItemView) view).setEnabled(fData.selected);

                    if (adapter instanceof RefreshableAdapter) {
                        RefreshableAdapter mAdapter = (RefreshableAdapter) adapter;
                        mAdapter.refreshItems();
                    }

                    adapter.notifyDataSetChanged();

                    updateEmptyView();

                    // The count before the change is kept so the footer action is only restyled
                    // when selection crosses zero. Going from 0 to 1 enables the action, 1 to 0
                    // disables it, and 2 to 3 leaves the footer untouched.
                    int PreSelect = fileListManager.GetSelectedCount();
                    // The select-all box turns on only when the count reaches the working file
                    // count, and any deselection turns it off.
                    if (fData.selected) {
                        fileListManager.SelectedAdd();
                        if (fileListManager.GetSelectedCount() == fileListManager
                                .GetWorkingFileCount())
                            setSelectAllChecked(true);
                    } else {
                        fileListManager.SelectedDec();
                        setSelectAllChecked(false);
                    }

                    if ((PreSelect <= 0)
                            || (fileListManager.GetSelectedCount() <= 0)) {
                        if (fileListManager.GetSelectedCount() > 0) {
                            ActionUtils.applyItemColor(activity, R.color.button_text_color_ok, selectFooterMenu, getFooterItemId());
                            selectFooterMenu.setItemEnabled(getFooterItemId(), true);
                        } else {
                            ActionUtils.applyItemColor(activity, R.color.button_text_color_ok_disable, selectFooterMenu, getFooterItemId());
                            selectFooterMenu.setItemEnabled(getFooterItemId(), false);
                        }

                        selectFooterMenu.updateItems();
                    }

                    ((ActionBarView) activity.getActionBar().getCustomView()).setTitle(activity.getResources().getQuantityString(R.plurals.numberOfSelected, fileListManager.GetSelectedCount(), fileListManager.GetSelectedCount()));

                } else if (adapter instanceof RefreshableAdapter) {
                    // Image category: at the folder list each row is a whole folder, and inside a
                    // folder each row is one file of currentFolder. Both branches keep the same
                    // zero-crossing footer rule.
                    RefreshableAdapter mImageAdapter = (RefreshableAdapter) adapter;
                    // At the folder list (browseLevel -1), a tap toggles the whole folder's
                    // flag in the image select map, keyed by folder name. The view id indexes the
                    // key list.
                    if (mImageAdapter.browseLevel == -1) {
                        String key = fileListManager.getImgFileMapKeyList().get(
                                view.getId());
                        Boolean tempboolean = fileListManager.getImgFileMapSelect()
                                .get(key);
                        fileListManager.getImgFileMapSelect().put(key, !tempboolean);

                        ((RefreshableAdapter) adapter).refreshItems();

                        adapter.notifyDataSetChanged();

                        // Here the select-all target is the number of folders, the size of the
                        // image map, because the counter counts folders at this level.
                        int PreSelect = fileListManager.GetSelectedCount();
                        if (fileListManager.getImgFileMapSelect().get(key)) {
                            fileListManager.SelectedAdd();
                            if (fileListManager.GetSelectedCount() == fileListManager
                                    .getImgFileMap().size())
                                setSelectAllChecked(true);
                        } else {
                            fileListManager.SelectedDec();
                            setSelectAllChecked(false);
                        }

                        if ((PreSelect <= 0)
                                || (fileListManager.GetSelectedCount() <= 0)) {
                            if (fileListManager.GetSelectedCount() > 0) {
                                ActionUtils.applyItemColor(activity, R.color.button_text_color_ok, selectFooterMenu, getFooterItemId());
                                selectFooterMenu.setItemEnabled(getFooterItemId(), true);
                            } else {
                                ActionUtils.applyItemColor(activity, R.color.button_text_color_ok_disable, selectFooterMenu, getFooterItemId());
                                selectFooterMenu.setItemEnabled(getFooterItemId(), false);
                            }

                            selectFooterMenu.updateItems();
                        }

                        ((ActionBarView) activity.getActionBar().getCustomView())
                                .setTitle(activity.getResources()
                                        .getQuantityString(
                                                R.plurals.numberOfSelected,
                                                fileListManager.GetSelectedCount(),
                                                fileListManager.GetSelectedCount()));
                    } else {
                        // Inside a folder, select-all compares the count with that folder's file
                        // list. For a folder of 4 files, the fourth selection checks the box.
                        ArrayList<FileItem> list = fileListManager
                                .getImgFileMap().get(mImageAdapter.currentFolder);
                        FileItem fData = list.get(view.getId());
                        fData.selected = !fData.selected;
                        if (adapter instanceof RefreshableAdapter) {
                            RefreshableAdapter mAdapter = (RefreshableAdapter) adapter;
                            mAdapter.refreshItems();
                        }
                        adapter.notifyDataSetChanged();

                        int PreSelect = fileListManager.GetSelectedCount();
                        if (fData.selected) {
                            fileListManager.SelectedAdd();
                            if (fileListManager.GetSelectedCount() == list.size())
                                setSelectAllChecked(true);
                        } else {
                            fileListManager.SelectedDec();
                            setSelectAllChecked(false);
                        }

                        if ((PreSelect <= 0)
                                || (fileListManager.GetSelectedCount() <= 0)) {
                            if (fileListManager.GetSelectedCount() > 0) {
                                ActionUtils.applyItemColor(activity, R.color.button_text_color_ok, selectFooterMenu, getFooterItemId());

                                selectFooterMenu.setItemEnabled(getFooterItemId(), true);
                            } else {
                                ActionUtils.applyItemColor(activity, R.color.button_text_color_ok_disable, selectFooterMenu, getFooterItemId());
                                selectFooterMenu.setItemEnabled(getFooterItemId(), false);
                            }

                            selectFooterMenu.updateItems();
                        }

                        ((ActionBarView) activity.getActionBar().getCustomView())
                                .setTitle(activity.getResources()
                                        .getQuantityString(
                                                R.plurals.numberOfSelected,
                                                fileListManager.GetSelectedCount(),
                                                fileListManager.GetSelectedCount()));
                    }
                }
                // In selection modes a tap never opens the file.
                return;
            } else {
                // In every mode other than search and selection, a tap opens the item, or for the
                // search row enters search mode.
                openItem(view.getId());
            }
        }
    };

    /**
     * Offers an ActionSheet only in modes 1, 2 and 3, and never for the search row. Ordinary
     * categories pass the item, a one-element item array and its path to ItemMenuListener. The
     * image category passes the id and the menu resource to FileMenuListener, so it can tell the
     * folder menu from the file menu. Returning true consumes the long press, so no click follows
     * it.
     */
    public AdapterView.OnItemLongClickListener itemLongClickListener = new AdapterView.OnItemLongClickListener() {

        @Override
        public boolean onItemLongClick(AdapterView<?> adapterView, View view,
                                       int position, long id) {
            Log.v(TAG, "onItemLongClick");
            if (view.getId() != FILE_MANAGER_FILE_SEARCH) {
                if ((actionMode == 1) || (actionMode == 2) || (actionMode == 3)) {
                    int itemId = view.getId();
                    int menuRes = R.array.Category_longpress_item;
                    if (displayMode != 1001) {
                        FileItem fData = fileListManager.getCurrentFileInfo(itemId);
                        FileItem[] fileInfos = {fileListManager.getCurrentFileInfo(itemId)};
                        String[] paths = {fileListManager.getCurrentFileInfo(itemId).getPath()};
                        ActionSheet sheet = new ActionSheet(activity);
                        String[] items = activity.getResources().getStringArray(R.array.Category_longpress_item);
                        Boolean[] enabled = new Boolean[items.length];
                        // Every sheet entry starts enabled; this listener disables none.
                        for (int k = 0; k < items.length; k++) {
                            enabled[k] = Boolean.TRUE;
                        }
                        sheet.setItems(Arrays.asList(items), null, Arrays.asList(enabled),
                                new ItemMenuListener(CategorySubtypeView.this, fData, fileInfos, paths));
                        sheet.show();
                    } else if (adapter instanceof RefreshableAdapter) {
                        // Folder list of the image category uses its own menu.
                        if (((RefreshableAdapter) adapter).browseLevel == -1) {
                            menuRes = R.array.Category_folder_longpress_item;
                        }
                        ActionSheet sheet = new ActionSheet(activity);
                        String[] items = activity.getResources().getStringArray(menuRes);
                        Boolean[] enabled = new Boolean[items.length];
                        for (int k = 0; k < items.length; k++) {
                            enabled[k] = Boolean.TRUE;
                        }
                        sheet.setItems(Arrays.asList(items), null, Arrays.asList(enabled),
                                new FileMenuListener(CategorySubtypeView.this, itemId, menuRes));
                        sheet.show();
                    }
                }
            }
            return true;
        }
    };

    /*
     * EnterSelectMode View位置時共用的參數設定
     */
    private void enterSelectModeViewParaSet(ActionBarView mBarView) {
        mBarView.setBackButton(true,
                activity.getResources().getDrawable(
                        R.drawable.backbtn_selector), new ActionBarView.OnBackListener() {

                    @Override
                    public void onBack() {
                        exitMode();
                    }
                });

        mBarView.setTitleColor(activity.getResources().getColor(
                R.color.select_text_color));

        // Quantity 1 chooses the plural form while 0 fills the number, so the bar opens reading as
        // zero selected.
        mBarView.setTitle(activity.getResources().getQuantityString(
                R.plurals.numberOfSelected, 1, 0));

        selectAllBox = new CheckBox(activity);
        selectAllBox
                .setButtonDrawable(activity.getResources().getDrawable(
                        R.drawable.check_selector));
        mBarView.setRightWidget(selectAllBox);

        LinearLayout mRightMenu = (LinearLayout) mBarView
                .findViewById(R.id.hw_action_bar_right_container);
        // Adds 9 to the right container's left padding. The bar is newly created for each select
        // mode, so the extra space is added only once per bar.
        mRightMenu.setPadding(mRightMenu.getPaddingLeft() + 9,
                mRightMenu.getPaddingTop(), mRightMenu.getPaddingRight(),
                mRightMenu.getPaddingBottom());

        mBarView.setOnRightWidgetClickListener(new ActionBarView.OnRightWidgetClickListener() {

            @Override
            public void onItemClick(View v) {
                // The box state is read and then set by hand. An unchecked box becomes checked and
                // selects all, a checked one becomes unchecked and clears everything, each scoped
                // by the image browse level when displayMode is 1001.
                CheckBox cb = (CheckBox) v;
                if (!cb.isChecked()) {
                    cb.setChecked(true);

                    // In the image category, select-all and unselect-all are scoped by the current
                    // browseLevel, which is -1 at the folder list.
                    if (displayMode != 1001) {
                        fileListManager.SelectedAll();
                    } else {
                        if (adapter instanceof RefreshableAdapter) {
                            final RefreshableAdapter mAdapter = (RefreshableAdapter) adapter;
                            fileListManager
                                    .SelectedAllImage(mAdapter.browseLevel);
                        }
                    }
                } else {
                    cb.setChecked(false);

                    if (displayMode != 1001) {
                        fileListManager.UnSelectedAll();
                    } else {
                        if (adapter instanceof RefreshableAdapter) {
                            final RefreshableAdapter mAdapter = (RefreshableAdapter) adapter;
                            fileListManager.UnSelectedAllImage(mAdapter.browseLevel);
                        }
                    }
                }

                FileUtils.noOp();

                if (adapter != null) {
                    if (adapter instanceof RefreshableAdapter) {
                        RefreshableAdapter mAdapter = (RefreshableAdapter) adapter;
                        mAdapter.refreshItems();
                    }
                    adapter.notifyDataSetChanged();
                }

                // Unlike single taps, select-all always restyles the footer and the title from the
                // new count, since the count may jump between any two values.
                updateSelectionUi();
            }
        });

        // setBackgroundResource replaces the drawable set just before it, so setting_head is what
        // shows.
        mBarView.setBackgroundDrawable(activity.getResources().getDrawable(
                R.color.action_bar_background_color));
        mBarView.setBackgroundResource(R.drawable.setting_head);
    }

    /*
     * EnterSelectMode File位置時共用的參數設定
     */
    private void enterSelectModeFileParaSet(int Mode, int textRes,
                                            OnFooterItemClickListener menuItem) {
        clearFooterMenus();
        if (selectFooterMenu == null)
            selectFooterMenu = new FooterBarMenu(activity, null);

        LinearLayout footer = (LinearLayout) contentView
                .findViewById(R.id.footbar_menu_id);
        footer.setVisibility(View.VISIBLE);
        footer.addView(selectFooterMenu);
        this.selectFooterMenu.setOnFooterItemClick(menuItem);

        // Add corresponding items.
        CharSequence text = activity.getResources().getText(textRes);
        // 2105 is share, 2102 copy, 2103 delete and 2104 cut. Any other Mode adds no item.
        switch (Mode) {
            case 2105:
                selectFooterMenu.addItem(Mode, text, activity
                        .getResources().getDrawable(R.drawable.share_menu));
                break;
            case 2102:
                selectFooterMenu.addItem(Mode, text, activity
                        .getResources().getDrawable(R.drawable.copy_menu));
                break;
            case 2103:
                selectFooterMenu.addItem(Mode, text, activity
                        .getResources().getDrawable(R.drawable.delete_menu));
                break;
            case 2104:
                selectFooterMenu.addItem(Mode, text, activity
                        .getResources().getDrawable(R.drawable.cut_menu));
                break;
        }

        // set disable mode
        int textColor = activity.getResources().getColor(R.color.button_text_color_ok_disable);
        FooterBarItem footerBarItem = selectFooterMenu.getItem(Mode);
        if (footerBarItem != null)
            footerBarItem.setItemTextColor(textColor);

        selectFooterMenu.setItemEnabled(Mode, false);

        selectFooterMenu.updateItems();
        selectFooterMenu.setClickable(false);
    }

    /**
     * position is a view id. In ordinary categories it indexes the current file list and the file
     * is opened. In the image category at the folder list, tapping id 2 sets browseLevel to 2 and
     * currentFolder to the third map key, showing that folder instead of opening anything. Inside
     * a folder, the id picks the file from that folder's list.
     */
    public void openItem(int position) {
        if (position == FILE_MANAGER_FILE_SEARCH) {
            enterSearchMode();
        } else {
            FileItem data;
            if (displayMode != 1001) {
                data = fileListManager.getCurrentFileInfo(position);
            } else {
                if (adapter instanceof RefreshableAdapter) {
                    RefreshableAdapter mAdapter = (RefreshableAdapter) adapter;
                    if (mAdapter.browseLevel == -1) {
                        mAdapter.browseLevel = position;
                        mAdapter.currentFolder = fileListManager.getImgFileMapKeyList().get(position);
                        ((RefreshableAdapter) adapter).refreshItems();
                        adapter.notifyDataSetChanged();
                        return;
                    } else {
                        // Inside a folder, the position indexes that folder's file list, looked up
                        // by currentFolder.
                        ArrayList<FileItem> tempArrayList = fileListManager.getImgFileMap().get(mAdapter.currentFolder);
                        data = tempArrayList.get(position);
                    }
                } else {
                    // The image category without a RefreshableAdapter has no folder state, so the
                    // tap is ignored.
                    return;
                }
            }
            FileOpener.openFile(activity, data.getFileSystemObject());
        }
    }

    /**
     * Handles a back step and returns whether anything changed. Outside normal mode it always
     * returns to normal mode. In normal mode only the image category inside a folder steps back:
     * browseLevel 3 becomes -1 and true is returned, and a second call then returns false.
     */
    public boolean exitMode() {
        if (actionMode == 1) {
            if (displayMode == 1001) {
                if (adapter instanceof RefreshableAdapter) {
                    RefreshableAdapter mAdapter = (RefreshableAdapter) adapter;
                    if (mAdapter.browseLevel != -1) {
                        mAdapter.browseLevel = -1;
                        // currentFolder is reset along with browseLevel, so later image searches
                        // and selections don't use a stale folder.
                        mAdapter.currentFolder = "";
                        mAdapter.refreshItems();
                        adapter.notifyDataSetChanged();
                    } else {
                        return false;
                    }
                } else {
                    return false;
                }
            } else {
                return false;
            }
        } else {
            enterNormalMode();
        }
        // Runs after either kind of change, so the empty text and the list's visibility match the
        // new contents.
        updateEmptyView();
        return true;
    }

    /**
     * Rebuilds the normal footer. It does nothing until normalFooterMenu is assigned, and in
     * search mode it hides the footer entirely. Otherwise it adds sort, copy, delete, search and
     * cut, and enables the ids together only when the working list has at least one file.
     */
    public void setupFooterMenu() {
        if (this.normalFooterMenu == null) {
            return;
        }

        // clearFooterMenus empties both menus and detaches them from the footer, so the addView
        // below does not find normalFooterMenu still attached.
        clearFooterMenus();
        LinearLayout footer = (LinearLayout) contentView
                .findViewById(R.id.footbar_menu_id);

        if (actionMode == 3) {
            footer.setVisibility(View.GONE);
            return;
        }
        footer.setVisibility(View.VISIBLE);

        footer.addView(this.normalFooterMenu);

        this.normalFooterMenu.addItem(2004,
                activity.getResources().getText(R.string.actions_menu_Sort),
                activity.getResources().getDrawable(R.drawable.sort_menu));
        this.normalFooterMenu.addItem(2005,
                activity.getResources().getText(R.string.actions_menu_Copy),
                activity.getResources().getDrawable(R.drawable.copy_menu));
        this.normalFooterMenu.addItem(2002,
                activity.getResources().getText(R.string.actions_menu_Delete),
                activity.getResources().getDrawable(R.drawable.delete_menu));
        this.normalFooterMenu.addItem(2015,
                activity.getResources().getText(R.string.menu_search),
                activity.getResources().getDrawable(R.drawable.more_menu));
        this.normalFooterMenu.addItem(2008,
                activity.getResources().getText(R.string.actions_menu_Cut),
                activity.getResources().getDrawable(R.drawable.more_menu));

        // With an empty working list nothing can be sorted, copied, deleted, searched or cut.
        if (this.fileListManager.GetWorkingFileCount() < 1) {
            normalFooterMenu
                    .setItemEnabled(2004, false);
            normalFooterMenu
                    .setItemEnabled(2005, false);
            normalFooterMenu.setItemEnabled(2002,
                    false);
            normalFooterMenu.setItemEnabled(2008, false);
            normalFooterMenu.setItemEnabled(2003, false);
            normalFooterMenu.setItemEnabled(2015, false);
        } else {
            normalFooterMenu
                    .setItemEnabled(2004, true);
            normalFooterMenu
                    .setItemEnabled(2005, true);
            normalFooterMenu.setItemEnabled(2002, true);
            normalFooterMenu.setItemEnabled(2008, true);
            normalFooterMenu.setItemEnabled(2003, true);
            normalFooterMenu.setItemEnabled(2015, true);

        }

        //reset items mode
        normalFooterMenu.setPrimaryItemCount(3);
        normalFooterMenu.updateItems();
    }

    /**
     * Each selection action sets actionMode before calling enterSelectMode, because
     * enterSelectMode does not set it. Taps count as selections only when actionMode is 5 to 8,
     * and getFooterItemId reads it. The pairs are: 2005 gives mode 5 and footer 2102 (copy), 2002
     * gives 6 and 2103 (delete), 2008 gives 7 and 2104 (cut), 2003 gives 8 and 2105 (share).
     */
    public OnFooterItemClickListener normalMenuListener = new OnFooterItemClickListener() {

        @Override
        public void onItemClick(View view, int itemId) {
            Log.v(TAG, "Click FooterBarMenu Item. Id = " + itemId);
            switch (itemId) {
                case 2004:
                    FileUtils.noOp();
                    showSortDialog(view);
                    break;
                case 2005:
                    FileUtils.noOp();
                    actionMode = 5;
                    enterSelectMode(2102,
                            R.string.actions_menu_Copy, selectMenuListener);
                    break;
                case 2008:
                    FileUtils.noOp();
                    actionMode = 7;
                    enterSelectMode(2104,
                            R.string.actions_menu_Cut, selectMenuListener);
                    break;
                case 2003:
                    FileUtils.noOp();
                    actionMode = 8;
                    enterSelectMode(2105,
                            R.string.actions_menu_Share, selectMenuListener);
                    break;
                case 2002:
                    FileUtils.noOp();
                    actionMode = 6;
                    enterSelectMode(2103,
                            R.string.actions_menu_Delete, selectMenuListener);
                    break;
                case 2015:
                    enterSearchMode();
                    break;
                case 2009: // Show Hidden File switch
                    FileUtils.noOp();
                    PreferenceStore.getPreferences();
                    // The conditional negates the stored flag, or its default when none is stored.
                    // A save failure is only printed, and enterNormalMode then restarts the list
                    // either way.
                    final boolean showHidden = PreferenceStore.getPreferences()
                            .getBoolean(SettingKey.SETTINGS_SHOW_HIDDEN.key,
                                    (Boolean) SettingKey.SETTINGS_SHOW_HIDDEN.defaultValue) ? false
                            : true;
                    try {
                        PreferenceStore.savePreference(
                                SettingKey.SETTINGS_SHOW_HIDDEN, showHidden,
                                false);
                    } catch (InvalidClassException e) {
                        e.printStackTrace();
                    }
                    enterNormalMode();
                    break;
                case 2010:
                    FileUtils.noOp();
                    break;
                default:
                    break;
            }
        }

    };

    /**
     * Handles the single action added by enterSelectModeFileParaSet. Each action collects the
     * selected paths or items first and stops if there are none. It then calls exitMode, which
     * restarts the normal list through startNormal, before handing the selection on. In the image
     * category, selection is read from currentFolder.
     */
    public OnFooterItemClickListener selectMenuListener = new OnFooterItemClickListener() {

        @Override
        public void onItemClick(View view, int Id) {
            switch (Id) {
                case 2101:
                    exitMode();
                    break;
                case 2102: {
                    String[] paths;
                    if (displayMode != 1001) {
                        paths = fileListManager.GetSelectCurrentFileString();
                    } else {
                        if (adapter instanceof RefreshableAdapter) {
                            final RefreshableAdapter mAdapter = (RefreshableAdapter) adapter;
                            paths = fileListManager.GetSelectCurrentFileStringImage(mAdapter.currentFolder);
                        } else
                            return;
                    }

                    if (paths.length < 1)
                        return;

                    exitMode();

                    ((FileManagerAppFrame) activity).pasteLocalPaths(null, BrowseMode.paste, SelectMode.copy, paths);
                }
                break;
                case 2103: {

                    DeleteDialog dialog;
                    FileItem[] fileInfos;
                    if (displayMode != 1001) {
                        fileInfos = fileListManager.GetSelectCurrentFileInfo();
                        if (fileInfos.length < 1)
                            return;

                        exitMode();
                        // The dialog reports back through FileDeleteResultcb on selfView, which
                        // resyncs the affected folder.
                        dialog = new DeleteDialog(activity, fileInfos);
                        dialog.show(selfView);
                    } else {
                        if (adapter instanceof RefreshableAdapter) {
                            final RefreshableAdapter mAdapter = (RefreshableAdapter) adapter;
                            fileInfos = fileListManager.GetSelectCurrentFileInfoImage(mAdapter.currentFolder);
                            if (fileInfos.length < 1)
                                return;

                            exitMode();
                            dialog = new DeleteDialog(activity, fileInfos);
                            dialog.show(selfView);
                        } else
                            return;
                    }
                }
                break;
                case 2105: {
                    FileItem[] fileInfos;
                    if (displayMode != 1001) {
                        fileInfos = fileListManager.GetSelectCurrentFileInfo();
                        if (fileInfos.length < 1)
                            return;

                        exitMode();
                        // Share sends the items straight to FileUtils after select mode is closed.
                        FileUtils.shareFileItems(activity, fileInfos);
                    } else {
                        if (adapter instanceof RefreshableAdapter) {
                            final RefreshableAdapter mAdapter = (RefreshableAdapter) adapter;
                            fileInfos = fileListManager.GetSelectCurrentFileInfoImage(mAdapter.currentFolder);
                            if (fileInfos.length < 1)
                                return;

                            exitMode();
                            FileUtils.shareFileItems(activity, fileInfos);
                        } else
                            return;
                    }
                }
                break;
                case 2104: {
                    String[] paths;
                    if (displayMode != 1001) {
                        paths = fileListManager.GetSelectCurrentFileString();
                    } else {
                        if (adapter instanceof RefreshableAdapter) {
                            final RefreshableAdapter mAdapter = (RefreshableAdapter) adapter;
                            paths = fileListManager.GetSelectCurrentFileStringImage(mAdapter.currentFolder);
                        } else {
                            return;
                        }
                    }

                    if (paths.length < 1)
                        return;

                    exitMode();

                    ((FileManagerAppFrame) activity).pasteLocalPaths(null, BrowseMode.paste, SelectMode.cut, paths);
                }
                break;
                default:
                    break;
            }

        }
    };

    /**
     * Every change stores the text in searchQuery and filters: by category, or in the image
     * category within currentFolder. After exitMode at the folder list, currentFolder is empty.
     * The list is then redrawn, and updateEmptyView filters once more with the stored query.
     */
    public SearchView.OnQueryTextListener queryListener = new SearchView.OnQueryTextListener() {
        public boolean onQueryTextChange(String newText) {
            searchQuery = newText;

            if (displayMode != 1001) {
                fileListManager.SearchString(displayMode, newText);
            } else {
                if (adapter instanceof RefreshableAdapter) {
                    RefreshableAdapter mAdapter = (RefreshableAdapter) adapter;
                    fileListManager.SearchStringImage(mAdapter.currentFolder, newText);
                }
            }

            if (adapter instanceof RefreshableAdapter) {
                final RefreshableAdapter mAdapter = (RefreshableAdapter) adapter;
                mAdapter.refreshItems();
            }

            adapter.notifyDataSetChanged();

            updateEmptyView();
            return false;
        }

        // Submit filters by category even in the image category, redraws, and takes focus off the
        // box.
        public boolean onQueryTextSubmit(String query) {
            fileListManager.SearchString(displayMode, query);

            if (adapter instanceof RefreshableAdapter) {
                final RefreshableAdapter mAdapter = (RefreshableAdapter) adapter;
                mAdapter.refreshItems();
            }

            adapter.notifyDataSetChanged();
            updateEmptyView();
            searchView.clearFocus();
            return false;
        }
    };

    /**
     * actionMode is set to 3 before setupFooterMenu runs, so that call hides the footer. A new
     * search bar is inflated on each entry and anchored under the frame's action bar when one
     * exists. Clicking the mask, if the layout has one, runs its click handler; closing the box
     * calls exitMode, which returns to normal mode from mode 3.
     */
    public void enterSearchMode() {
        this.actionMode = 3;
        // A new search starts with an empty query, as its search box does.
        searchQuery = "";

        ((FileManagerAppFrame) activity).setScanScrollEnabled(false);

        ActionBar actionBar = activity.getActionBar();

        View customContent = LayoutInflater.from(activity)
                .inflate(R.layout.category_search_bar, null);
        searchView = (tornevik.widget.searchview.SearchView) customContent.findViewById(R.id.Serachbar_view);
        if (activity != null && activity instanceof FileManagerAppFrame) {
            ActionBarView mBar = ((FileManagerAppFrame) activity).actionBarView;
            if (mBar != null) {
                searchView.setAnchorView(mBar);
            }
        }
        View maskview = searchView.findViewById(R.id.hw_searchview_mask);
        if (maskview != null) {
            maskview.setFocusable(true);
            maskview.performClick();
        }
        searchView.setOnCloseListener(new SearchView.OnCloseListener() {

            @Override
            public boolean onClose() {
                searchView.clearFocus();
                exitMode();
                return false;
            }
        });

        // The listener field is shared, so filtering also works on the search box created by a
        // later entry.
        searchView.setOnQueryTextListener(queryListener);

        Drawable d = activity.getResources().getDrawable(R.color.default_background);
        searchView.setBackgroundDrawable(d);
        searchView.setBackgroundResource(R.drawable.setting_search_head);
        setupFooterMenu();

        // Starts search in the manager with this instance as the listener, before the adapter is
        // switched to mode 3 and redrawn.
        fileListManager.startSearch(displayMode, this);

        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setCustomView(customContent, new ActionBar.LayoutParams(
                ActionBar.LayoutParams.MATCH_PARENT,
                ActionBar.LayoutParams.WRAP_CONTENT));

        adapter.mode = 3;

        if (adapter instanceof RefreshableAdapter) {
            RefreshableAdapter mAdapter = (RefreshableAdapter) adapter;
            mAdapter.refreshItems();
        }

        adapter.notifyDataSetChanged();
        FileUtils.noOp();
    }

    /**
     * startNormal runs first, and actionMode is then set to 1 before setupFooterMenu so the full
     * normal footer is built rather than hidden. restoreActionBar brings back the frame's own bar.
     * Setting the adapter to mode 1 also re-arms pull-down refresh.
     */
    public void enterNormalMode() {

        fileListManager.startNormal(displayMode, this);

        this.actionMode = 1;
        ((FileManagerAppFrame) activity).setScanScrollEnabled(true);
        ActionBar actionBar = activity.getActionBar();
        setupFooterMenu();

        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        ((FileManagerAppFrame) activity).restoreActionBar();

        adapter.mode = 1;

        if (adapter instanceof RefreshableAdapter) {
            RefreshableAdapter mAdapter = (RefreshableAdapter) adapter;
            mAdapter.refreshItems();
        }

        adapter.notifyDataSetChanged();
    }

    /*
     * enterSelectMode
     *
     * This function will invoke whenever the real select mode function is
     * enter.
     */
    public void enterSelectMode(int Mode, int textRes,
                                OnFooterItemClickListener menuItem) {

        ((FileManagerAppFrame) activity).setScanScrollEnabled(false);
        ActionBar actionBar = activity.getActionBar();

        ActionBarView customContent = new ActionBarView(activity);

        enterSelectModeViewParaSet(customContent);

        clearFooterMenus();
        enterSelectModeFileParaSet(Mode, textRes, menuItem);

        fileListManager.startSelect(displayMode, this);

        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setCustomView(customContent);

        adapter.mode = 4;

        if (adapter instanceof RefreshableAdapter) {
            RefreshableAdapter mAdapter = (RefreshableAdapter) adapter;
            mAdapter.refreshItems();
        }

        adapter.notifyDataSetChanged();

        updateEmptyView();
    }

    /*
     * ChangeStatusCb
     */
    @Override
    public void FileListChanged(int status) {
        handler.post(new Runnable() {
            public void run() {

                fileListManager.refreshImageMap();
                fileListManager.ForceRefreshWorkingList();
                // The range runs from the first to the last visible list position, so off-screen
                // rows get icons when they scroll in and a later refresh asks again.
                thumbnailLoader.requestIcons(fileListManager.GetWorkListFileString(),
                        listView.getFirstVisiblePosition(),
                        listView.getLastVisiblePosition());

                if (adapter != null) {
                    if (adapter instanceof RefreshableAdapter) {
                        RefreshableAdapter mAdapter = (RefreshableAdapter) adapter;
                        mAdapter.refreshItems();
                    }
                    adapter.notifyDataSetChanged();
                }
                updateEmptyView();

                // Outside the select modes (5 to 8, which keep their select footer), the normal
                // footer listener is re-attached and the menu re-added before setupFooterMenu.
                // That method returns early when normalFooterMenu is null and otherwise rebuilds
                // the items.
                if (actionMode < 5) {
                    normalFooterMenu.setOnFooterItemClick(normalMenuListener);

                    LinearLayout footer = ((LinearLayout) contentView
                            .findViewById(R.id.footbar_menu_id));
                    footer.removeAllViews();
                    footer.addView(normalFooterMenu);

                    setupFooterMenu();
                }
            }
        });

    }

    /*
     * DeleteCallback / CrushCallback: the dialog's worker has finished with count items under
     * commonPath. The lists are resynced from disk; when no resync can start (a scan is running, or
     * there is no common path), the list is refreshed from what the manager holds.
     */
    public void FileDeleteResultcb(String commonPath, int count) {
        refreshAfterFileAction(commonPath);
    }

    public void FileCrushResultcb(String commonPath, int count) {
        refreshAfterFileAction(commonPath);
    }

    /**
     * Turns the result path into a folder to resync. A single file such as /sdcard/a/b.jpg becomes
     * /sdcard/a. A folder that was just deleted no longer exists, so isDirectory is false and its
     * parent is synced instead.
     */
    public void refreshAfterFileAction(String commonPath) {
        // The common path of a single item is the item itself: its folder is resynced.
        if (commonPath != null && !new File(commonPath).isDirectory()) {
            commonPath = new File(commonPath).getParent();
        }
        // getParent returns null for a root path, so that case, or a scan already running, falls
        // back to refreshing from the manager's current data.
        if (commonPath == null || fileListManager.isScaning()) {
            FileListChanged(0);
        } else {
            fileListManager.syncDir(commonPath, true, this);
        }
    }

    /*
     * IconCallback: the loader reports that a batch of icons is ready.
     */
    @Override
    public int onIconCacheChanged(int status) {
        Log.v(TAG, "IconCacheChangeNotify status:" + status);

        handler.post(new Runnable() {
            public void run() {
                if ((adapter != null) && (!isTouching)) {
                    if (adapter instanceof RefreshableAdapter) {
                        RefreshableAdapter mAdapter = (RefreshableAdapter) adapter;
                        mAdapter.refreshItems();
                    }
                    adapter.notifyDataSetChanged();
                }
                updateEmptyView();
            }
        });
        return 0;

    }

    /*
     * IconCallback
     */

    @Override
    public Drawable loadIcon(String fileName) {
        Drawable ret = null;

        if (!new File(fileName).exists()) {
            return null;
        }

        int dotIndex = fileName.lastIndexOf(".");
        // No extension, nothing to preview.
        if (dotIndex < 0) {
            return null;
        }
        String extString = fileName.substring(dotIndex);

        if (extString.equalsIgnoreCase(".jpg")
                || extString.equalsIgnoreCase(".png")
                || extString.equalsIgnoreCase(".gif")
                || extString.equalsIgnoreCase(".jpeg")) {

            Bitmap thumbnail = null;

            // Asks the media store for a stored thumbnail path, so existing thumbnails are reused
            // before one is generated.
            String thumbnailPath = IconDrawableManager.queryThumbnailPath(
                    activity, fileName);

            // Uses the media store thumbnail path when one exists, else the static
            // createThumbnailMethod makes one. The reflective call is wrapped so that any
            // exception, including one from an unset method, is only logged.
            if (thumbnailPath == null) {
                try {
                    thumbnail = (Bitmap) createThumbnailMethod.invoke(null, fileName, MediaStore.Images.Thumbnails.MINI_KIND);
                } catch (Exception e) {
                    Log.v(TAG, "createImageThumbnail failed");
                }
            } else {
                thumbnail = BitmapFactory.decodeFile(thumbnailPath);

            }
            // Covers a stored thumbnail file that fails to decode: the image is then generated
            // from the original file.
            if (thumbnail == null) {
                try {
                    thumbnail = (Bitmap) createThumbnailMethod.invoke(null, fileName, MediaStore.Images.Thumbnails.MINI_KIND);
                } catch (Exception e) {
                    Log.v(TAG, "createImageThumbnail failed");
                }
            }

            // Only a non-null resized bitmap is wrapped, so a failed decode leaves the result
            // null.
            Bitmap resizeThumbnail = FileUtils.resizeBitmap(activity, thumbnail);
            if (resizeThumbnail != null) {
                ret = new BitmapDrawable(activity.getResources(),
                        resizeThumbnail);
            }

        } else if (extString.equalsIgnoreCase(".bmp")) {
            // Bitmap files skip the media store and are decoded in full before resizing.
            Bitmap thumbnail = BitmapFactory.decodeFile(fileName);
            Bitmap resizeThumbnail = FileUtils.resizeBitmap(activity, thumbnail);
            if (resizeThumbnail != null) {
                ret = new BitmapDrawable(activity.getResources(),
                        resizeThumbnail);
            }
        } else if (extString.equalsIgnoreCase(".3gp")
                || extString.equalsIgnoreCase(".mp4")) {
            // Videos follow the same order as images: stored thumbnail, then a frame grabbed by
            // ThumbnailUtils when there is none or it fails to decode.
            Bitmap thumbnail = null;

            String thumbnailPath = IconDrawableManager.queryThumbnailPath(activity, fileName);
            if (thumbnailPath == null) {
                thumbnail = ThumbnailUtils.createVideoThumbnail(fileName, MediaStore.Video.Thumbnails.MINI_KIND);
            } else {
                thumbnail = BitmapFactory.decodeFile(thumbnailPath);
            }
            if (thumbnail == null) {
                thumbnail = ThumbnailUtils.createVideoThumbnail(fileName, MediaStore.Video.Thumbnails.MINI_KIND);
            }

            Bitmap resizeThumbnail = FileUtils.resizeBitmap(activity, thumbnail);
            if (resizeThumbnail != null) {
                ret = new BitmapDrawable(activity.getResources(), resizeThumbnail);
            }

        } else if (extString.equalsIgnoreCase(".apk")) {
            // Package files get their app icon from FileUtils instead of a thumbnail.
            ret = FileUtils.loadApkIcon(fileName, activity);
        }

        return ret;
    }

    /**
     * Safe to call before select mode has created the box; until then it does nothing.
     */
    public final void setSelectAllChecked(boolean bChecked) {
        if (selectAllBox != null) {
            selectAllBox.setChecked(bChecked);
        }
    }

    /*
     * Release all FooterBar Menu
     */
    public void clearFooterMenus() {

        if (this.normalFooterMenu != null)
            normalFooterMenu.clearItems();
        if (this.selectFooterMenu != null)
            selectFooterMenu.clearItems();

        LinearLayout footer = ((LinearLayout) contentView
                .findViewById(R.id.footbar_menu_id));
        footer.setVisibility(View.INVISIBLE);
        footer.removeAllViews();
    }

    /**
     * Chooses the empty text for the mode, then shows either the empty view or the list based on
     * the adapter's count. Both are switched with INVISIBLE rather than GONE, so the layout does
     * not shift.
     */
    public void updateEmptyView() {
        if (this.adapter == null) {
            return;
        }
        // In search mode, the stored query is applied again, the same way the search box applies
        // it, and the list is redrawn, so the empty text reflects the current results.
        if (this.actionMode == 3) {
            // Search results show plain text with no icon, while the normal empty state shows an
            // icon above the text.
            emptyView.setCompoundDrawables(null, null, null, null);
            emptyView.setText(R.string.No_item_Searched);
            if (displayMode != 1001) {
                fileListManager.SearchString(displayMode, searchQuery);
            } else if (adapter instanceof RefreshableAdapter) {
                fileListManager.SearchStringImage(((RefreshableAdapter) adapter).currentFolder, searchQuery);
            }

            if (adapter instanceof RefreshableAdapter) {
                final RefreshableAdapter mAdapter = (RefreshableAdapter) adapter;
                mAdapter.refreshItems();
            }

            adapter.notifyDataSetChanged();

        } else {
            Drawable top = activity.getResources().getDrawable(
                    R.drawable.ic_file_empty_normal);

            top.setBounds(0, 0, top.getMinimumWidth(), top.getMinimumHeight());
            emptyView.setCompoundDrawables(null, top, null, null);
            // 24dp of space between the icon and the text, converted to pixels for the current
            // screen.
            emptyView.setCompoundDrawablePadding((int) DisplayUtils.dpToPx(activity, 24.0F));
            emptyView.setGravity(Gravity.CENTER);

            emptyView.setText(R.string.No_item_display);
        }

        // An adapter count of 0 shows the empty text, and any other count shows the list.
        if (this.adapter.getCount() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            this.listView.setVisibility(View.INVISIBLE);
        } else {
            emptyView.setVisibility(View.INVISIBLE);
            this.listView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Unlike single taps, this restyles the footer on every call. The title cast assumes the
     * action bar's custom view is the ActionBarView installed by enterSelectMode, so it is only
     * safe in select mode.
     */
    public void updateSelectionUi() {
        if (fileListManager.GetSelectedCount() > 0) {
            ActionUtils.applyItemColor(activity, R.color.button_text_color_ok, selectFooterMenu, getFooterItemId());

            selectFooterMenu.setItemEnabled(getFooterItemId(), true);
        } else {
            ActionUtils.applyItemColor(activity, R.color.button_text_color_ok_disable, selectFooterMenu, getFooterItemId());

            selectFooterMenu.setItemEnabled(getFooterItemId(), false);
        }

        selectFooterMenu.updateItems();

        ((ActionBarView) activity.getActionBar().getCustomView())
                .setTitle(activity.getResources().getQuantityString(
                        R.plurals.numberOfSelected, fileListManager.GetSelectedCount(), fileListManager.GetSelectedCount()));
    }

    /**
     * Maps selection modes 5 to 8 onto the footer ids 2102, 2103, 2104 and 2105. Any other mode
     * gives 0, which is not an id the footer adds.
     */
    public int getFooterItemId() {
        int fId = 0;
        switch (actionMode) {
            case 6: {
                fId = 2103;
                break;
            }
            case 5: {
                fId = 2102;
                break;
            }
            case 7: {
                fId = 2104;
                break;
            }
            case 8: {
                fId = 2105;
                break;
            }
            default:
                break;
        }
        return fId;
    }

    /*
     * Sort File functions
     */
    private void showSortDialog(View anchor) {

        SortOrder sortOrder = FileUtils.getCategorySortOrder(activity);

        ActionSheet mSortList = new ActionSheet(activity);
        mSortList.title = activity.getResources().getString(
                R.string.actions_menu_Sort);
        mSortList.setSingleChoiceItems(activity.getResources().getStringArray(
                R.array.filemanager_sort_mode), FileUtils
                .sortTypeIndex(sortOrder), new SortChoiceListener(this));
        mSortList.showAt(anchor);

    }

}
