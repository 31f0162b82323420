/*
 * Reacts to a pick in the long-press action sheet for one file item by matching the picked label
 * against the rename, copy, cut and delete actions. The label is taken from the
 * onlinefile_longpress_item array at the same index. Rename opens a text-entry dialog whose
 * confirm moves the item to a new name under the fragment's current path. Copy and cut put the
 * host frame into paste mode and switch the fragment's footer to a Paste action. Delete asks for
 * confirmation and then hands the work to the fragment's handler. All effects go through the
 * fragment's shared fields and handler; the listener itself keeps only the fragment and the item.
 */
package app.filebrowser;

import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import app.util.ActionUtils;

import com.dq.filemanager.FileManagerAppFrame;
import com.lwc.folder.R;

import tornevik.widget.ActionSheet;

import app.dialog.AlertController;
import app.dialog.DialogContract;
import app.dialog.DropdownDialog;

public class FileActionMenuListener implements ActionSheet.ItemListener
{
    public final FileListFragment fragment;
    public final FileItem item;
    
    public FileActionMenuListener(final FileListFragment fragment, final FileItem item) {
        this.fragment = fragment;
        this.item = item;
    }
    
    @Override
    public void onDismiss(final ActionSheet actionSheet) {
    }
    
    @Override
    public void onItemClick(final int n) {
        // Set on every pick, before any label is matched, even one that matches none of the four
        // actions.
        fragment.isLongPress = true;
        // The sheet's index n picks the label, so the array must have at least n+1 entries or
        // stringArray[n] throws.
        final String[] stringArray = fragment.hostActivity.getResources().getStringArray(R.array.onlinefile_longpress_item);
        if (ActionUtils.isAction(fragment.hostActivity, R.string.actions_menu_rename, stringArray[n])) {
            final View inflate = LayoutInflater.from(fragment.hostActivity).inflate(R.layout.alert_dialog_text_entry_mkdir, null);
            // The edit box is stored on the fragment because the confirm listener below reads the
            // new name back from fragment.mkdirEdit, not from a local variable.
            fragment.mkdirEdit = (EditText)inflate.findViewById(R.id.mkdir_edit);
            fragment.mkdirEdit.setText(item.fileName);
            fragment.mkdirEdit.setSelectAllOnFocus(true);
            final EditText mkdirEdit = fragment.mkdirEdit;
            // Puts the cursor at the end of the name: "a.txt" gives 5, and an empty or null name
            // gives 0 without calling length() on null.
            int length;
            if (TextUtils.isEmpty(item.fileName)) {
                length = 0;
            }
            else {
                length = item.fileName.length();
            }
            mkdirEdit.setSelection(length);
            final DropdownDialog dropdownDialog = new DropdownDialog(fragment.hostActivity);
            final CharSequence title = fragment.getString(R.string.dialog_title_rename);
            final AlertController controller = dropdownDialog.currentController;
            // A null title leaves the controller's title as it was.
            if (title != null) {
                controller.title = title.toString();
            }
            // The inflated entry view replaces anything already in the custom panel.
            controller.customPanel.setVisibility(View.VISIBLE);
            controller.customPanel.removeAllViews();
            controller.customPanel.addView(inflate);
            final DialogContract.ItemClickListener renameListener = new DialogContract.ItemClickListener() {
                @Override
                public void onItemClick(final DialogContract dialogContract, final int n) {
                    final String newName = fragment.mkdirEdit.getText().toString();
                    // The new path uses the fragment's current directory, not the item's own path:
                    // currentPath "/docs" and "b.txt" give "/docs/b.txt", and an empty entry gives
                    // "/docs/".
                    final String newPath = fragment.currentPath + "/" + newName;
                    Log.d("FileListFragment", "movefile ok edit is " + newName + ",newPath is " + newPath);
                    fragment.dialogProgress = 0;
                    // A fresh one-element selection is built from the fragment's static
                    // selectedItem, not from this listener's item, while moveFile gets item.path
                    // as the source.
                    FileListFragment.selectedItems = new FileItem[1];
                    FileListFragment.selectedItems[0] = FileListFragment.selectedItem;
                    FileListFragment.moveFile(fragment, item.path, newPath);
                }
            };
            controller.positiveListener = renameListener;
            controller.positiveText = dropdownDialog.context.getString(R.string.ok);
            // Cancel runs no code of its own.
            final DialogContract.ItemClickListener cancelListener = new DialogContract.ItemClickListener() {
                @Override
                public void onItemClick(final DialogContract dialogContract, final int n) {
                }
            };
            controller.negativeListener = cancelListener;
            controller.negativeText = dropdownDialog.context.getString(R.string.cancel);
            // The soft keyboard opens together with the dialog.
            dropdownDialog.dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            dropdownDialog.show();
        }
        else if (ActionUtils.isAction(fragment.hostActivity, R.string.actions_menu_Copy, stringArray[n])) {
            // Copy and cut differ only in the paste listener handed to the host frame
            // (selectFileListener here, cutFileListener for cut) and the footer id, 2013 here and
            // 2014 for cut.
            fragment.exitSelectionMode();
            ((FileManagerAppFrame)fragment.getActivity()).beginDownloadPaste(fragment.selectFileListener);
            this.fragment.categoryMode = FileListFragment.MODE_NORMAL;
            // Mode 1 makes the adapter draw rows without the checkboxes it shows in mode 4, and
            // the redraw applies that before the Paste footer appears.
            fragment.fileAdapter.viewMode = 1;
            fragment.fileAdapter.notifyDataSetChanged();
            fragment.showFooterAction(2013, R.string.actions_menu_Paste, fragment.footerClickListener);
        }
        else if (ActionUtils.isAction(fragment.hostActivity, R.string.actions_menu_Cut, stringArray[n])) {
            fragment.exitSelectionMode();
            ((FileManagerAppFrame)fragment.getActivity()).beginDownloadPaste(fragment.cutFileListener);
            this.fragment.categoryMode = FileListFragment.MODE_NORMAL;
            fragment.fileAdapter.viewMode = 1;
            fragment.fileAdapter.notifyDataSetChanged();
            fragment.showFooterAction(2014, R.string.actions_menu_Paste, fragment.footerClickListener);
        }
        else if (ActionUtils.isAction(fragment.hostActivity, R.string.actions_menu_Delete, stringArray[n])) {
            // Nothing is removed unless OK is pressed in this warning dialog.
            final DropdownDialog dropdownDialog = new DropdownDialog(fragment.hostActivity);
            final DialogContract.ItemClickListener deleteListener = new DialogContract.ItemClickListener() {
                @Override
                public void onItemClick(final DialogContract dialogContract, final int n) {
                    // The delete itself runs in the handler on FOLDER_DELETE; this click only resets
                    // progress, sets the flag and posts the message.
                    fragment.dialogProgress = 0;
                    fragment.isCopyMode = true;
                    final Message message = new Message();
                    message.what = FileListFragment.FOLDER_DELETE;
                    fragment.handler.sendMessage(message);
                }
            };
            dropdownDialog.currentController.positiveListener = deleteListener;
            dropdownDialog.currentController.positiveText = dropdownDialog.context.getString(R.string.ok);
            final DialogContract.ItemClickListener cancelListener = new DialogContract.ItemClickListener() {
                @Override
                public void onItemClick(final DialogContract dialogContract, final int n) {
                }
            };
            dropdownDialog.currentController.negativeListener = cancelListener;
            dropdownDialog.currentController.negativeText = dropdownDialog.context.getString(R.string.cancel);
            dropdownDialog.currentController.addItem(R.string.DeleteFileWarnning);
            dropdownDialog.show();
            dropdownDialog.currentController.positiveButton.setTextColor(-42161);
        }
    }
}
