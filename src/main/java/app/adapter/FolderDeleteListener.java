/*
 * On click, prepares a progress dialog on the adapter and runs a DecryptHelper decryption task on
 * the row's file. The dialog is built once from openingText and cached in adapter.dialog. Later
 * clicks reset its message and show it again. Either outcome dismisses it after 300 ms, and
 * success also redraws the list.
 */
package app.adapter;

import android.os.Handler;
import android.view.View;

import java.io.File;

import d.a.a.l.crypto.DecryptHelper;
import app.model.FileEntry;
import e.a.a.adapter.MaterialDialog;

public class FolderDeleteListener implements View.OnClickListener {
    public final FileAdapter adapter;
    public final FileEntry item;

    public FolderDeleteListener(FileAdapter adapter, FileEntry item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // The first click only builds the dialog; it cannot be cancelled by back or by touches
        // outside.
        if (adapter.dialog==null){
            MaterialDialog.Builder builder=new MaterialDialog.Builder(adapter.getContext());
            builder.content=adapter.openingText;
            builder.cancelable=false;
            builder.canceledOnTouchOutside=false;
            adapter.dialog=builder.build();
        }else{
            adapter.dialog.setMessage(adapter.openingText);
            adapter.dialog.show();
        }
        DecryptHelper decryptHelper = DecryptHelper.getInstance();
        File source = item.file;
        DecryptHelper.DecryptListener listener = new DecryptHelper.DecryptListener() {
            @Override
            public void success(File file) {
                // A no-argument Handler binds to the calling thread's looper, so these callbacks
                // must run on a looper thread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        adapter.dialog.dismiss();
                    }
                },300);
                adapter.notifyDataSetChanged();
            }
            @Override
            public void failed() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        adapter.dialog.dismiss();
                    }
                },300);
            }
        };
        // DecryptTask is an inner class of the helper instance, hence the qualified new.
        decryptHelper.new DecryptTask(listener, adapter.getContext()).execute(source);
    }
}
