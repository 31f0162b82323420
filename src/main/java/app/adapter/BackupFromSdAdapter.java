/*
 * Shows backup sets, but first drops any whose backup files are gone. Each setNewData call sorts
 * every entry by its flags and keeps it if its expected file still exists. Otherwise it
 * recursively deletes the entry's directory under Constant.sdCardPath plus Constant.backupDir. The
 * kept list is then saved as JSON through FileUtils.saveText, and a copy is handed to the base
 * adapter. convert binds the name, formatted time and checkbox state, then attaches the click,
 * check-change and long-click listeners.
 */
package app.adapter;

import android.widget.CheckBox;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lwc.folder.R;

import java.io.File;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import app.common.FileUtils;
import app.config.Constant;
import app.model.BackupInfo;
import app.model.TempFile;
import app.helper.MediaScanHelper;
import org.xutils.common.util.LogUtil;

public class BackupFromSdAdapter extends BaseQuickAdapter<BackupInfo, BaseViewHolder> {
    /**
     * Entries kept by the last setNewData call; it is cleared and rebuilt on every non-null call.
     */
    public List<BackupInfo> backups = new ArrayList<>();

    public BackupFromSdAdapter(List<BackupInfo> data) {
        super(R.layout.dq_itm_backup_fromsd,data);
        LogUtil.d("BackUpFromSDAdapter====================>>");
        // A null list skips filtering and saving entirely.
        if (data==null)return;
        setNewData(data);
    }

    @Override
    public void setNewData(List<BackupInfo> data) {
        LogUtil.d("setNewData===================>>");
        if (data==null)return;
        LogUtil.d("setNewData====================>> size:"+data.size());
        backups.clear();
        for (int i=0;i<data.size();i++){
            BackupInfo info = data.get(i);
            String dirName = info.name;
            LogUtil.d("DirName:"+dirName);
            List<TempFile> list = info.items;
            // The selected flag marks a contacts backup: it is kept only if Constant.contactsFile
            // exists in its directory, otherwise the whole directory is deleted.
            if (info.selected){//联系人
                String path = Constant.sdCardPath+ Constant.backupDir +"/"+dirName+ Constant.contactsFile;
                LogUtil.d("Contacts path :"+ path);
                if (MediaScanHelper.exists(path)){
                    backups.add(info);
                }else{
                    File file = new File(Constant.sdCardPath+ Constant.backupDir +"/"+dirName);
                    FileUtils.deleteRecursively(file);
                }
            }else{
                // Otherwise the restored flag marks a message backup, checked the same way against
                // Constant.messageFile.
                if (info.restored){
                    String path = Constant.sdCardPath+ Constant.backupDir +"/"+dirName+ Constant.messageFile;
                    LogUtil.d("sms path :"+ path);
                    if (MediaScanHelper.exists(path)){
                        backups.add(info);
                    }else{
                        File file = new File(Constant.sdCardPath+ Constant.backupDir +"/"+dirName);
                        FileUtils.deleteRecursively(file);
                    }
                }else{
                    LogUtil.d("list:"+list);
                    // With neither flag set it is a file backup; a null item list skips the entry,
                    // neither keeping nor deleting it.
                    if (list==null)continue;
                    int size = list.size();
                    LogUtil.d("size:"+size);
                    int count = 0;
                    for (int j=0;j<list.size();j++){
                        TempFile f = list.get(j);
                        String src = f.tempPath;
                        LogUtil.d("FilePath:"+f.filePath);
                        // Counts items whose tempPath no longer exists; filePath is only logged.
                        if (!MediaScanHelper.exists(src)){
                            count++;
                        }
                    }
                    // Kept if at least one temp file remains, e.g. 3 items with 2 missing gives 2
                    // < 3. An empty list gives 0 < 0, so its directory is deleted.
                    if (count<size){
                        backups.add(info);
                    }else{
                        File file = new File(Constant.sdCardPath+ Constant.backupDir +"/"+dirName);
                        FileUtils.deleteRecursively(file);
                    }
                }
            }
        }
        // Saved on every non-null call, even when nothing survives.
        String s = JSON.toJSONString(backups);
        FileUtils.saveText(s);
        // A fresh copy, so clearing backups on the next call does not change the rows on screen.
        super.setNewInstance(new ArrayList<>(backups));

    }

    @Override
    public void convert(BaseViewHolder helper, BackupInfo backupInfo) {
        helper.setText(R.id.tv_backup_name,backupInfo.name);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm");
        // java.sql.Date takes time as epoch milliseconds.
        helper.setText(R.id.tv_backup_time,sdf.format(new Date(backupInfo.time)));
        CheckBox checkBox = helper.getView(R.id.cb_choose);
        // The old listener is removed before setChecked, so restoring uploaded on a recycled row
        // does not fire the previous row's listener.
        helper.<CheckBox>getView(R.id.cb_choose).setOnCheckedChangeListener(null);
        helper.<CheckBox>getView(R.id.cb_choose).setChecked(backupInfo.uploaded);
        helper.getView(R.id.btn_choose).setOnClickListener(new CheckToggleListener(this,checkBox));
        helper.<CheckBox>getView(R.id.cb_choose).setOnCheckedChangeListener(new CheckedChangeListener(this,helper));
        helper.itemView.setOnLongClickListener(new ItemLongClickListener(this,backupInfo,helper));
    }
}
