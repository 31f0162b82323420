/*
 * A button callback that closes the fragment's resultDialog, whichever dialog actually fired the
 * click.
 */
package app.backup2;

import cn.renretec.folder.fragment.BackUpToSDFragment;

public class DialogDismissListener implements e.a.a.adapter.MaterialDialog.SingleButtonCallback {
    public final BackUpToSDFragment fragment;

    public DialogDismissListener(BackUpToSDFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(e.a.a.adapter.MaterialDialog progressDialog, e.a.a.adapter.DialogAction dialogAction) {
        this.fragment.resultDialog.dismiss();
    }
}
