/*
 * Restores backups listed from the SD card. initView sets up the list and the two restorers, and
 * loadBackupList fills an adapter from Constant.backupList. EventBus events then refresh the list
 * or toggle the progress layout. A restore walks recoverItems through recoverItem and
 * recoverNextFile: the field fileIndex tracks the item and recoverIndex the file within it.
 * progressDialog and recoverItems are never assigned here, so they must be set before recoverItem
 * runs.
 */
package cn.renretec.folder.fragment;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.BackupFromSdAdapter;
import app.backup.BackupController;
import app.backup.ContactsRestoreTask;
import app.backup.SmsCounter;
import app.backup2.RecoverCallback;
import app.backup2.RecoverFailedTask;
import app.backup2.RecoverNoFilesTask;
import app.backup2.RecoverProgressTask;
import app.common.FileUtils;
import app.common.task.Task;
import app.config.Constant;
import e.a.a.adapter.MaterialDialog;
import app.fragment.BaseFragment;
import app.helper.MediaScanHelper;
import app.model.BackupData;
import app.model.BackupInfo;
import app.model.SmsEntry;
import app.model.TempFile;
import app.model2.ScanFinishedEvent;
import app.model2.FileQueryStartEvent;
import app.model2.PageSelectedEvent;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.lwc.folder.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.common.util.LogUtil;

/**
 * 从sd卡备份
 */
public class BackUpFromSDFragment extends BaseFragment {

    @BindView
    public RecyclerView mRecyclerView;

    //恢复进度框
    @BindView
    public LinearLayout progressLayout;
    //一键恢复按钮
    @BindView
    public TextView tvOneKeyBackup;

    /**
     * 备份的文件列表展示
     */
    public BackupFromSdAdapter adapter;

    /**
     * Position of the next file to copy within filesToRecover; it goes back to 0 when the current
     * item's files run out.
     */
    public int recoverIndex = 0;//恢复到第几个
    public List<BackupData> recoverItems = new ArrayList<BackupData>();

    public SmsCounter smsRecovery;
    public BackupController contactsRecovery;
    public FileUtils.CopyTask fileTask;

    public boolean allSelected = false;
    public boolean cancelPressed;

    /**
     * Index of the item being restored. recoverNextFile increments this field to move on, while
     * recoverItem reads only its own parameter of the same name.
     */
    public int fileIndex = 0;

    /**
     * After recoverItem assigns it, this refers to the current item's own tempFiles list, so
     * changes here change that item.
     */
    public List<TempFile> filesToRecover = new ArrayList<TempFile>();// 为一个选项恢复的多个文件
    public MaterialDialog progressDialog;

    /**
     * Queues a RecoverFailedTask with the failing file's name; the copy's failure callback calls
     * this.
     */
    public static void showMessage(final BackUpFromSDFragment fragment, final String filePath) {
        MediaScanHelper.runTask(new RecoverFailedTask(fragment, filePath));
    }

    /**
     * Passes i straight to recoverItem and leaves the field fileIndex unchanged.
     */
    public static void recoverAt(BackUpFromSDFragment fragment, int i) {
        fragment.recoverItem(i);
    }

    /**
     * Recovers recoverItems one at a time, each item's contacts, then its SMS, then its files.
     * Contacts hand over to a RecoverCallback, which comes back to the same item (busy set); SMS and
     * files continue through recoverNextFile. The chain ends at the end-of-list branch or at a
     * toast.
     */
    public final void recoverItem(int fileIndex) {
        int dataLen = recoverItems.size();
        // Past the last item: it closes the dialog and reloads the list. filesToRecover still
        // refers to the last item's tempFiles, so clear() empties that list too. The posted
        // FileQueryStartEvent also reaches this fragment and shows the progress layout.
        if (fileIndex >= dataLen) {
            cancelPressed = false;
            progressDialog.dismiss();
            filesToRecover.clear();
            Constant.loadBackupList();
            adapter.setNewData(Constant.backupList);
            EventBus.getDefault().post(new FileQueryStartEvent());
            MediaScanHelper.showToast(getString(R.string.dq_recover_finish));
            return;
        }
        LogUtil.d("forRecover" + (fileIndex + 1) + " / " + dataLen);
        // Reports a one-based position, so item 0 of 3 shows as 1 of 3.
        MediaScanHelper.runTask(new RecoverProgressTask(this, dataLen, fileIndex + 1));
        BackupData item = recoverItems.get(fileIndex);
        BackupInfo info = item.info;
        filesToRecover = item.tempFiles;
        if (info != null) {
            // 恢复联系人
            if (info.selected && !item.busy) {
                // When RecoverCallback re-enters with the same index, busy makes the contacts test
                // fail and the item moves on to SMS or files.
                item.busy = true;
                LogUtil.d("forRecover  Contacts");
                setProgressText(getString(R.string.dq_contacts));
                Context context = getContext();
                MediaScanHelper.runTask(new ContactsRestoreTask(contactsRecovery, info.name,
                        new RecoverCallback(BackUpFromSDFragment.this), context));
                // 恢复短信
            } else if (info.restored) {
                LogUtil.d("forRecover  Sms");
                setProgressText(getString(R.string.dq_sms));
                Context context = getContext();
                ContentResolver contentResolver = context.getContentResolver();
                String json;
                try {
                    // The SMS backup lives at sdCardPath + backupDir + "/" + name + messageFile. A
                    // missing file and its folders are created, and a read failure sets json to
                    // ""; a parse that yields no list is skipped by the null check.
                    File smsFile = new File(Constant.sdCardPath + Constant.backupDir + "/" + info.name
                            + Constant.messageFile);
                    if (!smsFile.getParentFile().exists()) {
                        smsFile.getParentFile().mkdirs();
                    }
                    if (!smsFile.exists()) {
                        smsFile.createNewFile();
                    }
                    json = FileUtils.readText(smsFile);
                } catch (IOException e) {
                    e.printStackTrace();
                    json = "";
                }
                List<SmsEntry> entries = JSON.parseArray(json, SmsEntry.class);
                if (entries != null) {
                    for (int i = 0; i < entries.size(); i++) {
                        // Cancelling stops the inserts and resets the flag, but the item still
                        // goes on to its files.
                        if (smsRecovery.cancelled) {
                            smsRecovery.cancelled = false;
                            break;
                        }
                        SmsEntry entry = entries.get(i);
                        // 已存在同一时间的短信则跳过
                        Cursor cursor = contentResolver.query(Uri.parse("content://sms"), new String[]{"date"},
                                "date=?", new String[]{entry.date}, null);
                        // Messages are matched on date alone: insert only when no stored row has
                        // this date, so a message is skipped even if its address or body differ.
                        if (!cursor.moveToFirst()) {
                            ContentValues values = new ContentValues();
                            values.put("address", entry.address);
                            values.put("date", entry.date);
                            values.put("type", entry.type);
                            values.put("body", entry.body);
                            contentResolver.insert(Uri.parse("content://sms"), values);
                        }
                        cursor.close();
                    }
                }
                // The SMS restore has finished synchronously, so move straight on to this item's
                // files; with none, recoverNextFile moves on to the next item.
                recoverNextFile();
            } else if (filesToRecover.size() > 0 || item.busy) {
                // Reached when contacts are already handled (busy) or the item has files;
                // recoverNextFile moves to the next item once these are used up.
                recoverNextFile();
            } else {
                MediaScanHelper.showToast(getString(R.string.dq_pls_choose_file));
            }
        } else {
            MediaScanHelper.showToast(getString(R.string.dq_pls_choose_file));
        }
    }

    public void recoverNextFile() {
        int allFIlesSize = filesToRecover.size();
        LogUtil.d("recover" + (recoverIndex + 1) + " / " + allFIlesSize);
        // 当前项的文件已全部恢复，继续下一项
        if (allFIlesSize < recoverIndex + 1) {
            // Trace with two files: the calls at recoverIndex 0 and 1 copy them. The third call
            // sees 2 < 3, resets to 0 and restores item fileIndex + 1.
            recoverIndex = 0;
            recoverItem(++fileIndex);
            return;
        }
        // The post-increment reads the current file and points recoverIndex at the next one.
        TempFile tmpFile = filesToRecover.get(recoverIndex++);
        File recoverFile = new File(tmpFile.tempPath);
        final String path = tmpFile.filePath;
        LogUtil.d("recover : tempFile=" + recoverFile + " | toPath=" + path);
        final File fileTmpObj = new File(path);
        // Copies the temporary copy back to the file's original path; a missing temp file hands
        // off to RecoverNoFilesTask instead.
        if (recoverFile.exists()) {
            setProgressText(fileTmpObj.getName());
            fileTask = FileUtils.startCopy(recoverFile.getPath(), path, new FileUtils.TaskCallback() {

                @Override
                public void start() {
                }

                @Override
                public void onSuccess() {
                }

                @Override
                public void onProgress(int progress) {
                }

                @Override
                public void onOutOfSpace(boolean clearDownload) {
                    // When space runs out, this file is skipped and the next one in the item is
                    // tried.
                    recoverNextFile();
                }

                @Override
                public void onFailure() {
                    BackUpFromSDFragment.showMessage(BackUpFromSDFragment.this, fileTmpObj.getName());
                }
            }, false);
        } else {
            MediaScanHelper.runTask(new RecoverNoFilesTask(BackUpFromSDFragment.this));
        }
    }

    /**
     * 加载数据
     */
    public final void loadBackupList() {

        // While Constant.running is set, nothing happens and the progress layout keeps its current
        // state.
        if (!Constant.running) {

            /**
             * 是否支持备份
             */
            if (Constant.backupEnabled) {

                // Each call reloads Constant.backupList and installs a new adapter in place of the
                // previous one.
                Constant.loadBackupList();
                List<BackupInfo> list = Constant.backupList;

                /**
                 * 所以要加载的备份信息列表
                 */
                adapter = new BackupFromSdAdapter(list);

                /**
                 * 设置适配器
                 */
                mRecyclerView.setAdapter(adapter);
            }
            setProgressVisible(false);
        }
    }

    @Override
    public int getLayoutId() {
        // Registers the @Subscribe methods below. EventBus throws if the same object registers
        // twice, so this must run once per instance before onDestroy unregisters.
        EventBus.getDefault().register(this);
        return R.layout.dq_fragment_backupfromsd;
    }

    @Override
    public void initView() {

        tvOneKeyBackup.setText(getString(R.string.dq_recover));

        //RecyclerView 设置布局管理器
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getBaseActivity()));

        //是否支持备份
        if (Constant.backupEnabled) {

            // The progress layout shows first; loadBackupList hides it unless Constant.running
            // stops the load.
            setProgressVisible(true);

            //加载数据
            loadBackupList();
        } else {

            /**
             * 不支持备份则隐藏“一键恢复”
             */
            tvOneKeyBackup.setVisibility(View.GONE);
        }

        // Created after the list loads; recoverItem uses both, so a restore must not start before
        // initView.
        smsRecovery = new SmsCounter();
        contactsRecovery = new BackupController();
    }

    /**
     * ScanFinishedEvent 去加载我的备份列表信息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(ScanFinishedEvent messageEvent) {
        //加载数据
        loadBackupList();
    }

    public final void setProgressText(final String msg) {
        // Runs through MediaScanHelper.runTask, so progressDialog must already be set when the
        // task executes.
        MediaScanHelper.runTask(new Task() {
            @Override
            public void execute() {
                progressDialog.setMessage(getString(R.string.dq_recover_loading) + ":\n" + msg + "...\n");
            }
        });
    }

    // File 查询 启动
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void fileQueryStart(FileQueryStartEvent messageEvent) {
        setProgressVisible(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(PageSelectedEvent messageEvent) {
        // adapter exists only after a load with backup enabled, so before that this refresh does
        // nothing.
        if (adapter != null) {
            Constant.loadBackupList();
            adapter.setNewData(Constant.backupList);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Same guard as the PageSelectedEvent handler: no refresh until a first load has created
        // the adapter.
        if (adapter != null) {
            Constant.loadBackupList();
            adapter.setNewData(Constant.backupList);
        }
    }

    /**
     * 设置进度显示
     * 设置进度动画
     *
     * @param show 是否可见
     */
    public final void setProgressVisible(boolean show) {

        // Hiding fades the layout out and removes it 400 ms later; a show(true) in that window
        // does not cancel the pending GONE.
        if (show) {

            progressLayout.setVisibility(View.VISIBLE);
        } else {

            //加载进度动画
            Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.dq_progress_fade_out);
            //执行进度消失动画
            progressLayout.startAnimation(animation);
            //延迟后执行
            MediaScanHelper.runTaskDelayed(new Task() {
                @Override
                public void execute() {
                    progressLayout.setVisibility(View.GONE);
                }
            }, 400L);
        }
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration made in getLayoutId.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
