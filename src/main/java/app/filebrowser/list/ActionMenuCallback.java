/*
 * Handles taps on the browser's footer menu by item index. Index 0 opens a single-choice sort
 * sheet preset to the stored sort order. Indices 1 to 4 and 9 put the owning fragment into select
 * mode with copy, delete, cut, share or zip as the pending operation, and 10 enters search mode.
 * Index 5 builds a new-folder dialog whose name field, watchers and confirm listener all hold the
 * same fragment. Index 6 flips the hidden-file flag, saves it and reloads the volumes; any other
 * index only resets the selection title.
 */
package app.filebrowser.list;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import com.lwc.folder.R;

import tornevik.widget.ActionSheet;

import app.dialog.AlertController;
import app.dialog.DropdownDialog;
import app.filebrowser.list.NavigationFragment.SelectMode;
import app.filebrowser.list.NavigationFragment.BrowseMode;
import app.filedialog.FileUtils;
import app.footerbar.OnFooterItemClickListener;

public class ActionMenuCallback implements OnFooterItemClickListener {
    public final NavigationFragment owner;

    public ActionMenuCallback(NavigationFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(View view, int itemIndex) {

        if (owner.selectBar != null) {
            // This runs for every index, including those with no case: the select bar title is
            // reset to the zero-count plural form, with 0 as its format argument.
            owner.selectBar.setTitle(owner.activity.getResources().getQuantityString(R.plurals.numberOfSelected, 0, 0));
        }
        switch (itemIndex) {
            case 0:
                Resources resources = owner.getActivity().getResources();
                ActionSheet actionSheet = new ActionSheet(owner.activity);
                actionSheet.title = owner.getString(R.string.actions_menu_Sort);
                String[] items = new String[]{resources.getString(R.string.ali_order_name), resources.getString(R.string.ali_order_size), resources.getString(R.string.ali_order_date), resources.getString(R.string.ali_order_type)};
                // The checked entry is chosen by position, so the order of items above must match
                // the index sortTypeIndex returns for the stored order; ActionSheetItemListener
                // receives the choice.
                actionSheet.setSingleChoiceItems(items, FileUtils.sortTypeIndex(FileUtils.getFileSortOrder(owner.activity)), new ActionSheetItemListener(owner));
                actionSheet.showAt(view);
                // Returns rather than breaks, so the FileUtils.noOp call at the end is skipped for
                // this case.
                return;
            case 1:
                owner.switchMode(BrowseMode.select, SelectMode.copy);
                break;
            case 2:
                owner.switchMode(BrowseMode.select, SelectMode.delete);
                break;
            case 3:
                owner.switchMode(BrowseMode.select, SelectMode.cut);
                break;
            case 4:
                owner.switchMode(BrowseMode.select, SelectMode.share);
                break;
            case 5:
                LayoutInflater inflater = LayoutInflater.from(owner.activity);

                // Inflated with no parent because the dialog's custom panel becomes its parent
                // below.
                View dialogView = inflater.inflate(R.layout.alert_dialog_text_entry_mkdir, null);
                EditText nameEditText = dialogView.findViewById(R.id.mkdir_edit);
                nameEditText.setText(R.string.unnamed_folder);
                nameEditText.setSelectAllOnFocus(true);
                String key = nameEditText.getText().toString();
                // Puts the cursor after the default name, or at 0 if that text is empty.
                nameEditText.setSelection(TextUtils.isEmpty(key) ? 0 : key.length());
                nameEditText.setOnEditorActionListener(new EditorActionListener(owner));
                nameEditText.addTextChangedListener(new NameLengthWatcher(owner));

                Activity activity = owner.activity;
                DropdownDialog dropdownDialog = new DropdownDialog(activity);
                AlertController params = dropdownDialog.currentController;
                params.title = params.context.getString(R.string.input_dir_name);
                params.customPanel.setVisibility(View.VISIBLE);
                params.customPanel.removeAllViews();
                params.customPanel.addView(dialogView);
                // The listener keeps the field itself and reads its text only when OK is pressed,
                // so it gets whatever the user typed.
                MkdirConfirmListener confirmListener = new MkdirConfirmListener(owner, nameEditText);
                params.positiveListener = confirmListener;
                params.positiveText = dropdownDialog.context.getString(R.string.ok);
                // Cancel gets a label but no listener.
                params.negativeListener = null;
                params.negativeText = dropdownDialog.context.getString(R.string.cancel);
                // The keyboard opens with the dialog.
                dropdownDialog.dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
                dropdownDialog.show();
                break;
            case 6:
                boolean showHidden = !owner.explorer.showHidden;
                // Menu item 6 is this same entry; its title switches to the action the next tap
                // will perform.
                owner.primaryMenu.getItem(6).setItemTitle(showHidden ? R.string.actions_menu_NotShowHideFile : R.string.actions_menu_ShowHideFile);
                if (showHidden != owner.explorer.showHidden) {
                    owner.explorer.showHidden = showHidden;
                    SharedPreferences.Editor editor = owner.explorer.context.getSharedPreferences("MyFileManager", Context.MODE_PRIVATE).edit();
                    editor.putBoolean("ShowHidden", owner.explorer.showHidden);
                    // commit writes the preference synchronously, before the volume reload starts.
                    editor.commit();
                    owner.explorer.volumeManager.reload();
                }
                // Redraws the menu so the new title appears.
                owner.primaryMenu.updateItems();
                break;
            case 9:
                owner.switchMode(BrowseMode.select, SelectMode.Zip);
                return;
            case 10:
                // Search mode is entered with copy passed as the select mode.
                owner.switchMode(BrowseMode.search, SelectMode.copy);
                return;
            default:
                return;
        }
        FileUtils.noOp();
    }
}
