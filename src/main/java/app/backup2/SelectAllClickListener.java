package app.backup2;

import android.view.View;

import app.model.BackupInfo;
import cn.renretec.folder.fragment.BackUpFromSDFragment;
import cn.renretec.folder.fragment.BackUpFromSDFragment$$ViewBinder;

import java.util.Iterator;

/**
 * Toggles one shared flag and copies it onto every adapter entry, so all entries end up with the
 * same mark.
 */
public class SelectAllClickListener extends c.a.a {
    public final BackUpFromSDFragment fragment;

    public SelectAllClickListener(BackUpFromSDFragment$$ViewBinder binder, BackUpFromSDFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(View view) {
        BackUpFromSDFragment backUpFromSDFragment = this.fragment;
        backUpFromSDFragment.loaded = !backUpFromSDFragment.loaded;
        e.e.a.c.a.b_2 multiAdapter = backUpFromSDFragment.adapter;
        // With no adapter only the flag flips; entries are marked on a later click.
        if (multiAdapter != null) {
            Iterator<BackupInfo> iterator = multiAdapter.d_4.iterator();
            while (iterator.hasNext()) {
                iterator.next().uploaded = backUpFromSDFragment.loaded;
            }
            multiAdapter.b_4.a();
        }
    }
}
