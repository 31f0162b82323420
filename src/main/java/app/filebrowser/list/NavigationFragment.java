/*
 * Runs the file-browser screen. It builds the footer menus, the breadcrumb bar and a banner ad
 * around a FileListAdapter that reads the shared FileManager instance. Within this class, only
 * switchMode changes mode and selectMode. It swaps the footer menu and the action bar's custom
 * view, passes the mode to the adapter, drops the clipboard outside paste mode, and ends by
 * calling refresh, which sets menu item states and rebuilds the crumbs. Long-press actions, the
 * select footer and pickFiles fill clipboardFiles. Copy, move and delete go through the explorer
 * with this fragment as callback: onAction opens a progress dialog, onProgress updates it, and
 * onFinished closes it and returns to normal mode.
 */
package app.filebrowser.list;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dq.filemanager.FileManagerAppFrame;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.lwc.folder.R;

import tornevik.widget.ActionBar.ActionBarView;
import tornevik.widget.ActionSheet;
import tornevik.widget.FooterBar.FooterBarItem;
import tornevik.widget.FooterBar.FooterBarMenu;
import tornevik.widget.searchview.SearchView;

import java.io.File;
import java.util.Arrays;
import java.util.LinkedList;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.category.KeyHandler;
import app.util.ActionUtils;
import app.dialog.AlertController;
import app.dialog.DialogBuilder;
import app.dialog.DialogContract;
import app.dialog.DropdownDialog;
import app.dialog.ReplaceDialogBuilder;
import app.footerbar.OnFooterItemClickListener;
import app.filedialog.CrushDialog;
import app.filedialog.FileDetailDialog;
import app.filedialog.FileItem;
import app.filedialog.FileUtils;
import app.filedialog.FileSystemHelper;
import app.filedialog.ZipTask;
import app.ui.progress.ProgressDialog;
import file.model.FileSystemObject;
import app.util.DisplayUtils;

/**
 * Handles back keys as a KeyHandler. It also serves as FileManager's operation callback, for
 * progress, finish and the cancel check, and as its Refreshable.
 */
public class NavigationFragment extends Fragment implements KeyHandler, FileManager.OperationCallback, FileManager.Refreshable {
    /**
     * Set from FileManager.instance in onCreateView. refresh and the menu handlers use it without
     * a null check, so they assume the view has been created.
     */
    public FileManager explorer;
    /**
     * Created in onCreateView and set to null in onDestroy. switchMode checks it for null; every
     * other use dereferences it directly.
     */
    public FileListAdapter listAdapter;
    
    /**
     * normal and search show primaryMenu, while select and paste show the two-item secondaryMenu.
     * getcontext has no case of its own in switchMode, so it takes the default branch like normal.
     */
    public enum BrowseMode {
        normal, select, paste, search, getcontext;
    }

    /**
     * Tells which action item 7 of secondaryMenu performs in select or paste mode. It also picks
     * the progress title in onAction.
     */
    public enum SelectMode {
        copy, cut, delete, share, download,Unzip,crush_delete,Zip
    }
    /**
     * Within this class, mode and selectMode are assigned only by switchMode, so the mode, the
     * menus and the action bar stay in step.
     */
    public BrowseMode mode = BrowseMode.normal;
    public SelectMode selectMode = SelectMode.copy;

    public Activity activity;
    /**
     * Holds one footer menu at a time. switchMode removes all views before adding primaryMenu or
     * secondaryMenu, and refresh hides the container at the storage root.
     */
    public ViewGroup menuContainer;
    public FooterBarMenu primaryMenu;
    /**
     * Created lazily by createSelectMenu on the first entry into select or paste mode. It has item
     * 7 for the action and item 8 for cancel.
     */
    public FooterBarMenu secondaryMenu;
    public SearchView searchView;
    public View searchBarView;
    /**
     * Built once, on the first entry into select mode, and reused after that as the action bar's
     * custom view.
     */
    public ActionBarView selectBar;
    /**
     * Records the position of the long-press sheet item last tapped.
     */
    public int selectedIndex;
    public  View navigationDirView;
    public ViewGroup crumbContainer;
    public HorizontalScrollView crumbScroll;
    /**
     * Created in onAction and dismissed and nulled in onFinished.
     */
    public ProgressDialog progressDialog;

    /**
     * Set by pickFiles. finishPick calls it at most once, on a new thread, and then clears it.
     */
    public FileManager.FileSelectListener pickCallback;

    /**
     * Holds the files waiting to be pasted. switchMode sets it to null on every switch to a mode
     * other than paste, so it only lasts while paste mode is active.
     */
    public LinkedList<File> clipboardFiles;

    /**
     * Used to post scrollToEnd, so the crumb bar scrolls in a later message, after refresh has
     * returned.
     */
    public Handler handler = new Handler();
    /**
     * The "canceling" dialog from showCancelingDialog. onFinished dismisses it if it is still
     * showing.
     */
    public ReplaceDialogBuilder cancelDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reset here because isCancelled reports this flag to the explorer, and onDestroy sets it
        // to true.
        this.destroyed = false;
        this.activity = getActivity();
        FileManagerAppFrame af = (FileManagerAppFrame)this.activity;
        // Registers with the host frame. The cast throws ClassCastException unless the host
        // activity is a FileManagerAppFrame.
        af.addFragment(1, this);
    }
    
    /**
     * Shows a "canceling" dialog, then asks the explorer to cancel. The dialog stays open until
     * onFinished dismisses it. A fragment that is not added returns without showing anything or
     * cancelling.
     */
    public static void showCancelingDialog(NavigationFragment ctl){
			if (!ctl.isAdded()) {
					return;
			}
			ctl.cancelDialog = new ReplaceDialogBuilder(ctl.activity);
			AlertController controller = ctl.cancelDialog.dropdownDialog.currentController;
			controller.title = controller.context.getString(R.string.ali_canceling);
	        ctl.cancelDialog.show();
	        ctl.explorer.cancel();
	}
    /**
     * Hides the soft keyboard from whichever view has focus. With no focused view, nothing
     * happens.
     */
    public static void hideKeyboard(NavigationFragment fl) {
        InputMethodManager imm =  (InputMethodManager)fl.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if(fl.getActivity().getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(fl.getActivity().getCurrentFocus().getWindowToken(), 0);
        }
    }


    /**
     * Refreshable callback, also called at the end of every switchMode. It updates the footer
     * items for the current mode, then shows or hides the footer and rebuilds the crumb bar.
     */
    @Override
    public void refresh() {
        // In normal and search mode, item states follow the current folder. For example, an empty
        // but readable and writable folder enables only item 5 among those set here; items 6 and
        // 10 are never changed by this method.
        if (this.mode == BrowseMode.normal || this.mode == BrowseMode.search) {
            boolean hasFiles = explorer.getFiles().length != 0;
            File dir= explorer.getCurrentDirectory();
            boolean canRead = dir != null && dir.canRead();
            boolean isWritable = dir != null && dir.canWrite();
            this.primaryMenu.setItemEnabled(0, hasFiles);
            this.primaryMenu.setItemEnabled(1,canRead && hasFiles);
            this.primaryMenu.setItemEnabled(2,canRead && isWritable && hasFiles);
            this.primaryMenu.setItemEnabled(3,canRead && isWritable && hasFiles);
            this.primaryMenu.setItemEnabled(5,canRead && isWritable );
            this.primaryMenu.setItemEnabled(0, hasFiles);
            this.primaryMenu.setItemEnabled(9, hasFiles);
            
        } else if (this.mode == BrowseMode.paste) {
            File dir= explorer.getCurrentDirectory();
            boolean isWritable = dir != null && dir.canWrite();
            this.secondaryMenu.setItemEnabled(7, isWritable);
            this.secondaryMenu.setItemTextColor(7, isWritable ? this.activity.getResources().getColor(R.color.button_text_color_ok): this.activity.getResources().getColor(R.color.button_text_color_ok_disable));
        }else if(this.mode == BrowseMode.select ){
        	    //update select footbar menu status
        	LinkedList<File> flist = this.listAdapter.getSelectedFiles();
        	// With nothing selected, item 7 is greyed and the method returns early, so the footer
        	// visibility and crumbs are left as they were.
        	if(flist.size() == 0){
        		ActionUtils.applyItemColor(this.activity, R.color.button_text_color_ok_disable, this.secondaryMenu, 7);
        		 return;
        	}
        	//don't allow selecting file in root view
        	if(this.explorer.isAtRoot()){
        		// exitSelectMode calls switchMode, which runs refresh again in normal mode before
        		// this call goes on to rebuild the crumbs.
        		this.exitSelectMode();        		       		
        	}
            

        }
        // The footer is hidden at the root, except while choosing an unzip target in paste mode.
        // For example, paste with Unzip at the root keeps it visible.
        boolean hidden = this.explorer.isAtRoot() && !(this.mode == BrowseMode.paste && this.selectMode == SelectMode.Unzip);
        this.menuContainer.setVisibility(hidden ? ViewGroup.INVISIBLE : ViewGroup.VISIBLE);

        // The crumbs are rebuilt from scratch on every refresh, starting with the fixed "All
        // files" crumb, which uses the main crumb background.
        this.crumbContainer.removeAllViews();
        ViewGroup root = (ViewGroup)LayoutInflater.from(this.activity).inflate(R.layout.crumbs_item, null);
        root.setBackgroundResource(R.drawable.aui_crumb_bg_main);
        root.setClickable(true);
        TextView nameView = (TextView)root.findViewById(R.id.dir_name);
        nameView.setText(this.activity.getString(R.string.AllFiles));
        this.crumbContainer.addView(root);
        root.setOnClickListener(new  SearchClickListener(this) );
        // The crumbs after the first one are relative to the current lister's path; its title
        // labels the first of them.
        String rootName = this.explorer.volumeManager.currentLister.getTitle();
        String rootPath = this.explorer.volumeManager.currentLister.getPath();
        String currentPath = this.explorer.getCurrentDirectory().getAbsolutePath();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // A left margin of minus 10 dp makes each crumb overlap the one before it.
        params.setMargins((int)(DisplayUtils.dpToPx(this.activity,10.0F)*-1.0F), 0,0, 0);
        if (currentPath.startsWith(rootPath)) {
            // For example, rootPath "/storage/x" and currentPath "/storage/x/a/b" leave "/a/b".
            // Splitting gives "", "a" and "b"; the empty part is skipped, so crumbs open
            // "/storage/x/a" and "/storage/x/a/b".
            String[] sublevels = currentPath.substring(rootPath.length()).split(File.separator);
            // A root crumb is added only when the lister has a non-empty title.
            if ((rootName != null) && (rootName.length() > 0)) {
                this.crumbContainer.addView(createCrumbView(rootName, rootPath), params);
            }
            for (String name : sublevels) {
                if ((name != null) && (name.length() > 0)) {
                    // rootPath grows with each level, so each crumb opens its own depth.
                    rootPath = ActionUtils.concat(ActionUtils.builder(rootPath),File.separator,name);
                    this.crumbContainer.addView(createCrumbView(name, rootPath), params);
                }
            }
        } else {
            // When the current folder is not under the lister's path, no path crumbs are added and
            // the explorer moves up one level instead.
            explorer.goUp();
        }
        // Removing any pending scroll before posting means several refreshes in a row scroll only
        // once.
        this.handler.removeCallbacks(this.scrollToEnd);
        this.handler.post(this.scrollToEnd);
    }

    /**
     * Builds secondaryMenu and its click handler on the first call only; later calls keep the
     * existing menu.
     */
    public final void createSelectMenu() {
        if (this.secondaryMenu == null) {
        this.secondaryMenu = new FooterBarMenu(this.activity, null);
        this.secondaryMenu.setOnFooterItemClick(new OnFooterItemClickListener() {
            @Override
            public void onItemClick(View v, int itemId) {
                // Item 7 is the mode's action and item 8 is cancel; any other id is ignored.
                if (itemId == 7) {
                    if (NavigationFragment.this.mode == BrowseMode.select) {
                        LinkedList<File> selectedFiles = NavigationFragment.this.listAdapter.getSelectedFiles();
                        // An empty selection makes item 7 do nothing, and the screen stays in
                        // select mode.
                        if (selectedFiles.size() != 0) {
                            switch (NavigationFragment.this.selectMode) {
                                case copy:
                                // Copy and cut touch no files yet. The selection becomes the
                                // clipboard, and the switch to paste mode with the same selectMode
                                // turns item 7 into the paste button.
                                case cut:{
                                    NavigationFragment.this.clipboardFiles = selectedFiles;
                                    NavigationFragment.this.switchMode(BrowseMode.paste, NavigationFragment.this.selectMode);
                                    break;
                                    }
                                case delete:
                                  	NavigationFragment.this.showDeleteDialog(selectedFiles);
                                    break;
                                case share:
                                	// Sharing is refused when any selected entry is a folder. A
                                	// toast is shown and select mode stays active.
                                	for(File f : selectedFiles){
                                		if(f.isDirectory()){
                                			Toast.makeText(NavigationFragment.this.activity, R.string.ali_share_fold, Toast.LENGTH_SHORT).show();
                                			return;
                                		}
                                	}
                                    FileUtils.shareFiles(NavigationFragment.this.activity, selectedFiles);
                                    NavigationFragment.this.exitSelectMode();
                                    break;
                                // download and Unzip do nothing from select mode; they are only
                                // acted on in paste mode.
                                case download:                               	
                                    break;
                                case Unzip:  
                                    break; 
                                
                                case Zip:
                                	// The archive is written into the parent folder of the first
                                	// selected file.
                                	ZipTask  zipTask = new ZipTask(activity, selectedFiles, selectedFiles.get(0).getParentFile().getPath());
                          		    zipTask.start();
                                	NavigationFragment.this.exitSelectMode();
                                	break;
                                default:
                                    break;
                            }
                        }
                    } else if (NavigationFragment.this.mode == BrowseMode.paste) {
                        // When copyFiles or moveFiles returns false, the screen goes back to
                        // normal mode at once. Otherwise it stays in paste mode until onFinished
                        // switches it back.
                        if (NavigationFragment.this.selectMode == SelectMode.copy) {
                            FileUtils.noOp();
                            if (!NavigationFragment.this.explorer.copyFiles(NavigationFragment.this.clipboardFiles, NavigationFragment.this)) {
                                NavigationFragment.this.switchMode(BrowseMode.normal, SelectMode.copy);
                            }
                        } else if (NavigationFragment.this.selectMode == SelectMode.cut) {
                            FileUtils.noOp();
                            if (!NavigationFragment.this.explorer.moveFiles(NavigationFragment.this.clipboardFiles, NavigationFragment.this)) {
                                NavigationFragment.this.switchMode(BrowseMode.normal, SelectMode.copy);
                            }
                        } else if( 	NavigationFragment.this.selectMode ==  SelectMode.download){
                            FileUtils.noOp();
                        	NavigationFragment.this.finishPick(true);
                        	NavigationFragment.this.switchMode(BrowseMode.normal, SelectMode.copy);                        	
                        } else if  (NavigationFragment.this.selectMode ==  SelectMode.Unzip){
                        	NavigationFragment.this.finishPick(true);
                        	NavigationFragment.this.switchMode(BrowseMode.normal, SelectMode.copy); 
                        	FileUtils.noOp();
                        }
                        // Every paste-mode action ends by notifying the frame, whatever the
                        // selectMode.
                        FileManagerAppFrame afrm = (FileManagerAppFrame)NavigationFragment.this.activity;
                        afrm.notifyUploadFragment();
                    }
                } else if (itemId == 8) {
                    NavigationFragment.this.exitSelectMode();
                }
            }});

            // Item 7 starts labelled Copy; switchMode relabels it for each mode.
            this.secondaryMenu.addItem(7, NavigationFragment.this.getResources().getText(R.string.actions_menu_Copy), null);
            this.secondaryMenu.addItem(8, NavigationFragment.this.activity.getResources().getText(R.string.cancel), null);
            this.secondaryMenu.updateItems();
            // Gives the adapter the footer menu and the id of its action item.
            this.listAdapter.footerMenu = this.secondaryMenu;
            this.listAdapter.footerMenuId = 7;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.activity = getActivity();
        ViewGroup rootView =
                (ViewGroup) inflater.inflate(R.layout.navigation_list, container, false);

        this.explorer = FileManager.instance;
        // displayNames lives on the shared explorer instance, so it is cleared each time the view
        // is built.
        this.explorer.displayNames.clear();
        this.primaryMenu = null;
        Resources res = this.activity.getResources();
        Drawable overflowMenu = res.getDrawable(R.drawable.more_menu);
        this.primaryMenu = new FooterBarMenu(this.activity, null);
        // The ids are not positions: refresh addresses items 0, 1, 2, 3, 5 and 9 by id, and search
        // (10) is added between delete and cut.
        this.primaryMenu.addItem(0, res.getText(R.string.actions_menu_Sort), res.getDrawable(R.drawable.sort_menu));
        this.primaryMenu.addItem(1, res.getText(R.string.actions_menu_Copy), res.getDrawable(R.drawable.copy_menu));
        this.primaryMenu.addItem(2, res.getText(R.string.actions_menu_Delete), res.getDrawable(R.drawable.delete_menu));
        this.primaryMenu.addItem(10, res.getText(R.string.menu_search), overflowMenu); 
        this.primaryMenu.addItem(3, res.getText(R.string.actions_menu_Cut), overflowMenu);
        this.primaryMenu.addItem(9, res.getText(R.string.actions_menu_Zip), overflowMenu);       
        this.primaryMenu.addItem(5, res.getText(R.string.actions_menu_NewDir), overflowMenu);
        // The label of item 6 reflects explorer.showHidden only as it was when the view was
        // created.
        this.primaryMenu.addItem(6, res.getText(this.explorer.showHidden ? R.string.actions_menu_NotShowHideFile : R.string.actions_menu_ShowHideFile), overflowMenu);
        this.primaryMenu.setOnFooterItemClick(new ActionMenuCallback(this));
        this.primaryMenu.setPrimaryItemCount(3);
        this.primaryMenu.updateItems();
        this.menuContainer = ((ViewGroup)rootView.findViewById(R.id.natigation_footbar_menu));
        this.menuContainer.removeAllViews();
        this.menuContainer.addView(this.primaryMenu);
        // The adapter renders the list inside rootView from the shared explorer.
        this.listAdapter = new FileListAdapter(this.activity, rootView, this.explorer);

        // Connect the explorer to the adapter
        this.explorer.volumeManager.primaryRefresher = this.listAdapter;

        // Set longclick callback
        this.listAdapter.longClickListener = this.longPressListener;

        // Set this fragment as data change listener
        this.listAdapter.dataListener = this;

        // Tapping the adapter's search entry enters search mode.
        this.listAdapter.searchClickListener = new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				NavigationFragment.this.switchMode(BrowseMode.search, SelectMode.copy);
				
			}
			
		};
        
        this.navigationDirView = rootView.findViewById(R.id.navigation_dir_id);
        this.crumbContainer = ((LinearLayout)rootView.findViewById(R.id.dir_container));
        this.crumbContainer.removeAllViews();
        this.crumbScroll = ((HorizontalScrollView)rootView.findViewById(R.id.horizontalScrollView1));
        
        // A new banner view is built with each view. onPause, onResume and onDestroy pause, resume
        // and destroy it.
        LinearLayout adContainer = (LinearLayout)rootView.findViewById(R.id.ll_ad);
        adContainer.setVisibility(View.VISIBLE);
        adView = new AdView(activity);
        adView.setLayoutParams(new ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        adView.setAdSize( AdSize.BANNER );
        adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        adView.setAdListener(new AdLoadListener(this));
        AdRequest request = new AdRequest.Builder().build();
        adView.loadAd(request);	
        adContainer.addView(adView); 
        return rootView;
    }

    /**
     * Returned by isCancelled; it is set in onDestroy and reset in onCreate.
     */
    public boolean destroyed;

    public AdView adView = null;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the adapter from the shared explorer so that it stops refreshing views that are
        // being destroyed.
        this.explorer.volumeManager.primaryRefresher = null;
        this.destroyed = true;
        // Release the references held by the adapter
        listAdapter.actionBar = null;
        listAdapter.footerButton = null;
        listAdapter.footerMenu = null;
        listAdapter.longClickListener = null;
        listAdapter.dataListener = null;
        listAdapter.selectAllBox = null;
        // Once listAdapter is null, switchMode returns without doing anything.
        listAdapter = null;
        // adView is null only if onCreateView never ran.
        if(adView != null){
        	adView.destroy();
        }
        
    }

    @Override
    public boolean isCancelled() {
        // Tells the explorer's running operation whether this fragment has been destroyed.
        return this.destroyed;
    }
    @Override
    public void onResume() {
		if(null != adView){
			adView.resume() ;
		}
		super.onResume();
		// Reinstalls the adapter as the explorer's primary refresher each time the fragment
		// resumes.
		this.explorer.volumeManager.primaryRefresher = this.listAdapter;
	}

	@Override
	public void onPause() {
		if(null != adView){
			adView.pause();
		}
		super.onPause();
	}
    @Override
    public void onFinished() {
        // The progress dialog is closed before the isAdded check, so it is dismissed even when the
        // fragment is no longer added.
        if ((this.progressDialog != null) && (this.progressDialog.isShowing())) {
            this.progressDialog.setProgress(100);
            this.progressDialog.dismiss();
            this.progressDialog = null;
        }

		if (!isAdded()) {
				return;
		}
		if ((this.cancelDialog != null) && (this.cancelDialog.dropdownDialog.dialog.isShowing())){
				this.cancelDialog.dismiss();
				this.cancelDialog =null;
		}
        // Resumes the explorer, which onAction paused, and then returns to normal mode, which
        // drops the clipboard.
        this.explorer.resume();
        switchMode(BrowseMode.normal, SelectMode.copy);
    }

    @Override
    public void onProgress(File file, int progress, int max) {
        // Updates arrive only while the progress dialog is showing; the file's absolute path
        // becomes its title.
        if (!isAdded()) {
            return;
        }
        if ((this.progressDialog != null) && (this.progressDialog.isShowing())) {
            this.progressDialog.setMax(max);
            this.progressDialog.setProgress(progress);
            this.progressDialog.setTitle(file.getAbsolutePath());
        }
    }

    /**
     * The only method in this class that changes mode and selectMode. It selects the footer menu,
     * relabels its items, sets the adapter's mode and replaces the action bar's custom view, then
     * calls refresh.
     */
    public final void switchMode(BrowseMode mode, SelectMode selectMode) {
        FileManager.logInfo("switchMode " + mode + ", SelectMode " + selectMode);

        // the adapter is released in onDestroy
        if (this.listAdapter == null || this.navigationDirView == null) {
            return;
        }

        this.mode = mode;
        this.selectMode = selectMode;
        // Uses the framework action bar of the activity, and assumes it has one.
        ActionBar ab = this.activity.getActionBar();
        switch (this.mode) {
            case paste : {
                FileManagerAppFrame af = (FileManagerAppFrame)this.activity;
                af.setScanScrollEnabled(true);
                // Paste reuses the select menu; it is built here if select mode was never entered.
                createSelectMenu();
                FooterBarItem actionItem = this.secondaryMenu.getItem(7);
                FooterBarItem cancelItem = this.secondaryMenu.getItem(8);

                // For example, selectMode cut matches none of download, Unzip or Zip, so item 7
                // becomes "paste".
                if (this.selectMode == SelectMode.download) {
                	actionItem.setItemTitle(R.string.download);
                    actionItem.setItemResourceIcon(R.drawable.download_menu);
                } 
                else if (this.selectMode == SelectMode.Unzip) {
                	actionItem.setItemTitle(R.string.ali_unzip);
                    actionItem.setItemResourceIcon(R.drawable.unzip_menu);
                } 
                else if (this.selectMode == SelectMode.Zip){
                	actionItem.setItemTitle(R.string.ali_zip);
                    actionItem.setItemResourceIcon(R.drawable.zip_menu);
                }else {
                	actionItem.setItemTitle(R.string.ali_paste);
                    actionItem.setItemResourceIcon(R.drawable.paste_menu);
                }
                	
                cancelItem.setItemTitle(R.string.cancel);
                cancelItem.setItemResourceIcon(R.drawable.cancel_menu);
                this.listAdapter.setMode(this.mode);
                
                this.menuContainer.removeAllViews();
                this.menuContainer.addView(this.secondaryMenu);
                ab.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
                ab.setDisplayShowTitleEnabled(false);
                ab.setDisplayShowHomeEnabled(false);
                ab.setDisplayShowCustomEnabled(true);
                ((FileManagerAppFrame) this.activity).restoreActionBar();
                break;
            }

            case search: {

            	 FileManagerAppFrame afrm = (FileManagerAppFrame) this.activity;
                 afrm.setScanScrollEnabled(false);
                this.listAdapter.setMode(this.mode);

                this.menuContainer.removeAllViews();
                this.menuContainer.addView(this.primaryMenu);
                ab.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
                ab.setDisplayShowTitleEnabled(false);
                ab.setDisplayShowHomeEnabled(false);
                ab.setDisplayShowCustomEnabled(true);

                // A new search bar is inflated on every entry into search mode.
                this.searchBarView = LayoutInflater.from(this.activity).inflate(R.layout.category_search_bar, null);
                this.searchView = ((SearchView)this.searchBarView.findViewById(R.id.Serachbar_view));

        		if (this.activity != null && this.activity instanceof FileManagerAppFrame ){
        			//anchor the search view to the activity's action bar
        			ActionBarView actionBar = ((FileManagerAppFrame)this.activity).actionBarView;
        			if(actionBar != null){
        				this.searchView.setAnchorView(actionBar);
        			}
        		}

        		// Performs a click on the mask view when the layout contains one.
        		View mask = searchView.findViewById(R.id.hw_searchview_mask);
        		if (mask != null) {
        			mask.setFocusable(true);
        			mask.performClick();
        		}

                this.searchView.setOnCloseListener(new SearchCloseListener(this));

                // The stored query is cleared before the new listener is attached and filterItems
                // runs.
                this.listAdapter.searchQuery = null;
                SearchQueryListener onQuery = new SearchQueryListener(this.listAdapter, this.searchView);
                this.searchView.setOnQueryTextListener(onQuery);
                this.listAdapter.searchView = this.searchView;
                Drawable searchBarBackground =this.listAdapter.context.getResources().getDrawable(R.color.default_background);
                this.listAdapter.searchView.setBackgroundDrawable(searchBarBackground);
                this.listAdapter.searchView.setBackgroundResource(R.drawable.setting_search_head);
    
                this.listAdapter.filterItems();
        

                // The adapter gets a NavigationHost for this fragment while search is active.
                NavigationHost host = new NavigationHost(this);
                this.listAdapter.searchActive = true;
                this.listAdapter.host = host;
                this.listAdapter.searchActive = true;
                FileUtils.noOp();
                
                // The search bar becomes the action bar's custom view at full width, and then
                // takes focus.
                ab.setCustomView(this.searchBarView, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT));
                this.searchView.requestFocus();
                break;
            }

            case select: {
            	FileManagerAppFrame af = (FileManagerAppFrame)this.activity;
                af.setScanScrollEnabled(false);
            	createSelectMenu();
                FooterBarItem actionItem = this.secondaryMenu.getItem(7);
                FooterBarItem cancelItem = this.secondaryMenu.getItem(8);               
                // The select bar and its select-all checkbox are built once and given to the
                // adapter, which keeps them until onDestroy releases them.
                if (this.selectBar == null) {
                    ActionBarCollapseListener actionBarListener = new ActionBarCollapseListener(this) ;
                    this.selectBar = new ActionBarView(this.activity);
                    this.selectBar.setBackButton(true, getResources().getDrawable(R.drawable.backbtn_selector), actionBarListener);
                    int selectBarColor =this.activity.getResources().getColor(R.color.select_text_color);
                    this.selectBar.setTitleColor(selectBarColor);
                    // The title starts at a selected count of zero.
                    this.selectBar.setTitle(this.activity.getResources().getQuantityString(R.plurals.numberOfSelected, 0, 0));
            
                    CheckBox selectAllBox = new CheckBox(activity);

                    selectAllBox.setButtonDrawable(getResources().getDrawable(R.drawable.check_selector));
                    selectAllBox.setId(R.id.checkbox_select_all);
                    this.selectBar.setRightWidget(selectAllBox);

                    //adjust position of check box 
                    LinearLayout  rightLayout =(LinearLayout)this.selectBar.findViewById(R.id.hw_action_bar_right_container);
                    // Adds 9 pixels to the left padding of the right-hand container that holds the
                    // checkbox.
                    rightLayout.setPadding(9+ rightLayout.getPaddingLeft(), rightLayout.getPaddingTop(), 
                    		rightLayout.getPaddingRight(), rightLayout.getPaddingBottom());

                    Drawable selectBarBkgd = getResources().getDrawable(R.color.action_bar_background_color);
                    this.selectBar.setBackgroundDrawable(selectBarBkgd);
                    this.selectBar.setBackgroundResource(R.drawable.setting_head);
                    
                    this.listAdapter.actionBar = this.selectBar;
                    this.listAdapter.selectAllBox = selectAllBox;
                    this.selectBar.setOnRightWidgetItemClickListener(new ActionBarListener(this.listAdapter));
                }
                this.listAdapter.setMode(this.mode);

                // download, Unzip and crush_delete hit the default branch, so item 7 keeps
                // whatever label it had before.
                switch (this.selectMode) {
                    case cut:
                    	actionItem.setItemTitle(R.string.actions_menu_Cut);
                        actionItem.setItemResourceIcon(R.drawable.cut_menu);
                        cancelItem.setItemTitle(R.string.cancel);
                        cancelItem.setItemResourceIcon(R.drawable.cancel_menu);
                        break;
                    case delete:
                    	actionItem.setItemTitle(R.string.actions_menu_delete);
                        actionItem.setItemResourceIcon(R.drawable.delete_menu);
                        cancelItem.setItemTitle(R.string.cancel);
                        cancelItem.setItemResourceIcon(R.drawable.cancel_menu);
                        break;
                    case share:
                    	actionItem.setItemTitle(R.string.actions_menu_Share);
                        actionItem.setItemResourceIcon(R.drawable.share_menu);
                        cancelItem.setItemTitle(R.string.cancel);
                        cancelItem.setItemResourceIcon(R.drawable.cancel_menu);
                        break;
                    case Zip:
                		actionItem.setItemTitle(R.string.actions_menu_Zip);
                        actionItem.setItemResourceIcon(R.drawable.zip_menu);
                        cancelItem.setItemTitle(R.string.cancel);
                        cancelItem.setItemResourceIcon(R.drawable.cancel_menu);
                    break;
                    case copy:
                		actionItem.setItemTitle(R.string.actions_menu_Copy);
                        actionItem.setItemResourceIcon(R.drawable.copy_menu);
                        cancelItem.setItemTitle(R.string.cancel);
                        cancelItem.setItemResourceIcon(R.drawable.cancel_menu);
                        break;
                    default:
                        break;
                }
                this.menuContainer.removeAllViews();
                this.menuContainer.addView(this.secondaryMenu);
                ab.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
                ab.setCustomView(this.selectBar);
                ab.setDisplayShowTitleEnabled(false);
                ab.setDisplayShowHomeEnabled(false);
                ab.setDisplayShowCustomEnabled(true);
                break;
            }

            default: {
                	// Covers normal and getcontext. The primary menu returns and the frame
                	// restores its own action bar.
                	FileManagerAppFrame af = (FileManagerAppFrame) this.activity;
                    af.setScanScrollEnabled(true);
                // Back or a crumb that leaves search ends the search as well.
                this.listAdapter.searchActive = false;
                this.listAdapter.setMode(this.mode);

                this.menuContainer.removeAllViews();
                this.menuContainer.addView(this.primaryMenu);
                ab.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
                ab.setDisplayShowTitleEnabled(false);
                ab.setDisplayShowHomeEnabled(false);
                ab.setDisplayShowCustomEnabled(true);
                ((FileManagerAppFrame) this.activity).restoreActionBar();
                break;
            }
        }
        
        // the clipboard is kept for pasting
        if (this.mode != BrowseMode.paste) {
            this.clipboardFiles = null;
        }
        
        // The crumb bar is shown again in every mode, and refresh then rebuilds it.
        navigationDirView.setVisibility(View.VISIBLE);
        this.refresh();
    }

    /**
     * Long-pressing a file or folder opens an action sheet, but only in normal mode; every item is
     * enabled.
     */
    public FileManager.FileSelectListener longPressListener = new FileManager.FileSelectListener() {
        @Override
        public void onFileSelected( final File file) {
        	
        	if (NavigationFragment.this.mode != BrowseMode.normal) { return; }
        	
            // Folders and files use different item arrays.
            final int itemArrayId = file.isDirectory() ? R.array.filemanager_folder_longpress_item :  R.array.filemanager_longpress_item;
            ActionSheet actionSheet = new ActionSheet(NavigationFragment.this.activity);
            String[] itemArray = NavigationFragment.this.activity.getResources().getStringArray(itemArrayId);
            Boolean[] stats = new Boolean[itemArray.length];
            for (int i = 0; i < itemArray.length; i++) {
                stats[i] = true;
            }
            actionSheet.setItems(Arrays.asList(itemArray), null, Arrays.asList(stats), new ActionSheet.ItemListener() {

                @Override
                public void onItemClick(int which) {
                	 NavigationFragment.this.selectedIndex = which;
                	 // The tapped item is matched by its title text through ActionUtils.isAction,
                	 // not by its position, so the two arrays can list actions in any order.
                	 String[] itemArray = NavigationFragment.this.activity.getResources().getStringArray(itemArrayId);
                	 String title = itemArray[which];
                	 
                    if (ActionUtils.isAction(NavigationFragment.this.activity, R.string.actions_menu_rename, title)) {
                    	showRenameDialog(NavigationFragment.this,file);
                    }else if(ActionUtils.isAction(NavigationFragment.this.activity, R.string.actions_menu_Detail, itemArray[which])){
                    	FileSystemObject fso = FileSystemHelper.fromFile(file);
                    	FileItem fi = new FileItem(fso, 0);
                    	FileDetailDialog detailDialog = new  FileDetailDialog(NavigationFragment.this.activity, fi);
                    	detailDialog.show(null);
                    }else if(ActionUtils.isAction(NavigationFragment.this.activity, R.string.actions_menu_Crush, itemArray[which])){
                    	// Crush, cut and delete need write permission, and copy and cut need read
                    	// permission. When the permission is missing, the tap returns silently.
                    	if (!file.canWrite()) return;
                    	FileSystemObject fso = FileSystemHelper.fromFile(file);
                    	FileItem fileItem = new FileItem(fso, 0);
                    	FileItem fileItems [] = new FileItem [1];
                    	fileItems[0] = fileItem;
                    	CrushDialog crushDialog = new  CrushDialog(NavigationFragment.this.activity, fileItems);
                    	crushDialog.show(null);
                    } else if (ActionUtils.isAction(NavigationFragment.this.activity, R.string.actions_menu_Copy, itemArray[which])) {
                        if (!file.canRead()) return;
                        // Copy and cut put just the long-pressed file on the clipboard and enter
                        // paste mode.
                        NavigationFragment.this.clipboardFiles = new LinkedList<File>();
                        NavigationFragment.this.clipboardFiles.add(file);
                        NavigationFragment.this.switchMode(BrowseMode.paste, SelectMode.copy);
                    } else if (ActionUtils.isAction(NavigationFragment.this.activity, R.string.actions_menu_Cut, itemArray[which])) {
                        if ((!file.canRead()) || (!file.canWrite())) return;
                        NavigationFragment.this.clipboardFiles = new LinkedList<File>();
                        NavigationFragment.this.clipboardFiles.add(file);
                        NavigationFragment.this.switchMode(BrowseMode.paste, SelectMode.cut);
                    } else if (ActionUtils.isAction(NavigationFragment.this.activity, R.string.actions_menu_delete, itemArray[which])) {
                        if (!file.canWrite()) return;
                        LinkedList<File> delList = new LinkedList<File>();
                        delList.add(file);
                        NavigationFragment.this.showDeleteDialog(delList);
                    } else if (ActionUtils.isAction(NavigationFragment.this.activity, R.string.actions_menu_Share, itemArray[which])) {
                        LinkedList<File> shareList = new LinkedList<File>();
                        shareList.add(file);
                        FileUtils.shareFiles(NavigationFragment.this.activity,shareList);
                    }else if (ActionUtils.isAction(NavigationFragment.this.activity, R.string.actions_menu_Zip, itemArray[which])) {
                    	Log.v("dev_user","actions_menu_Zip");
                        LinkedList<File> zipList = new LinkedList<File>();
                        zipList.add(file);
					    // The archive is written into the file's parent folder.
					    ZipTask  zipTask = new ZipTask(NavigationFragment.this.activity, zipList, file.getParentFile().getPath());
					    zipTask.start();
                    }
                }
            @Override
            public void onDismiss(ActionSheet s) {}
            });
        actionSheet.show();
        }
    };

    @Override
    public boolean onKeyEvent(int keyCode, KeyEvent event) {
        boolean disp = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                switch (this.mode) {
                    case search:
                    case select:
                        // Back leaves search or select mode but keeps the current selectMode.
                        switchMode(BrowseMode.normal, this.selectMode);
                        disp = true;
                        break;
                    default:
                        // go one folder up and restore the previous list position
                        FileListAdapter adapter = this.listAdapter;
                        // In normal, paste and getcontext mode, back pops the saved scroll
                        // position for the folder being left, removes that path from the history,
                        // and moves up. Paste mode therefore stays active.
                        adapter.listView.setLockDraw(false);
                        if (!adapter.pathStack.empty()) {
                            FileListAdapter.PathEntry entry = adapter.pathStack.pop();
                            adapter.pendingScrollPosition = entry.scrollPosition;
                            adapter.pathHistory.remove(entry.path);
                        }
                    	// The result reports whether the controller could move up a level.
                    	disp = adapter.controller.goUp();
                }
                break;
        }
        return disp;
    }

    /**
     * Returns false, changing nothing, when the callback is null. Otherwise the paths become the
     * clipboard. switchMode keeps that clipboard only when mode is paste.
     */
    public boolean pickFiles(FileManager.FileSelectListener callback, BrowseMode mode, SelectMode selectMode, String[] files) {
        if (callback == null) return false;
        LinkedList<File> selList = new LinkedList<File>();
        for (String s : files) {
            selList.add(new File(s));
        }
        this.clipboardFiles = selList;
        this.pickCallback = callback;
        switchMode(mode, selectMode);
        return true;
    }

    /**
     * Sends the current folder, or null when success is false, to the pick callback on a new
     * thread. The callback therefore runs off the calling thread.
     */
    public final void finishPick(boolean success) {
        FileManager.FileSelectListener cb = this.pickCallback;
        if (cb != null) {
            final File pathSel = success ? this.explorer.getCurrentDirectory() : null;
            new Thread() {
                @Override
                public void run() {
                    if (cb != null) {
                        cb.onFileSelected(pathSel);
                    }
                }
            }
            .start();
        }
        // Cleared at once, so a second finishPick call does nothing.
        this.pickCallback = null;
    }

    @Override
    public void onAction( SelectMode action) {
        if (!isAdded()) {
            return;
        }
        // Copy's title is the default, so any action other than delete, cut or crush_delete gets
        // the copy title.
        int title = R.string.dialog_title_do_copy;
        if (action == SelectMode.delete)
            title = R.string.dialog_title_do_delete;
        else if (action == SelectMode.cut) {
            title = R.string.dialog_title_do_cut;
        } else if (action == SelectMode.crush_delete) {
            title = R.string.dialog_title_do_crush_delete;
        }

        FragmentActivity activity = getActivity();
        String strTitle = getString(title);

        this.progressDialog = new ProgressDialog(activity, strTitle);
        int strId = R.string.cancel;
        if (selectMode == SelectMode.crush_delete){
        	strId =R.string.CrushFileStop;
        }
        // The negative button and a cancel of the dialog are handled by ReloadListener and
        // DialogListenerAdapter.
        this.progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getText(strId), new ReloadListener(this));
        this.progressDialog.builder.setOnCancelListener(new DialogListenerAdapter(this));
        this.progressDialog.builder.show();
        // The explorer stays paused until onFinished resumes it.
        this.explorer.pause();
    }

    /**
     * Opens a rename dialog pre-filled with the current name; a file that cannot be written only
     * gets a failure toast.
     */
    public static void showRenameDialog( NavigationFragment ctl, File file) {
    	if (!file.canWrite()){
        	Toast.makeText(ctl.activity, R.string.RenameFail, Toast.LENGTH_SHORT).show();    		
        	return;
    	}
        CharSequence titleText = ctl.getString(R.string.dialog_title_rename);
        View contentView = LayoutInflater.from(ctl.activity).inflate(R.layout.alert_dialog_text_entry_mkdir, null);
        EditText editName = (EditText)contentView.findViewById(R.id.mkdir_edit);
        String oldName =  file.getName();

        editName.setText(oldName);
        
        // without an extension the whole name is selected, else the name before the extension
        if(!oldName.contains(".")){
        	editName.setSelectAllOnFocus(true);
        	// For example, "notes" puts the cursor after character 5, with select-all on focus.
        	int seleEnd = TextUtils.isEmpty(oldName) ? 0 : oldName.length();
        	editName.setSelection(seleEnd);
        }else{        	
        	 // For example, "report.pdf" selects characters 0 to 6, "report". A name such as
        	 // ".bashrc" gives an empty selection at the start.
        	 int seleEnd =  TextUtils.isEmpty(oldName) ? 0 : oldName.lastIndexOf(".");
        	 editName.setSelection(0, seleEnd);
        }
        
        
        
        // OK runs RenameConfirmListener with the edit field and file; cancel has no listener.
        RenameConfirmListener listener = new RenameConfirmListener(ctl, editName, file);
        DropdownDialog dialog =  new DropdownDialog(ctl.activity);
        AlertController controller = dialog.currentController;
        if (titleText != null) {
            controller.title = titleText.toString();
        }
        dialog.currentController.customPanel.setVisibility(View.VISIBLE);
        dialog.currentController.customPanel.removeAllViews();
        dialog.currentController.customPanel.addView(contentView);
        String okText = dialog.context.getString(R.string.ok);
        dialog.currentController.positiveListener = listener;
        dialog.currentController.positiveText = okText;
        String cancelText = dialog.context.getString(R.string.cancel);
        dialog.currentController.negativeListener = null;
        dialog.currentController.negativeText = cancelText;
        dialog.dialog.getWindow().setSoftInputMode(36);
        dialog.show();
    }

    /**
     * Asks for confirmation before deleting the given files.
     */
    public final void showDeleteDialog(LinkedList<File> files) {
    	class DeleteConfirmListener implements DialogContract.ItemClickListener {
			@Override
			public void onItemClick(DialogContract dialog, int which) {
		           // When deleteFiles returns false, the screen returns to normal mode at once.
		           // Otherwise onFinished does it when the operation ends.
		           if (!NavigationFragment.this.explorer.deleteFiles(files, NavigationFragment.this)) {
		                NavigationFragment.this.switchMode(BrowseMode.normal, SelectMode.copy);
			        }
			     }
		}
    	
        DialogBuilder deleteDialog =new DialogBuilder(activity);
            AlertController controller = deleteDialog.dropdownDialog.currentController;
            String deleteText = deleteDialog.dropdownDialog.context.getString(R.string.delete);
            controller.positiveListener = new DeleteConfirmListener();
            controller.positiveText = deleteText;
            String cancelText = deleteDialog.dropdownDialog.context.getString(R.string.cancel);
            // Cancel just closes the dialog; no files change.
            controller.negativeListener = new DialogContract.ItemClickListener() {
                @Override
                public void onItemClick(DialogContract dialog, int which) {}
            };
            controller.negativeText = cancelText;
            deleteDialog.dropdownDialog.currentController.setItems(deleteDialog.dropdownDialog.context.getText(R.string.DeleteFileWarnning));
            deleteDialog.show();
            int color =0xFFFF5B4F;
            deleteDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(color);
    }
    /**
     * Builds a crumb that opens path when tapped.
     */
    public final View createCrumbView(String crumb, String path) {
        ViewGroup stub = (LinearLayout)LayoutInflater.from(this.activity).inflate(R.layout.crumbs_item, null);
        stub.setBackgroundResource(R.drawable.aui_crumb_bg_sub);

        stub.setClickable(true);
        TextView nameView = (TextView)stub.findViewById(R.id.dir_name);
        nameView.setText(crumb);
        final File folder = new File(path);
        stub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // Tapping a crumb in search or select mode first returns to normal mode; search
               // also clears focus and hides the keyboard.
               if( mode == BrowseMode.search ||  mode == BrowseMode.select ){
                   if (mode == BrowseMode.search) {
            	       searchView.clearFocus();
            	       hideKeyboard(NavigationFragment.this);
                   }
                   switchMode(BrowseMode.normal, SelectMode.copy);                  
                }
               NavigationFragment.this.explorer.openFolder(folder);
            }
        });
        return stub;
    }

    public Runnable scrollToEnd = new Runnable() {
        @Override
        public void run() {
        	// crumbScroll is null until onCreateView runs.
        	if (NavigationFragment.this.crumbScroll != null){
        		// The crumb bar scrolls to its last, deepest crumb.
        		NavigationFragment.this.crumbScroll.fullScroll(View.FOCUS_RIGHT);
        	}
        }
    };

    @Override
	public boolean isBackHandled() {
		// Always tells the caller that this fragment handles back itself.
		return true;
	}

    /**
     * Returns to normal mode, which drops the clipboard, and notifies the frame.
     */
    public final void exitSelectMode() {
        switchMode(BrowseMode.normal, SelectMode.copy);
        FileManagerAppFrame afrm = (FileManagerAppFrame)this.activity;
        afrm.notifyUploadFragment();
    }
}
