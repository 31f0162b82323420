/*
 * Shows the category grid with storage usage bars and a banner ad, and swaps to a per-type subtype
 * list when a category is picked. onCreateView starts the shared FilelistManager scan, registers
 * this fragment for change callbacks and posts a poll loop that refreshes the grid while scanning.
 * Every refresh goes through refreshView, which only acts while currentType is 1000. Media
 * broadcasts, listened to between onResume and onPause, trigger directory syncs in the manager,
 * and its change callbacks post more refreshes onto the handler.
 */
package app.category;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.filedialog.FileUtils;

import com.dq.filemanager.FileManagerAppFrame;
import com.dq.filemanager.MyGridView;
import com.dq.filemanager.providers.FilelistManager;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.lwc.folder.R;

import java.io.File;
import java.lang.reflect.Method;

import org.xutils.common.util.LogUtil;

import androidx.fragment.app.Fragment;

public class CategoryFragment extends Fragment implements KeyHandler, FilelistManager.ChangeStatusCb {

    /**
     * Set in onCreateView and nulled in onDestroy. updateStorageInfo looks up every storage view
     * through it.
     */
    public View rootView;
    public ViewGroup categoryContainer;
    // 1000 while the main category grid is shown, otherwise the opened type id
    public int currentType;
    /**
     * Inflated from a ViewStub by the item click listener on the first category click, so it is
     * null until then.
     */
    public ViewGroup subtypesContainer;
    /**
     * Created on the first category click and reused afterwards. While a subtype is open it gets
     * the first chance at back presses.
     */
    public CategorySubtypeView subTypesView;
    public FilelistManager fileListManager;
    public  CategoryAdapter       adapter;
    public  Activity              activity;


    /**
     * Bound to the looper of the thread that constructs the fragment. Callbacks, the poll loop and
     * message 3001 all run refreshes through it.
     */
    public Handler handler = new RefreshHandler();

    public Runnable pollRunnable;
    public AdView adView = null;
    /**
     * Static, so every instance shares it. It holds the time of the last throttled refresh done by
     * the poll loop.
     */
    public static long lastUpdateTime;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            getArguments().getInt("num");
        }
        // The host must be a FileManagerAppFrame, or the cast throws ClassCastException. The
        // fragment registers itself there at index 0.
        activity = this.getActivity();
        ((FileManagerAppFrame) activity).addFragment(0, this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.category_main, container, false);
        rootView = view;
        rootView.setId(1);
        categoryContainer = (ViewGroup) rootView.findViewById(R.id.category_main_id);

        // START of initialization
        LogUtil.d("CategoryFragment.initFileRefresh.");
        // The manager is started and given this fragment as its change callback before the adapter
        // that reads from it is built.
        fileListManager = FilelistManager.getInstance(activity);
        fileListManager.StartRun();
        fileListManager.startRunSQL();
        fileListManager.setMainViewCb(this);

        categoryContainer.setVisibility(View.VISIBLE);
        // Must be 1000 before the poll loop is posted, or refreshView would do nothing.
        currentType = 1000;

        GridView gView = (MyGridView) rootView.findViewById(R.id.Category_grid);
        adapter = new CategoryAdapter(activity, fileListManager);
        gView.setAdapter(adapter);


        gView.setOnItemClickListener(new CategoryItemClickListener(this));
        rootView.setOnKeyListener(new CategoryKeyListener(this));
        lastUpdateTime = System.currentTimeMillis();
        // Reposts itself every 20 ms while the manager is scanning. Once scanning stops, it
        // refreshes one last time and is not reposted. For example, a 1 s scan gives about 50
        // polls but only about 5 refreshes.
        pollRunnable = new Runnable() {
            @Override
            public void run() {
                if (fileListManager.isScaning()) {
                    long now = System.currentTimeMillis();
                    // The grid is refreshed at most every 200 ms while the scan runs.
                    if (now - lastUpdateTime > 200) {
                        refreshView();
                        lastUpdateTime = now;
                    }
                    handler.postDelayed(pollRunnable, 20);
                } else {
                    refreshView();
                }
            }
        };

        handler.postDelayed(pollRunnable, 20);


        LinearLayout adContainer = (LinearLayout) view.findViewById(R.id.ll_ad);
        adContainer.setVisibility(View.VISIBLE);
        // The banner is built in code and added to the container after loading starts. Its pause,
        // resume and destroy follow the fragment's lifecycle.
        adView = new AdView(activity);
        adView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        adView.setAdListener(new AdStatusListener(this));
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        adContainer.addView(adView);
        return view;
    }

    @Override
    public void FileListChanged(int type) {
        // Posting defers refreshView to the handler's looper instead of running it on the caller's
        // thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                refreshView();
            }
        });
    }

    @SuppressLint("HandlerLeak")
    public class RefreshHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                // back to the main category view
                case 3001:
                    categoryContainer.setVisibility(View.VISIBLE);
                    subtypesContainer.setVisibility(View.INVISIBLE);
                    currentType = 1000;
                    refreshView();
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * Ejecting media resyncs with a null path. Mounting, or the custom scan action, resyncs the
     * directory in the intent's URI, unless the sender set DeleteByFileManager.
     */
    public BroadcastReceiver mediaReceiver = new  BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_MEDIA_EJECT)) {
                CategoryFragment.this.fileListManager.syncDir(null, true, null);
            } else if ((action.equals(Intent.ACTION_MEDIA_MOUNTED))
                    || (action.equals("com.aliyunos.filemanager.ActionScan"))) {
                Uri uri = intent.getData();
                // java.io.File normalises the path, dropping duplicate and trailing separators,
                // before syncDir gets it.
                String path=new File(uri.getPath()).getPath();
                boolean deleteByFileManager = intent.getBooleanExtra("DeleteByFileManager", false);
                if (!deleteByFileManager)
                    CategoryFragment.this.fileListManager.syncDir(path, true, null);
            }
        }
    };

    @Override
    public boolean onKeyEvent(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            if (currentType != 1000) {
                // in subtypes view back , need pass to subtypes view
                boolean handled = subTypesView.exitMode();
                // When exitMode reports false, the fragment returns to the grid itself, the same
                // way message 3001 does.
                if (!handled) {
                    categoryContainer.setVisibility(View.VISIBLE);
                    subtypesContainer.setVisibility(View.INVISIBLE);
                    currentType = 1000;
                    refreshView();
                }
                return true;

            }
        }

        return false;
    }


    @Override
    public boolean isBackHandled() {
        handler.removeCallbacks(pollRunnable);
        handler.removeCallbacks(null);
        return true;
    }

    /**
     * Computes total and free space and redraws the usage bar. The total starts from the manager.
     * A persist.sys.totalrom system property that is present and not -1 overrides it; free space
     * is then recomputed as the total minus the six type sizes, or 0 while scanning.
     */
    public void updateStorageInfo() {
        long totalSize = fileListManager.GetTotleSDSize();

        String totalRom = "-1";
        // SystemProperties is a hidden platform class, so it is reached by reflection, with
        // get(String, String) as the fallback to getInt. Any Throwable from either leaves totalRom
        // at -1, which keeps the manager's own total.
        try {
            try {
                Class SystemProperties = Class.forName("android.os.SystemProperties");
                //2、获取与参数(类型)匹配的公共方法
                Method getInt = SystemProperties.getMethod("getInt", String.class, int.class);
                totalRom = String.valueOf(getInt.invoke(SystemProperties, "persist.sys.totalrom",Integer.parseInt("-1")));
            } catch (Exception e) {
                Class SystemProperties = Class.forName("android.os.SystemProperties");
                //2、获取与参数(类型)匹配的公共方法
                Method getInt = SystemProperties.getMethod("get", String.class, String.class);
                totalRom = (String) getInt.invoke(SystemProperties, "persist.sys.totalrom", "-1");
            }
        } catch (Throwable th) {

        }

        LogUtil.d("SystemUtils.getTotalRomSize | totalRom:" + totalRom);
        if (!TextUtils.isEmpty(totalRom) && !"-1".equals(totalRom)) {
            // A value that is not a decimal number makes Long.valueOf throw NumberFormatException
            // out of this method.
            totalSize = Long.valueOf(totalRom);
            fileListManager.SetTotleSDSize(totalSize);

            long mTotalAvailSize;
            if (fileListManager == null) {
                mTotalAvailSize = 0;
            } else {
                boolean isScanFinish = !fileListManager.isScaning();
                LogUtil.d("SystemUtils.getTotalAvailSize | isScanFinish:" + isScanFinish);

                if (isScanFinish) {
                    try {
                        // Example: a 32000 MB total with type sizes 8000, 6000, 2000, 500, 300 and
                        // 200 MB gives 15000 MB free.
                        long totalAvailSize = fileListManager.GetTotleSDSize()
                                - fileListManager.GetTypeSize(1001)
                                - fileListManager.GetTypeSize(1003)
                                - fileListManager.GetTypeSize(1002)
                                - fileListManager.GetTypeSize(1005)
                                - fileListManager.GetTypeSize(1004)
                                - fileListManager.GetTypeSize(1006);

                        mTotalAvailSize = totalAvailSize;

                    } catch (Exception e) {
                        LogUtil.e(e.getMessage(), e);
                        mTotalAvailSize = 0;
                    }
                } else {
                    mTotalAvailSize = 0;
                }
                LogUtil.d("SystemUtils.getTotalAvailSize | availSize:" + mTotalAvailSize);

            }
            fileListManager.SetTotleAvailSize(mTotalAvailSize);
        }


        LogUtil.d("CategoryFragment.progressRefresh. | totalSize:" + totalSize);
        // Nothing is drawn while the total is 0 or less.
        if (totalSize > 0) {
            ((TextView) rootView.findViewById(R.id.storage_unuse_memory_id))
                    .setText(activity.getString(R.string.capacity_all) + FileUtils.formatSize(totalSize) + "     "
                            + activity.getString(R.string.capacity_avail) + FileUtils.formatSize(fileListManager.GetTotleAvailSize()));

            // caculate pos
            TextView capacityProgressOther = (TextView) rootView
                    .findViewById(R.id.capacity_progress_other);
            TextView capacityProgressImages = (TextView) rootView
                    .findViewById(R.id.capacity_progress_image);
            TextView capacityProgressVideo = (TextView) rootView
                    .findViewById(R.id.capacity_progress_video);
            TextView capacityProgressAudio = (TextView) rootView
                    .findViewById(R.id.capacity_progress_audio);
            TextView capacityProgressText = (TextView) rootView
                    .findViewById(R.id.capacity_progress_document);
            TextView capacityProgressApk = (TextView) rootView
                    .findViewById(R.id.capacity_progress_apk);
            TextView capacityProgressZip = (TextView) rootView
                    .findViewById(R.id.capacity_progress_archive);

            TextView capacityTextOther = (TextView)   rootView
                    .findViewById(R.id.capacity_text_other);
            TextView capacityTextImages = (TextView)   rootView
                    .findViewById(R.id.capacity_text_picture);
            TextView capacityTextVideo = (TextView)   rootView
                    .findViewById(R.id.capacity_text_video);
            TextView capacityTextAudio = (TextView)   rootView
                    .findViewById(R.id.capacity_text_music);
            TextView capacityTextText = (TextView)    rootView
                    .findViewById(R.id.capacity_text_text);
            TextView capacityTextApk = (TextView)    rootView
                    .findViewById(R.id.capacity_text_apk);
            TextView capacityTextZip = (TextView)    rootView
                    .findViewById(R.id.capacity_text_zip);

            // Each call sizes one segment of the bar by its type's share of the total and labels
            // it with the type name and formatted size.
            showTypeProgress(capacityProgressImages, capacityTextImages, 1001, R.string.CategoryItemPic);
            showTypeProgress(capacityProgressVideo, capacityTextVideo, 1003, R.string.CategoryItemVideo);
            showTypeProgress(capacityProgressAudio, capacityTextAudio, 1002, R.string.CategoryItemMusic);
            showTypeProgress(capacityProgressText, capacityTextText, 1005, R.string.CategoryItemText);
            showTypeProgress(capacityProgressApk, capacityTextApk, 1004, R.string.CategoryItemApk);
            showTypeProgress(capacityProgressZip, capacityTextZip, 1006, R.string.CategoryItemZip);

            boolean isScanFinish = !fileListManager.isScaning();
            long otherSize = 0;

            long totalSize2 = fileListManager.GetTotleSDSize();
            if (totalSize2 != 0) {

                // While scanning, the other size stays 0, so its segment gets zero width.
                if (isScanFinish) {

                    {
                        otherSize = fileListManager.GetTotleSDSize()
                                - fileListManager.GetTotleAvailSize()
                                - fileListManager.GetTypeSize(1001)
                                - fileListManager.GetTypeSize(1003)
                                - fileListManager.GetTypeSize(1002)
                                - fileListManager.GetTypeSize(1005)
                                - fileListManager.GetTypeSize(1004)
                                - fileListManager.GetTypeSize(1006);
                    }
                }
                // update other
                int leng = (int) (((LinearLayout) rootView.findViewById(R.id.capacity_bar)).getWidth()
                        * otherSize / totalSize2);
                // The other segment's width is the bar width times otherSize divided by the total,
                // computed in long before the int cast.
                capacityProgressOther.setLayoutParams(new LinearLayout.LayoutParams(leng, LinearLayout.LayoutParams.MATCH_PARENT));
                capacityTextOther
                        .setText(activity.getResources().getText(R.string.CategoryItemNone)
                                + " " + FileUtils.formatSize(otherSize));

            }

        }
    }

    /**
     * Sets the segment width to barWidth * typeLen / totalSize, multiplying first in long so the
     * division does not truncate early. Example: a 600 px bar, 250 MB of the type and a 1000 MB
     * total give 150 px. Before layout the bar width is 0, so every segment gets width 0.
     */
    public final void showTypeProgress(TextView capacityProgress, TextView capacityText, int typeID, int id) {
        long totalSize = fileListManager.GetTotleSDSize();
        if (totalSize == 0) {
            return;
        }
        View bar = rootView.findViewById(R.id.capacity_bar);
        long barWidth = bar.getWidth();
        long typeLen = fileListManager.GetTypeSize(typeID);
        int leng = (int) (barWidth * typeLen / totalSize);
        capacityProgress.setLayoutParams(new LinearLayout.LayoutParams(leng, LinearLayout.LayoutParams.MATCH_PARENT));
        capacityText.setText(activity.getResources().getText(id) + " " + FileUtils.formatSize(typeLen));
    }

    @Override
    public void onResume() {
        super.onResume();
        IntentFilter intentFilter = new IntentFilter(
                Intent.ACTION_MEDIA_EJECT);
        intentFilter.addAction(Intent.ACTION_MEDIA_MOUNTED);

        intentFilter.addAction("com.aliyunos.filemanager.ActionScan");
        // With a data scheme set, the filter matches only intents that carry a file: URI, which
        // onReceive relies on when it reads getData().
        intentFilter.addDataScheme("file");
        activity.registerReceiver(mediaReceiver, intentFilter);

        if (adView != null)
            adView.resume();
    }

    @Override
    public void onPause() {
        activity.unregisterReceiver(mediaReceiver);
        Log.v("CategoryFragment", "CategoryFragment--onPause");
        super.onPause();
        if (adView != null)
            adView.pause();
    }

    @Override
    public void onDestroy() {
        if (adView != null)
            adView.destroy();
        rootView = null;
        subtypesContainer = null;
        categoryContainer = null;
        subTypesView = null;
        fileListManager = null;
        adapter = null;
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * The single refresh entry point for the poll loop, change callbacks, back handling and
     * message 3001. It redraws storage info and the grid only while the grid is shown and the view
     * is alive.
     */
    public void refreshView() {
        if (currentType == 1000) { // in main view
            if (categoryContainer != null && fileListManager != null) {
                updateStorageInfo();
                adapter.notifyDataSetChanged();
            }
        }
    }
}
