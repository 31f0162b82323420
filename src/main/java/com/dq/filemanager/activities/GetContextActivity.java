/*
 * Hosts a file browser that either lets the user pick an item with Cancel and OK footer buttons
 * or, for the aliyun.intent.action.browse intent, browses from an optional root directory with the
 * footer and action bar hidden. onCreate connects a FileManager to a FileListAdapter and registers
 * this activity as the manager's view blocker and the adapter's data listener. refresh rebuilds
 * the breadcrumb bar from the manager's current directory. onActionStart and onActionFinish drive
 * the loading dialog through the handler, and the destroyed flag set in onDestroy is reported
 * through isCancelled.
 */
package com.dq.filemanager.activities;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.helper.MediaScanHelper;

import com.lwc.folder.R;

import app.picker.AllFilesCrumbClickListener;
import app.picker.PickResultListener;
import app.filebrowser.list.FileListAdapter;
import app.filebrowser.list.FileManager;
import app.filebrowser.list.FileManager.VolumeManager;
import app.filebrowser.list.NavigationFragment;
import app.ui.progress.LoadingDialog;
import app.filedialog.FileActionListener;

import tornevik.app.HWActivity;
import tornevik.widget.ActionBar.ActionBarView;
import tornevik.widget.FooterBar.FooterBarButton;

import java.io.File;
import java.util.LinkedList;

import org.xutils.common.util.LogUtil;

public class GetContextActivity extends HWActivity implements
		FileManager.OperationCallback, FileManager.Refreshable, FileActionListener {
	public FileManager fileBrowser;
	public LoadingDialog loadingDialog;
	public FileListAdapter browserView;
	public Activity activity;

	public ViewGroup footerContainer;
	public ViewGroup crumbContainer;
	public HorizontalScrollView crumbScroll;
	public FooterBarButton footerButton;
	public View navigationDir;
	/**
	 * Absolute path of the directory named by the browse intent's rootpath extra, or null;
	 * onBackPressed does not go up past it.
	 */
	public String rootPath;
	public ActionBarView actionBarView;
	/**
	 * Message 0 shows the loading dialog and message 1 dismisses it; both are skipped once the
	 * activity is finishing.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int what = msg.what;
			GetContextActivity.getDefaultState();
			if (what == 0) {//1. 显示loadingdialog
				if (!activity.isFinishing()) {
					loadingDialog.dialog.show();
				}
			} else if (msg.what == 1) {//2. 消失loadingdialog
				if (!activity.isFinishing()) {
					loadingDialog.dialog.dismiss();
				}
			}
		}
	};

	/**
	 * Scrolls the breadcrumb strip to its right end so the deepest folder is visible; refresh
	 * posts it rather than running it directly, so it runs after all crumbs are added.
	 */
	public Runnable scrollToEnd = new Runnable() {

		@Override
		public void run() {
			HorizontalScrollView scroll = crumbScroll;
			if (scroll != null) {
				scroll.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
			}
		}
	};
	/**
	 * Set in onDestroy and returned by isCancelled, so running file operations can see that the
	 * activity is gone.
	 */
	public boolean destroyed = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		destroyed = false;
		MediaScanHelper.setEnabled(getApplicationContext(), false);
		Log.v("GetContextActivity", "FileManagerAppFrame oncreate");
		activity = this;
		Intent intent = this.getIntent();
		Log.v("rwei", "mresultCode:" + intent);
		LayoutInflater factory = LayoutInflater.from(activity);
		View view = factory.inflate(R.layout.getcontext_main_layout, null);
		
		ViewGroup contentView = (ViewGroup) view
				.findViewById(R.id.navigation_list);
		loadingDialog = new LoadingDialog(this,
				R.layout.online_no_network);
		setActivityContentView(view);
		setTitle(R.string.app_name);
		boolean isGetContextAction = false;
		rootPath = null;
		// Only the browse action reads the rootpath extra; any other intent leaves rootPath null
		// and isGetContextAction false.
		if ("aliyun.intent.action.browse"
				.equalsIgnoreCase(intent.getAction())) {
			isGetContextAction = true;
			Bundle extra = intent.getExtras();
			String rootPathExtra = (extra != null) ? extra.getString(
					"rootpath", null) : null;
			Log.v("rwei", "fileuUri:" + rootPathExtra);
			if (rootPathExtra != null) {
				File file = new File(rootPathExtra);
				// A path that does not exist or names a file is ignored, so no folder is opened
				// below.
				if (file.isDirectory()) {
					rootPath = file.getAbsolutePath();
				} else {
					rootPath = null;
				}
			}
		}
		
		Log.v("rwei", "rootPathString:" + rootPath);
		fileBrowser = new FileManager(activity, null);
		fileBrowser.refresh();
		fileBrowser.viewBlocker = this;
		if (rootPath != null) {
			fileBrowser.activity = this;
			VolumeManager volumeManager = fileBrowser.volumeManager;
			VolumeManager.RootLister.VolumeFile rootFile = null;
			if (volumeManager != null) {
				final LinkedList<VolumeManager.FolderLister> folderLists = volumeManager.folderListers;

				// Picks the first volume whose root path is a prefix of rootPath; for example,
				// rootPath /storage/sdcard1/Music matches a lister rooted at /storage/sdcard1. If
				// none matches, the first volume is used.
				if (folderLists != null && !folderLists.isEmpty()) {
					for (VolumeManager.FolderLister folderItem : volumeManager.folderListers) {
						String path = folderItem.rootPath;
						LogUtil.d("getRootFile | path:" + path);
						if (path != null && rootPath.startsWith(path)) {
							rootFile = volumeManager.rootLister.new VolumeFile(folderItem);
							break;
						}
					}

					if (rootFile == null) {
						rootFile = volumeManager.rootLister.new VolumeFile(
								volumeManager.folderListers.get(0));
					}
				}
			}
			// rootFile is still null here when there is no volume manager or it has no folder
			// listers.
			fileBrowser.open(activity, rootFile);
			Log.d("rwei", "onFileClicked:" + rootFile);
		}
		// The footer offers Cancel (id 1) and OK (id 2); OK starts disabled with the disabled text
		// colour, and in getcontext mode the adapter is handed this button and id 2.
		if (footerButton == null) {
			Resources resource = activity.getResources();
			footerButton = new FooterBarButton(activity, null);
			footerButton.addItem(1, resource.getText(R.string.cancel), null);
			footerButton.addItem(2, resource.getText(R.string.ok), null);
			footerButton.getItem(2).setEnabled(false);
			footerButton.getItem(2)
					.setItemTextColor(
							activity.getResources().getColor(
									R.color.button_text_color_ok_disable));
			footerButton.setOnFooterItemClick(new PickResultListener(this));
			footerButton.setPrimaryItemCount(3);
			Drawable background = footerButton.background;
			if (background != null) {
				footerButton.container.setBackground(background);
			}
			footerButton.updateItems();
		}
		footerContainer = (ViewGroup) findViewById(R.id.natigation_footbar_menu);
		footerContainer.addView(footerButton);
		// The browse action has no pick result to confirm, so the footer is hidden.
		if (isGetContextAction) {
			footerContainer.setVisibility(View.GONE);
			footerButton.setVisibility(View.GONE);
		}
		browserView = new FileListAdapter(activity, contentView, fileBrowser);
		// The adapter is registered as the volume manager's primary refresher, and this activity
		// as the adapter's data listener.
		fileBrowser.volumeManager.primaryRefresher = browserView;
		browserView.longClickListener = null;
		browserView.dataListener = this;
		browserView.searchClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		};

		navigationDir = contentView.findViewById(R.id.navigation_dir_id);
		crumbContainer = (LinearLayout) contentView
				.findViewById(R.id.dir_container);
		crumbContainer.removeAllViews();
		crumbScroll = (HorizontalScrollView) contentView
				.findViewById(R.id.horizontalScrollView1);
		ActionBar actionBar = activity.getActionBar();
		// Browse action: the action bar is hidden and the mode is normal. Any other launch:
		// getcontext mode with a custom action bar whose title starts at the plural for zero
		// selected items.
		if (isGetContextAction) {
			actionBar.hide();
			browserView.setMode(NavigationFragment.BrowseMode.normal);
		} else {
			browserView.setMode(NavigationFragment.BrowseMode.getcontext);
			browserView.footerButton = footerButton;
			browserView.footerButtonId = 2;
			if (actionBarView == null) {
				actionBarView = new ActionBarView(activity);
				final int textColor = getResources().getColor(
						R.color.select_text_color);
				actionBarView.setTitleColor(textColor);
				actionBarView.setTitle(activity.getResources()
						.getQuantityString(R.plurals.numberOfSelected, 1, 0));
				actionBarView.setBackgroundDrawable(activity.getResources()
						.getDrawable(R.color.action_bar_background_color));
				actionBarView.setBackgroundResource(R.drawable.setting_head);
				browserView.actionBar = actionBarView;
			}

			actionBar.setCustomView(actionBarView);
			actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
			actionBar.setDisplayShowTitleEnabled(false);
			actionBar.setDisplayShowHomeEnabled(false);
			actionBar.setDisplayShowCustomEnabled(true);
		}
	}

	@Override
	public void onDestroy() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dialog.dismiss();
		}
		destroyed = true;
		// Clearing these fields means the FileManager no longer holds this destroyed activity
		// through them.
		fileBrowser.activity = null;
		fileBrowser.viewBlocker = null;
		super.onDestroy();
	}

	public static int getDefaultState() {
		return 0;
	}

	@Override
	public void onBackPressed() {
		// Goes up only while inside rootPath and not at it; for example, with rootPath
		// /sdcard/Music, /sdcard/Music/Rock goes up, while /sdcard/Music itself, a path outside
		// it, or a null rootPath finishes the activity. The equality test ignores case.
		if (rootPath != null && !rootPath.equalsIgnoreCase(fileBrowser.getCurrentDirectory().getPath())
				&& fileBrowser.getCurrentDirectory().getPath()
						.startsWith(rootPath)) {
			fileBrowser.goUp();
		} else {
			finish();
		}
	}

	/**
	 * Builds one clickable breadcrumb labelled title; a click opens the folder at path.
	 */
	public final View createCrumb(final String title, final String path) {
		LayoutInflater factory = LayoutInflater.from(activity);
		LinearLayout crumb = (LinearLayout) factory.inflate(
				R.layout.crumbs_item, null);
		crumb.setBackgroundResource(R.drawable.aui_crumb_bg_main);
		crumb.setClickable(true);
		TextView dir = (TextView) crumb.findViewById(R.id.dir_name);
		dir.setText(title);

		final File folder = new File(path);
		crumb.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				fileBrowser.openFolder(folder);

			}
		});
		return crumb;
	}

	/**
	 * Rebuilds the breadcrumb bar for the current folder.
	 */
	@Override
	public void refresh() {

		// The strip is rebuilt from scratch on each call: All Files, then the volume title, then
		// one crumb per folder below the volume root.
		crumbContainer.removeAllViews();
		LayoutInflater layoutInflater = LayoutInflater.from(activity);

		LinearLayout crumb = (LinearLayout) layoutInflater.inflate(
				R.layout.crumbs_item, null);
		crumb.setBackgroundResource(R.drawable.aui_crumb_bg_main);
		crumb.setClickable(true);
		TextView dir = (TextView) crumb.findViewById(R.id.dir_name);
		dir.setText(activity.getString(R.string.AllFiles));
		crumbContainer.addView(crumb);
		crumb.setOnClickListener(new AllFilesCrumbClickListener(this));

		final ViewGroup container = crumbContainer;

		// This local rootPath shadows the field and holds the current volume's title, while path
		// is that volume's root directory.
		final String rootPath = fileBrowser.volumeManager.currentLister.getTitle();
		final String path = fileBrowser.volumeManager.currentLister.getPath();
		final String currentDir = fileBrowser.getCurrentDirectory()
				.getAbsolutePath();
		Log.v("fm", "rootPath:" + path);
		Log.v("fm", "currentDir:" + currentDir);

		// relativePath is the part of currentDir after the volume root; it stays null when
		// currentDir is no longer than the root.
		String relativePath = null;
		if (currentDir.length() > path.length()) {
			relativePath = currentDir.substring(path.length());
		}
		if (rootPath != null && rootPath.length() > 0) {
			container.addView(createCrumb(rootPath, path));
		}
		String crumbPath = path;
		if (relativePath != null) {
			// Example: path /storage/emulated/0 and currentDir /storage/emulated/0/DCIM/Camera
			// give relativePath /DCIM/Camera, which splits into an empty first entry, DCIM and
			// Camera; the empty entry is skipped, so the crumbs point at /storage/emulated/0/DCIM
			// and /storage/emulated/0/DCIM/Camera.
			String[] crumbList = relativePath.split(File.separator);
			if (crumbList != null) {
				for (final String crumbName : crumbList) {
					if (crumbName != null && crumbName.length() > 0) {
						crumbPath = crumbPath + File.separator + crumbName;
						container.addView(createCrumb(crumbName, crumbPath));
					}
				}
			}
		}
		// Removing any pending scroll first keeps only one scroll queued when refresh runs several
		// times in a row.
		handler.removeCallbacks(scrollToEnd);
		handler.post(scrollToEnd);
	}

	@Override
	public void onAction(NavigationFragment.SelectMode selected) {
	}

	@Override
	public void onProgress(File file, int progress, int ofTotal) {
	}

	@Override
	public boolean isCancelled() {
		return destroyed;
	}

	@Override
	public void onFinished() {
	}

	@Override
	public synchronized void onActionStart() {
		// The 50 ms delay means operations that finish sooner never show the dialog, because
		// onActionFinish removes the pending show.
		handler.sendEmptyMessageDelayed(0, 50L);
	}

	@Override
	public synchronized void onActionFinish() {
		// Removing message 0 cancels a show that is still waiting out its delay, before the
		// dismiss is sent.
		handler.removeMessages(0);
		handler.sendEmptyMessage(1);

	}

}
