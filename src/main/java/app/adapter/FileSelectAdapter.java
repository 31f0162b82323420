/*
 * Adapter for a flat list of SelectableFileItem rows, each with a checkbox; the selection lives in
 * each item's selected flag. convert picks an icon: an image thumbnail, a document icon chosen by
 * the file-name ending, or an extension-based resource. It then restores the checkbox and attaches
 * listeners. setAllChecked sets every flag and redraws.
 */
package app.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lwc.folder.R;

import java.io.File;
import java.util.ArrayList;

import app.common.FileUtils;
import app.model.SelectableFileItem;
import app.helper.MediaScanHelper;

public class FileSelectAdapter extends BaseQuickAdapter<SelectableFileItem, BaseViewHolder> {
    /**
     * Same list passed to the base class; BackupItemCheckListener indexes it by adapter position.
     */
    public ArrayList<SelectableFileItem> items;

    public FileSelectAdapter(ArrayList<SelectableFileItem> items) {
        super(R.layout.dq_itm_encry_add,items);
        this.items=items;
    }

    @Override
    public void convert(BaseViewHolder helper, SelectableFileItem fileItem) {
        app.filedialog.FileItem file = fileItem.fileInfo;
        File mFile = new File(file.getPath());
        helper.setText(R.id.tv_file_name,mFile.getName());
        int type = app.filedialog.FileUtils.getMediaType(mFile.getName());
        if (type==app.filedialog.FileUtils.IMGAE_TYPE){
            MediaScanHelper.loadThumbnail(getContext(),mFile.getPath(),(ImageView) helper.getView(R.id.iv_file_icon));
        }else{
            if (type==app.filedialog.FileUtils.DOC_TYPE){
                // Endings are matched with endsWith, so case must match; any other document name
                // gets the text icon.
                if (mFile.getName().endsWith("pdf")){
                    helper.setImageResource(R.id.iv_file_icon, R.drawable.ic_pdf_normal);
                }else if (mFile.getName().endsWith("doc")||mFile.getName().endsWith("docx")){
                    helper.setImageResource(R.id.iv_file_icon, R.drawable.ic_doc_normal);
                }else if (mFile.getName().endsWith("xls")||mFile.getName().endsWith("xlsx")){
                    helper.setImageResource(R.id.iv_file_icon, R.drawable.ic_xls_normal);
                }else if (mFile.getName().endsWith("ppt")||mFile.getName().endsWith("pptx")){
                    helper.setImageResource(R.id.iv_file_icon, R.drawable.ic_ppt_normal);
                }else{
                    helper.setImageResource(R.id.iv_file_icon, R.drawable.ic_txt_normal);
                }
            }else{
                helper.setImageResource(R.id.iv_file_icon, FileUtils.getFileIconRes(MediaScanHelper.getExtension(mFile.getName())));
            }
        }
        CheckBox checkBox = helper.getView(R.id.cb_choose);
        // Cleared before setChecked, so restoring a recycled row does not write into the
        // previously bound item.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(fileItem.selected);
        // Tapping the content area opens the file; only btn_choose toggles selection.
        helper.getView(R.id.linear_content).setOnClickListener(new FileOpenListener(this,mFile));
        helper.getView(R.id.btn_choose).setOnClickListener(new FileSelectCheckToggleListener(this,checkBox));
        helper.<CheckBox>getView(R.id.cb_choose).setOnCheckedChangeListener(new BackupItemCheckListener(this,helper));
    }

    /**
     * The flags are set only when items is non-empty, walking getData(); the redraw runs either
     * way, so rows rebind from the flags.
     */
    public void setAllChecked(Boolean check){
        if (items!=null&&items.size()>0){
            for (SelectableFileItem item:getData()){
                item.selected=check;
            }
        }
        notifyDataSetChanged();
    }
}
