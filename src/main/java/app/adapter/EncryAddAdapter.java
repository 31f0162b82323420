/*
 * Two-level selection list in which type 0 rows are GroupItem headers with a select-all checkbox
 * and type 1 rows are FileItem entries with their own checkbox. Checking a header sets every
 * child's selected flag and redraws, and each file row rebinds its box from FileItem.selected, so
 * the model flags hold the selection. Image rows get MediaScanHelper thumbnails, video rows a
 * FileManager icon, and other rows an extension-based resource. IconDrawableManager reports cache
 * changes through onIconCacheChanged, which redraws the list.
 */
package app.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lwc.folder.R;

import java.io.File;
import java.util.HashSet;
import java.util.List;

import app.common.FileUtils;
import app.filebrowser.list.FileManager;
import file.ui.icon.IconDrawableManager;
import app.model.FileItem;
import app.model.GroupItem;
import app.helper.MediaScanHelper;

public class EncryAddAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> implements IconDrawableManager.IconCallback {

    public IconDrawableManager helper;
    /**
     * Holds GroupItem.level values that header-row clicks add or remove; it is separate from the
     * checkbox state.
     */
    public HashSet<Integer> selectedIds;

    public EncryAddAdapter(Context context, List<MultiItemEntity> data) {
        super(data);
        // Type 0 uses the header layout, type 1 the file layout; convert switches on these same
        // values, so items must report them.
        addItemType(0,R.layout.dq_itm_backup_tosd);
        addItemType(1,R.layout.dq_itm_encry_add);
        selectedIds = new HashSet<>();
        helper = new IconDrawableManager(context, null, this);
    }

    @Override
    public Drawable loadIcon(String text) {
        return null;
    }

    @Override
    public int onIconCacheChanged(int count) {
        // Redraws now and again on the handler's next pass; the return value is always 0.
        handler.post(new Runnable() {
            @Override
            public void run() {
                notifyDataSetChanged();
            }
        });
        notifyDataSetChanged();
        return 0;
    }
    /**
     * A no-argument Handler binds to the constructing thread's looper, so the adapter must be
     * created on a looper thread.
     */
    public Handler handler = new Handler();

    @Override
    public void convert(BaseViewHolder helper, MultiItemEntity item) {
        switch (helper.getItemViewType()){
            case 0:
                GroupItem group = (GroupItem) item;
                helper.setImageResource(R.id.iv_backup_icon,group.iconRes);
                helper.setText(R.id.tv_backup_name,group.title);
                CheckBox checkBox = helper.getView(R.id.cb_choose);
                // Cleared before restoring group.checked, so a recycled header does not push the
                // value into the previous group's children.
                checkBox.setOnCheckedChangeListener(null);
                helper.<CheckBox>getView(R.id.cb_choose).setChecked(group.checked);
                helper.getView(R.id.btn_choose).setOnClickListener(new BackupCheckToggleListener(this,checkBox));
                // Tapping the header row only toggles its level in selectedIds; the checkbox is
                // left as is.
                helper.itemView.setOnClickListener(new SelectItemClickListener(this,group));
                // Attached after setChecked, so only later changes cascade to children.
                checkBox.setOnCheckedChangeListener(new SelectAllCheckListener(this,group));
                break;
            case 1:
                FileItem fileItem = (FileItem) item;
                // The path comes from the wrapped app.filedialog.FileItem, not the model FileItem.
                app.filedialog.FileItem file = fileItem.fileInfo;
                File mFile = new File(file.getPath());
                helper.setText(R.id.tv_file_name,mFile.getName());
                int type = app.filedialog.FileUtils.getMediaType(mFile.getName());
                if (type==app.filedialog.FileUtils.IMGAE_TYPE){
                    MediaScanHelper.loadThumbnail(getContext(),mFile.getPath(),
                            (ImageView) helper.getView(R.id.iv_file_icon));
                }else if (type==app.filedialog.FileUtils.VIDEO_TYPE){
                    this.helper.getDrawable(file.getPath());
                    File t = new File(file.getPath());
                    // The video icon shown is the one FileManager returns for the path.
                    Drawable dd = FileManager.instance.getIcon(file.getPath(),t);
                    helper.setImageDrawable(R.id.iv_file_icon,dd);
                }else{
                    helper.setImageResource(R.id.iv_file_icon, FileUtils.getFileIconRes(MediaScanHelper.getExtension(mFile.getName())));
                }
                CheckBox checkBox1 = helper.getView(R.id.cb_choose);
                helper.<CheckBox>getView(R.id.cb_choose).setOnCheckedChangeListener(new ChildCheckListener(this,fileItem));
                // Tapping anywhere in the row flips the box, and ChildCheckListener records the
                // new value.
                helper.itemView.setOnClickListener(new FileCheckToggleListener(this,checkBox1));
                // The listener is attached before setChecked, so binding calls ChildCheckListener,
                // which writes fileItem.selected back with its own value.
                helper.<CheckBox>getView(R.id.cb_choose).setChecked(fileItem.selected);
                break;
        }
    }

}
