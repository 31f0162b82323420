package app.backup2;

import cn.renretec.folder.fragment.BackUpToSDFragment;

/**
 * Closes the fragment's resultDialog, not the dialog passed to a().
 */
public class DialogDismissListener implements e.a.a.g_2.i_2 {
    public final BackUpToSDFragment fragment;

    public DialogDismissListener(BackUpToSDFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(e.a.a.g_2 progressDialog, e.a.a.b_2 dialogAction) {
        this.fragment.resultDialog.dismiss();
    }
}
