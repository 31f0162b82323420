package app.adapter;

import android.content.Context;
import android.widget.CheckBox;

import app.common.FileUtils;
import app.model.FileEntry;

import app.helper.MediaScanHelper;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lwc.folder.R;

import e.a.a.adapter.MaterialDialog;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FileAdapter extends BaseQuickAdapter<FileEntry, BaseViewHolder> {
    public Map<String, FileEntry> selectedItems = new HashMap<>();
    public String openingText, decryptingText;
    public int taskCounter = 0;
    public MaterialDialog dialog, progressDialog;
    public Disposable task;

    public FileAdapter(Context context, List<FileEntry> d_4) {
        super(R.layout.dq_itm_encry_list, d_4);
        openingText = context.getString(R.string.dq_open_loading) + "...";
        decryptingText = context.getString(R.string.dq_decrypt_loading) + "...";
    }

    @Override
    public void convert(BaseViewHolder helper, FileEntry item) {

        FileEntry entry = (FileEntry) item;

        helper.setText(R.id.tv_file_name, ((FileEntry) item).file.getName());
        int resId = R.drawable.ic_txt_normal;
        switch (app.filedialog.FileUtils.getMediaType(((FileEntry) item).file.getName())) {
            case 1005:
                if (((FileEntry) item).file.getName().endsWith("pdf")) {
                    resId = R.drawable.ic_pdf_normal;
                } else if (((FileEntry) item).file.getName().endsWith("doc") || ((FileEntry) item).file.getName().endsWith("docx")) {
                    resId = R.drawable.ic_doc_normal;
                } else if (((FileEntry) item).file.getName().endsWith("xls") || ((FileEntry) item).file.getName().endsWith("xlsx")) {
                    resId = R.drawable.ic_xls_normal;
                } else if (((FileEntry) item).file.getName().endsWith("ppt") || ((FileEntry) item).file.getName().endsWith("pptx")) {
                    resId = R.drawable.ic_ppt_normal;
                }
                helper.setImageResource(R.id.iv_file_icon, resId);
                break;
            default:
                resId = FileUtils.getFileIconRes(MediaScanHelper.getExtension(((FileEntry) item).file.getName()));
                helper.setImageResource(R.id.iv_file_icon, resId);
                break;
        }


        CheckBox cb = (CheckBox) helper.getView(R.id.cb_choose);
        helper.getView(R.id.btn_choose).setOnClickListener(new DirCheckToggleListener(this, cb));
        cb.setTag(entry);


        cb.setOnCheckedChangeListener(new DirCheckChangeListener(this, helper));

        cb.setChecked(entry.selected);

        helper.getView(R.id.linear_content).setOnClickListener(new FolderDeleteListener(this, entry));
    }


    public static void runFinish(FileAdapter adapter) {
        MediaScanHelper.runTask(new DecryptFinishTask(adapter));
    }

    public void setAllChecked(Boolean isChecked) {
        if (getData() != null && getData().size() > 0) {
            for (Object item : getData()) {
                ((FileEntry) item).selected = isChecked;
            }
        }
        notifyDataSetChanged();
    }


}
