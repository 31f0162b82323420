/*
 * Reacts to taps on the category grid. Three item ids open separate screens. Any other id is taken
 * as a category type and switches the fragment's single CategorySubtypeView to that type, unless a
 * scan is running with no scanned database yet. The switch loads the type's file list, builds the
 * adapter, breadcrumbs, footer and list listeners, then hides the grid and shows the subtype
 * container. The fragment's fields hold the state that its back handling and message 3001 later
 * reverse.
 */
package app.category;

import android.content.Intent;
import android.media.ThumbnailUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.common.CacheStore;
import app.config.Constant;
import app.helper.MediaScanHelper;
import app.util.DisplayUtils;

import cn.renretec.folder.ui.AboutUsActivity;
import cn.renretec.folder.ui.EncryActivity;
import cn.renretec.folder.ui.LockActivity;
import cn.renretec.folder.ui.SoftwareActivity;

import com.dq.filemanager.util.ScrollOverListView;
import com.lwc.folder.R;

import tornevik.widget.FooterBar.FooterBarMenu;

public class CategoryItemClickListener implements AdapterView.OnItemClickListener {
    /**
     * Every view, handler and manager used here is reached through this fragment.
     */
    public final CategoryFragment fragment;

    public CategoryItemClickListener(CategoryFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Log.v("CategoryFragment", "setOnItemClickListener" + view.getId());
        Intent intent = null;
        // The clicked view's id selects the action. 1011, 1012 and 1013 open screens and return;
        // any other id falls through to the category switch.
        switch (view.getId()) {
            case 1011:
                String secPassword = CacheStore.instance.getString("password");
                // A stored password that is not empty routes through LockActivity first; otherwise
                // EncryActivity opens directly.
                if (!secPassword.equals("")) {
                    intent = new Intent(fragment.activity, LockActivity.class);
                    intent.putExtra("position", 0);
                    intent.putExtra("flag", 10086);
                    fragment.startActivity(intent);
                    return;
                }
                intent = new Intent(fragment.activity, EncryActivity.class);
                fragment.startActivity(intent);
                return;

            case 1012:
                intent = new Intent(fragment.activity, AboutUsActivity.class);
                fragment.startActivity(intent);
                return;

            case 1013:
                intent = new Intent(fragment.activity, SoftwareActivity.class);
                fragment.startActivity(intent);
                return;
            default:
                break;

        }

        // switch to the subtypes view of the clicked category
        int typeId = view.getId();
        Log.d("CategoryFragment", "tester01:switchToSubTypesView:" + fragment.fileListManager.hasScanedDB());
        // While a scan runs and no scanned database exists yet, the click only shows a loading
        // warning and the grid stays in place.
        if (fragment.fileListManager.isScaning() && !fragment.fileListManager.hasScanedDB()) {
            Toast.makeText(fragment.activity, R.string.CategoryLoading_warning, Toast.LENGTH_SHORT).show();
        } else {
            CategorySubtypeView oldView = fragment.subTypesView;
            if (oldView == null) {
                fragment.subTypesView = new CategorySubtypeView(fragment.activity, fragment.fileListManager, fragment.handler);
            } else {
                // On reuse, pending thumbnail loads are cancelled and the old adapter and working
                // status are cleared before the new type is loaded into the same manager.
                oldView.thumbnailLoader.cancel();
                oldView.listView.setAdapter(null);
                oldView.adapter = null;
                oldView.fileListManager.ClearWorkingStatus();
            }
            // ViewStub.inflate works only once, because the stub replaces itself in the layout.
            // The inflated container is therefore kept and reused on later clicks.
            if (fragment.subtypesContainer == null) {
                fragment.subtypesContainer = (ViewGroup) ((ViewStub) fragment.getView().findViewById(R.id.category_subtypes_id)).inflate();
            }
            // A value other than 1000 makes refreshView skip the grid until the fragment returns
            // to it.
            fragment.currentType = typeId;
            CategorySubtypeView subView = fragment.subTypesView;
            subView.contentView = fragment.subtypesContainer;
            subView.displayMode = typeId;
            subView.actionMode = 1;
            // startNormal must run before GetWorkListFileString below, which supplies the paths
            // whose icons are requested.
            subView.fileListManager.startNormal(typeId, subView);
            subView.listView = (ScrollOverListView) subView.contentView.findViewById(R.id.subtypes_listView_id);
            subView.thumbnailLoader.requestIcons(subView.fileListManager.GetWorkListFileString(), 0, 9);
            // Type 1001 gets a RefreshableAdapter, which needs initialize(); every other type uses
            // BaseFileAdapter.
            if (subView.displayMode != 1001) {
                subView.adapter = new BaseFileAdapter(subView.activity, subView.fileListManager, typeId, subView.thumbnailLoader);
            } else {
                RefreshableAdapter imageAdapter = new RefreshableAdapter(subView.activity, subView.fileListManager, typeId, subView.thumbnailLoader);
                subView.adapter = imageAdapter;
                imageAdapter.initialize();
            }
            subView.listView.setAdapter(subView.adapter);
            // mode is set on the adapter after it is attached to the list.
            subView.adapter.mode = 1;

            // breadcrumb: category root
            (subView.dirContainer = (LinearLayout) subView.contentView.findViewById(R.id.dir_container)).removeAllViews();
            LinearLayout mainCrumb = (LinearLayout) LayoutInflater.from(subView.activity).inflate(R.layout.crumbs_item, null);
            mainCrumb.setBackgroundResource(R.drawable.aui_crumb_bg_main);
            mainCrumb.setClickable(true);
            ((TextView) mainCrumb.findViewById(R.id.dir_name)).setText(subView.activity.getString(R.string.CategoryBrowse));
            subView.dirContainer.addView(mainCrumb);
            // The root crumb returns to the grid through BackToGridClickListener.
            mainCrumb.setOnClickListener(new BackToGridClickListener(subView));

            // breadcrumb: selected type
            LinearLayout subCrumb = (LinearLayout) LayoutInflater.from(subView.activity)
                    .inflate(R.layout.crumbs_item, null);
            subCrumb.setBackgroundResource(R.drawable.aui_crumb_bg_sub);
            subCrumb.setClickable(true);
            TextView crumbName = (TextView) subCrumb.findViewById(R.id.dir_name);
            crumbName.setText(subView.activity.getString(R.string.CategoryBrowse));
            String typeName = new String();
            // A type that matches no case leaves the crumb label empty.
            switch (subView.displayMode) {
                case 1001:
                    typeName = subView.activity.getString(R.string.CategoryItemPic);
                    break;
                case 1002:
                    typeName = subView.activity.getString(R.string.CategoryItemMusic);
                    break;
                case 1003:
                    typeName = subView.activity.getString(R.string.CategoryItemVideo);
                    break;
                case 1004:
                    typeName = subView.activity.getString(R.string.CategoryItemApk);
                    break;
                case 1005:
                    typeName = subView.activity.getString(R.string.CategoryItemText);
                    break;
                case 1006:
                    typeName = subView.activity.getString(R.string.CategoryItemZip);
                    break;
                default:
                    break;
            }
            crumbName.setText(typeName);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // The left margin is the negated result of DisplayUtils.dpToPx for 10, so the type
            // crumb overlaps the root crumb's edge.
            params.setMargins((int) (DisplayUtils.dpToPx(subView.activity, 10.0F) * -1.0F), 0, 0, 0);
            subView.dirContainer.addView(subCrumb, params);
            // Tapping the type crumb goes to ExitModeClickListener on the subtype view.
            subCrumb.setOnClickListener(new ExitModeClickListener(subView));
            subView.level = 1;

            subView.emptyView = (TextView) subView.contentView.findViewById(R.id.subtypes_no_item_id);
            subView.updateEmptyView();
            // The footer menu is created in both branches, but it is attached and wired only when
            // no scan runs.
            subView.normalFooterMenu = new FooterBarMenu(subView.activity, null);
            // While a scan runs, the footer shows a centred scanning message instead of the menu.
            if (subView.fileListManager.isScaning()) {
                TextView scanText = new TextView(subView.activity);
                scanText.setText(R.string.ali_scan_file);
                scanText.setTextSize(16.0F);
                scanText.setGravity(Gravity.CENTER);
                LinearLayout footer = (LinearLayout) subView.contentView.findViewById(R.id.footbar_menu_id);
                footer.removeAllViews();
                footer.addView(scanText, new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            } else {
                subView.normalFooterMenu.setOnFooterItemClick(subView.normalMenuListener);
                LinearLayout footer = (LinearLayout) subView.contentView.findViewById(R.id.footbar_menu_id);
                footer.removeAllViews();
                footer.addView(subView.normalFooterMenu);
                subView.setupFooterMenu();
            }
            Log.v("CategorySubtypeView", "mFooterBarMenu:" + subView.normalFooterMenu);
            subView.listView.setOnItemClickListener(subView.itemClickListener);
            subView.listView.setOnItemLongClickListener(subView.itemLongClickListener);
            subView.listView.setOnScrollOverListener(subView.scrollListener);
            subView.listView.setTopPosition(0);
            subView.listView.setOnScrollListener(new ListScrollListener(subView));
            // This lookup asks for createImageThumbnail(String, int). If it fails, the failure is
            // only logged.
            try {
                subView.createThumbnailMethod = ThumbnailUtils.class.getMethod("createImageThumbnail", String.class, int.class);
            } catch (Exception e) {
                Log.v("CategorySubtypeView", "fail to get ThumbnaiUtils method.");
            }
            // Visibility is swapped last, after the list and footer are ready. The back path in
            // CategoryFragment reverses it.
            fragment.categoryContainer.setVisibility(View.INVISIBLE);
            fragment.subtypesContainer.setVisibility(View.VISIBLE);
        }

        // Runs for every click that reaches this point, including the loading-warning case. The
        // previous toast is cancelled first so repeated clicks do not queue messages.
        if (!Constant.initialized) {
            Toast lastToast = MediaScanHelper.toast;
            if (lastToast != null) {
                lastToast.cancel();
            }
            (MediaScanHelper.toast = Toast.makeText(MediaScanHelper.appContext,
                    "Unfortunately,you have denied to grant permission to My files. Please go to settings and allow the permissions.",
                    Toast.LENGTH_LONG)).show();
        }

    }
}
