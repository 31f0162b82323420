/*
 * Builds the activity's list of encrypted files of the activity's media type in start, and in stop
 * shows that list in the activity's RecyclerView. start fills activity.items from the shared
 * Constant.encryptedFiles list and prunes files that no longer exist from it. stop reads the items
 * that start built, so it must run after start.
 */
package app.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.adapter.FileAdapter;
import app.common.FileUtils;
import app.common.CacheStore;
import app.common.task.Operation;
import app.common.task.Task;
import app.config.Constant;
import app.model.FileEntry;
import app.helper.MediaScanHelper;
import cn.renretec.folder.ui.EncryListActivity;

import com.lwc.folder.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class EncryListLoadTask extends Operation {
    public final EncryListActivity activity;

    public EncryListLoadTask(EncryListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void start() {
        // items is replaced on every run, so entries from an earlier load never carry over.
        this.activity.items = new ArrayList<FileEntry>();
        // A null or empty shared list is reloaded from CacheStore under "encryFileList"; a cache
        // miss gives an empty list rather than null.
        if (Constant.encryptedFiles == null || Constant.encryptedFiles.size() <= 0) {
            Constant.encryptedFiles = (ArrayList) CacheStore.instance.get("encryFileList");
            if (Constant.encryptedFiles == null) {
                Constant.encryptedFiles = new ArrayList<>();
            }
        }
        if (Constant.encryptedFiles == null) {
            return;
        }
        Iterator<File> it = Constant.encryptedFiles.iterator();
        while (it.hasNext()) {
            File file = it.next();
            if (file.exists()) {
                if (app.filedialog.FileUtils.getMediaType(file.getPath()) == this.activity.type) {
                    String fileEx;
                    int i = this.activity.type;
                    // For type 1002 the file must also have an audio extension; any other type is
                    // accepted on its media type alone.
                    if (i == 1002) {
                        fileEx = MediaScanHelper.getExtension(file.getName());
                        if (FileUtils.isAudioExtension(fileEx)) {
                            this.activity.items.add(new FileEntry(file, false));
                        }
                    } else {
                        this.activity.items.add(new FileEntry(file, false));
                    }
                }
            } else {
                // Missing files are removed through the iterator and the list is saved after each
                // removal, so two missing files cause two saves.
                it.remove();
                Constant.saveEncryptedFiles();
            }
        }
    }

    @Override
    public void stop() {
        try {
            this.activity.adapter = new FileAdapter(this.activity.getBaseContext(), this.activity.items);
        } catch (Exception ignored) {
        }
        // The decrypt button is shown when the shared list has any entry, even if none matches
        // this type, and it is never hidden here.
        if (Constant.encryptedFiles != null && Constant.encryptedFiles.size() > 0) {
            this.activity.btnDecryptSelect.setVisibility(View.VISIBLE);
        }
        this.activity.mRecyclerView.setAdapter(this.activity.adapter);
        LayoutInflater inflater = this.activity.getLayoutInflater();
        ViewGroup parent = (ViewGroup) this.activity.mRecyclerView.getParent();
        // The empty view is inflated against the RecyclerView's parent for layout parameters but
        // not attached, since the adapter owns it.
        View v = inflater.inflate(R.layout.dq_layout_empty, parent, false);
        this.activity.adapter.setEmptyView(v);
        // EncryListActivity.setProgress is called with false 400 ms later through
        // MediaScanHelper's delayed task.
        MediaScanHelper.runTaskDelayed(new Task() {
            @Override
            public void execute() {
                EncryListActivity.setProgress(activity, false);
            }
        }, 400L);
    }
}
