/*
 * Binds encrypted-file rows for the decrypt screen: each row shows the name, an icon picked from
 * the file type and a checkbox wired to selection listeners. Selected files are kept in
 * selectedItems, which DecryptTask reads per key and DecryptFinishTask clears. taskCounter, both
 * dialogs and the Rx subscription are shared with those tasks during a run.
 */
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
    /**
     * Maps a key to its file entry; DecryptTask looks entries up by the string form of each
     * emitted item.
     */
    public Map<String, FileEntry> selectedItems = new HashMap<>();
    public String openingText, decryptingText;
    /**
     * Counts the files started in a run; DecryptTask increments it before posting each loading
     * message.
     */
    public int taskCounter = 0;
    public MaterialDialog dialog, progressDialog;
    public Disposable task;

    public FileAdapter(Context context, List<FileEntry> data) {
        super(R.layout.dq_itm_encry_list, data);
        openingText = context.getString(R.string.dq_open_loading) + "...";
        decryptingText = context.getString(R.string.dq_decrypt_loading) + "...";
    }

    @Override
    public void convert(BaseViewHolder helper, FileEntry entry) {

        helper.setText(R.id.tv_file_name, entry.file.getName());
        int resId = R.drawable.ic_txt_normal;
        // Document types get their icon from the end of the name, tested without a dot. For
        // example, "plan.docx" gets the doc icon, and a document name that matches none of the
        // endings keeps the text icon. Other types take the icon mapped to their extension.
        switch (app.filedialog.FileUtils.getMediaType(entry.file.getName())) {
            case app.filedialog.FileUtils.DOC_TYPE:
                if (entry.file.getName().endsWith("pdf")) {
                    resId = R.drawable.ic_pdf_normal;
                } else if (entry.file.getName().endsWith("doc") || entry.file.getName().endsWith("docx")) {
                    resId = R.drawable.ic_doc_normal;
                } else if (entry.file.getName().endsWith("xls") || entry.file.getName().endsWith("xlsx")) {
                    resId = R.drawable.ic_xls_normal;
                } else if (entry.file.getName().endsWith("ppt") || entry.file.getName().endsWith("pptx")) {
                    resId = R.drawable.ic_ppt_normal;
                }
                helper.setImageResource(R.id.iv_file_icon, resId);
                break;
            default:
                resId = FileUtils.getFileIconRes(MediaScanHelper.getExtension(entry.file.getName()));
                helper.setImageResource(R.id.iv_file_icon, resId);
                break;
        }


        CheckBox cb = helper.getView(R.id.cb_choose);
        helper.getView(R.id.btn_choose).setOnClickListener(new DirCheckToggleListener(this, cb));
        cb.setTag(entry);


        // The change listener is attached before setChecked, so restoring entry.selected on a
        // recycled box whose state differs passes through DirCheckChangeListener.
        cb.setOnCheckedChangeListener(new DirCheckChangeListener(this, helper));

        cb.setChecked(entry.selected);

        helper.getView(R.id.linear_content).setOnClickListener(new FolderDeleteListener(this, entry));
    }


    /**
     * Lets failure paths post the same finish task that normal completion posts.
     */
    public static void runFinish(FileAdapter adapter) {
        MediaScanHelper.runTask(new DecryptFinishTask(adapter));
    }

    /**
     * Only the selected flags change here, followed by a redraw; each box picks up its flag when
     * convert binds it again.
     */
    public void setAllChecked(Boolean isChecked) {
        if (getData() != null && getData().size() > 0) {
            for (FileEntry item : getData()) {
                item.selected = isChecked;
            }
        }
        notifyDataSetChanged();
    }


}
