/*
 * Lists contacts, SMS, pictures, music and videos for a one-key backup to external storage, and
 * runs that backup. refreshList fills the RecyclerView when no scan is running and both
 * permissions are held; ScanFinishedEvent and onResume trigger it. backupSms writes the messages
 * as JSON and then hands off through dispatchBackup to startBackup. startBackup copies
 * selectedItems one at a time through backupNext, using currentIndex, backupRecords and backupPath
 * as shared state. When the list runs out, showFinishDialog stores a BackupInfo built from
 * backupRecords in Constant.backupList; progress and errors are posted as tasks through
 * MediaScanHelper.
 */
package cn.renretec.folder.fragment;

import android.content.ContentResolver;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import app.filedialog.FileItem;
import com.dq.filemanager.providers.FilelistManager;
import com.lwc.folder.R;
import e.a.a.adapter.MaterialDialog;

import app.adapter.EncryAddAdapter;
import app.backup.BackupController;
import app.backup.SmsCounter;
import app.fragment.BaseFragment;
import app.config.Constant;
import app.model2.FileQueryStartEvent;
import app.model2.PageSelectedEvent;
import app.model2.ScanFinishedEvent;
import app.model.BackupInfo;
import app.model.GroupItem;
import app.model.SmsEntry;
import app.model.TempFile;
import app.backup2.BackupCountFileProgressTask;
import app.backup2.BackupCountProgressTask;
import app.backup2.BackupFailedTask;
import app.backup2.BackupProgressTask;
import app.backup2.DeleteBackupTask;
import app.backup2.DialogDismissListener;
import app.backup2.EmptyTask;
import app.common.FileUtils;
import app.common.task.Task;

import app.helper.MediaScanHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import org.greenrobot.eventbus.ThreadMode;
import org.xutils.common.util.LogUtil;

public class BackUpToSDFragment extends BaseFragment {

    @BindView
    public TextView tvOnKeyBackup;
    @BindView
    public RecyclerView mRecyclerView;
    @BindView
    public LinearLayout progressLayout;
    @BindView
    public TextView progressBarText;
    @BindView
    public MaterialProgressBar progressBar;
    @BindView
    public TextView tvBootom;

    /**
     * Replaced with a new instance each time refreshList builds the groups.
     */
    public EncryAddAdapter adapter;

    /**
     * Neither dialog is created or shown here. progressDialog is dismissed at the end of a run and
     * when space runs out, so it has to be assigned before either happens.
     */
    public MaterialDialog progressDialog,resultDialog;
    /**
     * Static, so every instance shares it. When it is true, onOutOfSpace(false) returns without
     * starting the next copy.
     */
    public static boolean isCancelled;

    /**
     * The files chosen for the run. backupNext reads each one's file-dialog FileItem through
     * fileInfo.
     */
    public List<app.model.FileItem> selectedItems=new ArrayList<>();

    /**
     * Source and destination path pairs for the files copied in the current run. The list is
     * cleared when a run starts and again after showFinishDialog has saved it.
     */
    public List<TempFile> backupRecords=new ArrayList<>();

    /**
     * Becomes the content of the result dialog. backupSms sets it to the message file; backupNext
     * sets it to the full destination when one file is selected, and otherwise to the type folder
     * of the latest file.
     */
    public String backupPath;
    /**
     * Index of the next entry in selectedItems to copy. It is reset to 0 when a run starts, when
     * the list is exhausted or the run stops for lack of space.
     */
    public int currentIndex=0;

    public boolean smsChosen = false;
    public boolean contactsChosen = false;
    /**
     * Set by initView when either permission is missing and cleared when both are granted. While
     * it is true, refreshList builds nothing.
     */
    public boolean noPermission = false;

    @Override
    public int getLayoutId() {
        // Registration happens as a side effect of supplying the layout. It is paired with the
        // unregister in onDestroy.
        EventBus.getDefault().register(this);
        return R.layout.dq_fragment_backuptosd;
    }

    @Override
    public void initView() {
        this.mRecyclerView.setLayoutManager(new LinearLayoutManager(getBaseActivity()));
        this.tvBootom.setText(getString(R.string.dq_msg_backup));
        setProgressVisible(true);
        int checkSMSPermission = ContextCompat.checkSelfPermission(getContext(), "android.permission.READ_SMS");
        // checkSelfPermission returns PERMISSION_GRANTED (0) or PERMISSION_DENIED (-1), so the sum
        // is 0 only when both are granted. For example, SMS denied and contacts granted gives -1.
        int checkCallPhonePermission = ContextCompat.checkSelfPermission(getContext(), "android.permission.READ_CONTACTS")+checkSMSPermission;
        Log.e("dev","checkCallPhonePermission="+checkCallPhonePermission);
        if (checkCallPhonePermission != 0) {
            noPermission=true;
            Log.e("dev","isNoPermission");
            // FileQueryStartEvent is posted on both paths, and either way it shows the progress
            // layout. With noPermission set, a later refreshList still leaves the list empty.
            EventBus.getDefault().post(new FileQueryStartEvent());
            return;
        }
        EventBus.getDefault().post(new FileQueryStartEvent());
    }

    /**
     * Dismisses progress, then posts PageSelectedEvent. It appends info to Constant.backupList,
     * writes the whole list as JSON through FileUtils.saveText, and builds a result dialog whose
     * content is tempFile, with a close button handled by DialogDismissListener.
     */
    public final void showFinishDialog(BackupInfo info,final String tempFile) {
        progressDialog.dismiss();
        EventBus.getDefault().post(new PageSelectedEvent());
        // info.items is a copy of backupRecords, so the clear below leaves the listed entry its items.
        Constant.loadBackupList();
        info.items=new ArrayList<>(backupRecords);
        Constant.backupList.add(info);
        LogUtil.d("DirName:"+info.name);
        String json= JSON.toJSONString(Constant.backupList);
        FileUtils.saveText(json);
        backupRecords.clear();
        this.resultDialog = null;
        MaterialDialog.Builder builder = new MaterialDialog.Builder(getContext());
        builder.title = getString(R.string.dq_backup_finish);
        builder.content = tempFile;
        builder.negativeText = getString(R.string.close);
        builder.onNegative = new DialogDismissListener(this);
        this.resultDialog = builder.build();
    }

    public final void backupSms(BackupInfo info){
        String smsName= info.name;
        backupPath = Constant.sdCardPath
                + Constant.backupDir
                + "/"  + smsName
                + Constant.messageFile;
        postToast(getString(R.string.dq_sms));
        List<SmsEntry> smsInfoList = new ArrayList<>();
        Cursor cursor = null;
        try {
            ContentResolver cr = getContext().getContentResolver();
            String[] fields = {"address",//短信地址
                    "person",//联系人
                    "date",//发送时间
                    "protocol",
                    "read",
                    "status",
                    "type",
                    "reply_path_present",
                    "body",//短信内容
                    "locked",
                    "error_code",
                    "seen"
            };
            Uri uri = Uri.parse("content://sms/");
            cursor=cr.query(uri,fields,null,null,"_id asc");
            // A null cursor counts as zero messages and skips the loop, but the file is still
            // written.
            int smsCount = (cursor==null ? 0 : cursor.getCount());
            if (cursor!=null && cursor.moveToFirst()) {
                // moveToFirst has just succeeded, so cur is always 0. Progress is posted once
                // before the loop, for example 0 of 250, and not updated per row.
                int cur = cursor.getPosition();
                postProgress(this, getString(R.string.dq_sms), backupPath, cur, smsCount);
                //循环取出短信内容
                do {
                    SmsEntry smsInfo = new SmsEntry();
                    String address = cursor.getString(cursor
                            .getColumnIndex("address"));
                    // Rows with a null address are skipped entirely. In kept rows every other null
                    // column is stored as "", so the JSON holds no nulls for those fields.
                    if (address != null) {
                        smsInfo.address = address;
                        String person = cursor.getString(cursor.getColumnIndex("person"));
                        if (person == null) person = "";
                        smsInfo.person = person;
                        String date = cursor.getString(cursor.getColumnIndex("date"));
                        if (date == null) date = "";
                        smsInfo.date = date;
                        String protocol = cursor.getString(cursor.getColumnIndex("protocol"));
                        if (protocol == null) protocol = "";
                        smsInfo.protocol = protocol;
                        String read = cursor.getString(cursor.getColumnIndex("read"));
                        if (read == null) read = "";
                        smsInfo.read = read;
                        String status=cursor.getString(cursor.getColumnIndex("status"));
                        if (status == null) status = "";
                        smsInfo.status = status;
                        String type=cursor.getString(cursor.getColumnIndex("type"));
                        if (type == null) type = "";
                        smsInfo.type = type;
                        String reply_path_present=cursor.getString(cursor.getColumnIndex("reply_path_present"));
                        if (reply_path_present == null) reply_path_present = "";
                        smsInfo.replyPathPresent = reply_path_present;
                        String body=cursor.getString(cursor.getColumnIndex("body"));
                        if (body == null) body = "";
                        smsInfo.body = body;
                        String locked=cursor.getString(cursor.getColumnIndex("locked"));
                        if (locked == null) locked = "";
                        smsInfo.locked = locked;
                        String error_code = cursor.getString(cursor.getColumnIndex("error_code"));
                        if (error_code == null) error_code = "";
                        smsInfo.errorCode = error_code;
                        String seen = cursor.getString(cursor.getColumnIndex("seen"));
                        if (seen == null) seen = "";
                        smsInfo.seen = seen;
                        smsInfoList.add(smsInfo);
                    }
                } while (cursor.moveToNext());
            }
            // Reached even when the query returned no rows.
            postBackupDone(this, getString(R.string.dq_sms), backupPath);
            info.restored=true;
        } catch (SQLiteException sqLiteException) {
            sqLiteException.printStackTrace();
            postError(this, getString(R.string.dq_sms));
            info.restored=false;
        }finally{
            // The finally block closes the cursor on success and on an SQLiteException alike.
            if (cursor!=null) cursor.close();
        }
        // After a failed query, the list holds whatever rows were read before the exception.
        String json = JSON.toJSONString(smsInfoList);
        // Builds the same path as backupPath above. Missing parent folders are created first.
        String filePath= Constant.sdCardPath
                +Constant.backupDir
                +"/"+smsName
                +Constant.messageFile;
        File sms=new File(filePath);
        if(! sms.getParentFile().exists()) sms.getParentFile().mkdirs();
        try {
            if(!sms.exists()) sms.createNewFile();
            // Append is false, so an existing messages file from an earlier backup with the same
            // name is overwritten.
            FileWriter writer=new FileWriter(filePath,false);
            writer.write(json);
            writer.close();
        } catch (IOException e) {
            e.printStackTrace();
            postError(this, getString(R.string.dq_sms));
            info.restored=false;
        }
        dispatchBackup(this, info);
    }

    /**
     * With nothing selected, it goes straight to the finish dialog. When reached from backupSms,
     * backupPath still points at the messages file then.
     */
    public final void startBackup(BackupInfo info){
        if(selectedItems.size()>0){
            // currentIndex is not touched here. It is 0 from its initial value or from the reset
            // in backupNext or onOutOfSpace.
            backupRecords.clear();
            backupNext(info);
        }else {
            showFinishDialog(info,backupPath);
        }
    }

    /**
     * Copies selectedItems[currentIndex] and advances the index. The next file is started only
     * from onOutOfSpace(false); onSuccess and onFailure only post status.
     */
    public void backupNext(final BackupInfo info) {
        // True once currentIndex reaches the size. For example, with 3 items, indexes 0, 1 and 2
        // are copied, and at currentIndex 3 the check 3 < 4 ends the run.
        if(selectedItems.size()<currentIndex+1) {
            currentIndex=0;
            showFinishDialog(info,backupPath);
            return;
        }
        // The post-increment moves the index on before the copy starts, so a re-entry picks the
        // following item.
        final FileItem fileInfo = selectedItems.get(currentIndex++).fileInfo;
        int type= app.filedialog.FileUtils.getMediaType(fileInfo.getPath());
        final String fileName=fileInfo.getName();
        String filePath="";
        // Chooses a subfolder by media type, and any type other than audio or image goes to
        // "backup video/". For example, an AUDIO_TYPE file a.mp3 under backup name B lands at
        // sdCardPath + backupDir + "/B/backup music/a.mp3".
        switch (type) {
            case app.filedialog.FileUtils.VIDEO_TYPE: filePath = Constant.sdCardPath
                    + Constant.backupDir
                    + "/"+info.name
                    + "/backup video/";
                break;
            case app.filedialog.FileUtils.AUDIO_TYPE: filePath = Constant.sdCardPath
                    + Constant.backupDir
                    + "/"+info.name
                    + "/backup music/";
                break;
            case app.filedialog.FileUtils.IMGAE_TYPE: filePath = Constant.sdCardPath
                    + Constant.backupDir
                    + "/"+info.name
                    + "/backup picture/";
                break;
            default: filePath = Constant.sdCardPath
                    + Constant.backupDir
                    + "/"+info.name
                    + "/backup video/";
                break;
        }
        final String destPath = filePath + fileName;
        // With exactly one selected item, the dialog later shows the file's full destination; with
        // several, it shows the folder of the file started most recently.
        if(selectedItems.size()==1){//只备份一个文件
            backupPath=destPath;
        }else{
            backupPath=filePath;
        }
        postToast(fileInfo.getName());
        FileUtils.startCopy(fileInfo.getPath(), destPath, new FileUtils.TaskCallback() {
            @Override
            public void start() {
            }

            @Override
            public void onProgress(int progress) {
                postStepProgress(BackUpToSDFragment.this, fileInfo.getName(), destPath, progress);
            }

            @Override
            public void onSuccess() {
                // Drops any earlier record with the same source path before adding the new pair,
                // so each source appears at most once in backupRecords.
                Iterator<TempFile> iterator=backupRecords.iterator();
                while (iterator.hasNext()){
                    TempFile item=iterator.next();
                    if(item.filePath.equals(fileInfo.getPath())){
                        iterator.remove();
                        break;
                    }
                }
                backupRecords.add(new TempFile(fileInfo.getPath(),destPath));
                postBackupDone(BackUpToSDFragment.this, fileInfo.getName(), destPath);
            }

            @Override
            public void onFailure() {
                postError(BackUpToSDFragment.this, fileInfo.getName());
            }

            @Override
            public void onOutOfSpace(boolean flag) {
                if(flag) {// stop and remove this backup
                    currentIndex=0;
                    progressDialog.dismiss();
                    MediaScanHelper.runTask(new DeleteBackupTask(BackUpToSDFragment.this,info));
                } else{
                    if(isCancelled) return;
                    backupNext(info);
                }
            }
        }, false);
    }

    /**
     * Runs only when Constant.running is false and both permissions are held. It builds five
     * groups: id 0 is contacts and id 1 is SMS, each with its count in the title, and ids 2 to 4
     * are images, audio and video. Non-trash files become unselected children.
     */
    public final void refreshList() {
        Log.e("dev","refresh:"+(!Constant.running && !noPermission));
        if (!Constant.running && !noPermission) {
            TypedArray typedAr = getResources().obtainTypedArray(
                    R.array.dq_onekey_icon_array);
            // Copies the icon resource ids out before recycle releases the TypedArray. A missing
            // entry yields id 0.
            int[] drawableIds = new int[typedAr.length()];
            for (int i = 0, size = drawableIds.length; i < size; i++) {
                int id = typedAr.getResourceId(i, 0);
                drawableIds[i] = id;
            }
            typedAr.recycle();
            String[] titles = getResources().getStringArray(R.array.dq_onekey_text_array);
            // Must stay in the same order as dq_onekey_text_array and dq_onekey_icon_array. Index
            // i of all three gives group id i + 2.
            int[] fileTypes = {app.filedialog.FileUtils.IMGAE_TYPE, app.filedialog.FileUtils.AUDIO_TYPE, app.filedialog.FileUtils.VIDEO_TYPE};

            List<MultiItemEntity> groupItems=new ArrayList<>();
            GroupItem groupItem0=new GroupItem(0,getString(R.string.dq_contacts)+"("+BackupController.countContacts(getBaseActivity())+")",R.drawable.ic_filemanager_contacts_normal,false);
            groupItems.add(groupItem0);
            GroupItem groupItem1=new GroupItem(1,getString(R.string.dq_sms)+"("+ SmsCounter.countSms(getBaseActivity())+")",R.drawable.ic_filemanager_sms_normal,false);
            groupItems.add(groupItem1);

            for (int i = 0; i < 3; i++) {
                int type = fileTypes[i];
                List<FileItem> items = FilelistManager
                        .getInstance(getContext()).getFileList(
                                type);
                GroupItem groupItem=new GroupItem(i+2,titles[i]+"("+items.size()+")",drawableIds[i],false);
                Iterator<FileItem> iterator = items.iterator();
                while (iterator.hasNext()) {
                    FileItem fileItem = iterator.next();

                    if (fileItem.isTrash()) {
                        // Trashed files are removed from items and get no child entry.
                        iterator.remove();
                    } else {
                        app.model.FileItem item=new app.model.FileItem(fileItem,false);
                        // Children are created lazily, so a group with no non-trash files keeps
                        // children null.
                        if(groupItem.children==null){
                            groupItem.children=new ArrayList<>();
                        }
                        groupItem.children.add(item);
                    }
                }
                groupItems.add(groupItem);
            }
            adapter = new EncryAddAdapter(getBaseActivity(), groupItems);
            mRecyclerView.setAdapter(adapter);
            // Progress is hidden only on this path. When the guard skips the build, the progress
            // layout stays as it was.
            setProgressVisible(false);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] grantedPermissions, int[] grantResults) {
        if (requestCode != 1000) {
            super.onRequestPermissionsResult(requestCode, grantedPermissions, grantResults);
        } else if (grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
            noPermission=false;
            // Clears the guard and shows progress. The list itself is rebuilt by the next
            // ScanFinishedEvent or onResume.
            EventBus.getDefault().post(new FileQueryStartEvent());
        } else {
            MediaScanHelper.showToast("READ SMS OR READ CONTACT Denied");
        }
    }

    /**
     * Only schedules an EmptyTask for the fragment through MediaScanHelper.
     */
    public static void postBackupDone(BackUpToSDFragment backUpToSDFragment, String fileName, String path) {
        MediaScanHelper.runTask(new EmptyTask(backUpToSDFragment));
    }

    /**
     * Showing takes effect at once. Hiding plays the fade-out and sets GONE 400 ms later through
     * runTaskDelayed.
     */
    public final void setProgressVisible(boolean visible) {
        if(visible) {
            progressLayout.setVisibility(View.VISIBLE);
        } else {
            Animation animation =AnimationUtils.loadAnimation(getContext(), R.anim.dq_progress_fade_out);
            progressLayout.startAnimation(animation);
            MediaScanHelper.runTaskDelayed(new Task() {
                @Override
                public void execute() {
                    progressLayout.setVisibility(View.GONE);
                }
            }, 400L);
        }

    }

    public static void postError(BackUpToSDFragment backUpToSDFragment, String fileName) {
        MediaScanHelper.runTask(new BackupFailedTask(backUpToSDFragment, fileName));
    }

    public static void postStepProgress(BackUpToSDFragment backUpToSDFragment, String fileName, String filePath, int percent){
        // The percent reported by the copy callback is passed with the file name to
        // BackupProgressTask.
        MediaScanHelper.runTask(new BackupProgressTask(backUpToSDFragment, percent, fileName));
    }

    public static void postProgress(BackUpToSDFragment backUpToSDFragment, String fileName, String filePath, int cur, int count) {
        // BackupCountFileProgressTask takes the count before the current position, the reverse of
        // this method's parameters.
        MediaScanHelper.runTask(new BackupCountFileProgressTask(backUpToSDFragment, count, cur, fileName));
    }

    public static void dispatchBackup(BackUpToSDFragment backUpToSDFragment,BackupInfo info) {
        // backupSms uses this static route to pass on to the file stage.
        backUpToSDFragment.startBackup(info);
    }

    public final void postToast(String name) {
        MediaScanHelper.runTask(new BackupCountProgressTask(this, name));
    }

    /**
     * Runs on the main thread, so the progress layout can be changed directly. FileQueryStartEvent
     * is also posted from initView, from onRequestPermissionsResult and from RubbishFragment.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void fileQueryStart(FileQueryStartEvent event) {
        setProgressVisible(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(ScanFinishedEvent event) {
        // A finished scan rebuilds the list, subject to the running and permission guard.
        refreshList();
    }


    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        // The list is rebuilt on every resume under the same guard.
        refreshList();
        super.onResume();
    }
}
