/*
 * Shows a multi-select list preference in an ActionSheet of check items instead of the platform
 * dialog. showDialog reads the entries and saved values, builds a checked row per entry and copies
 * the saved values into pendingValues. When the sheet reports the checked rows, pendingValues is
 * brought in line with them and onDialogClosed commits it, but only if something changed and the
 * change listener agrees. The open sheet is kept in sheet from showDialog until its dismiss
 * callback, and showDialog also registers this preference with the PreferenceManager so
 * onActivityDestroy can dismiss a sheet still open when the activity goes away.
 */
package tornevik.preference;

import android.content.Context;
import android.os.Bundle;
import android.preference.MultiSelectListPreference;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.View;

import com.lwc.folder.R;

import actionsheet.ActionSheetMultiChoiceListener;

import tornevik.widget.ActionSheet;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * <p>
 * An {@link MultiSelectListPreference} that use ActionSheet to display a list
 * of values to select. Selected values are returned when the dialog is
 * dismissed.
 * </p>
 * <p>
 * This Preference will store a set of Strings into the SharedPreferences This
 * set will contain one or more values from the {@link #setEntryValues(CharSequence[])}
 * array.
 * </p>
 */

public class ActionMultiSelectListPreference extends MultiSelectListPreference {

    /**
     * Refreshed from getEntries and getEntryValues on every showDialog; the sheet callback maps
     * row i to entryValues[i], so both arrays must line up index by index.
     */
    public CharSequence[] entries;
    public CharSequence[] entryValues;
    /**
     * Snapshot of the saved values taken in showDialog; pendingValues is seeded from it.
     */
    public Set<String> values = new HashSet<String>();
    /**
     * Working copy edited by the sheet callback and handed to setValues on commit.
     */
    public Set<String> pendingValues = new HashSet<String>();
    /**
     * True once the sheet's answer added or removed at least one value; reset after every
     * onDialogClosed.
     */
    public boolean changed;

    public boolean cancelable = true;

    public Context context;

    public ActionMultiSelectListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    public void onActivityDestroy() {
        // With no open sheet this returns early and super is not called.
        if (sheet == null) {
            return;
        }
        sheet.dismiss();
        super.onActivityDestroy();
    }

    @Override
    public void onClick() {
        // Ignores clicks while a sheet is open, so only one sheet exists at a time.
        if (sheet != null) {
            return;
        }
        showDialog(null);
    }

    @Override
    public void onDialogClosed(boolean positiveResult) {
        super.onDialogClosed(positiveResult);
        // Commits only when the caller reports a positive result, some value changed, and
        // callChangeListener does not veto the new set.
        if (positiveResult && changed) {
            final Set<String> values = pendingValues;
            if (callChangeListener(values)) {
                setValues(values);
            }
        }
        changed = false;
    }

    @Override
    public void showDialog(Bundle state) {
        entries = getEntries();
        entryValues = getEntryValues();
        values = getValues();
        if (entries == null || entryValues == null) {
            throw new IllegalStateException("ActionMultiSelectListPreference requires an entries array and an entryValues array.");
        }
        // Initialize checkedItems
        final CharSequence[] entryValues = getEntryValues();
        // checkedItems has entryValues.length slots but the item loop below reads it by entries
        // index, so entries must not be longer than entryValues.
        final int numValues = entryValues.length;
        final Set<String> values = getValues();
        final boolean[] checkedItems = new boolean[numValues];
        for (int which = 0; which < numValues; ++which) {
            checkedItems[which] = values.contains(entryValues[which].toString());
        }
        final int numItems = entries.length;
        final String[] items = new String[numItems];
        for (int which = 0; which < numItems; ++which) {
            items[which] = entries[which].toString();
        }
        sheet = new ActionSheet(context);
        sheet.cancelable = cancelable;
        sheet.multiChoice = true;
        ActionSheet.MultiChoiceCallback multiCallback = new ActionSheet.MultiChoiceCallback() {

            @Override
            public void onItemsChecked(boolean[] which) {
                for (int i = 0; i < which.length; i++) {
                    // Set.add returns true only for a newly added value and Set.remove only for
                    // one that was present, so changed becomes true exactly when the set differs;
                    // for example, unchecking a row whose value was saved removes it and sets
                    // changed.
                    changed |= which[i]
                            ? pendingValues.add(ActionMultiSelectListPreference.this.entryValues[i].toString())
                            : pendingValues.remove(ActionMultiSelectListPreference.this.entryValues[i].toString());
                }
                // Commits straight away from the callback instead of waiting for a separate close
                // event.
                ActionMultiSelectListPreference.this.onDialogClosed(true);
            }

            @Override
            public void onDismiss(ActionSheet actionSheet) {
                // Clearing the field lets onClick open a new sheet and makes onActivityDestroy a
                // no-op.
                sheet = null;
            }
        };
        // Create the buttons
        ActionSheet.Button[] buttons = new ActionSheet.Button[1];
        // Positive button
        buttons[0] = new ActionSheet.Button(context.getString(android.R.string.ok), context.getResources()
                .getColor(R.color.hw_actionsheet_text_color), new View.OnClickListener() {

            @Override
            public void onClick(View actionSheet) {

            }
        });

        ArrayList<ActionSheet.Item> list = new ArrayList<ActionSheet.Item>();
        for (int i = 0; i < numItems; i++) {
            list.add(new ActionSheet.CheckItem(items[i], checkedItems[i]));
        }

        View.OnClickListener clickListener = buttons[0].listener;

        // Copy the button, wrapping its listener
        ActionSheetMultiChoiceListener multiChoiceListener = new ActionSheetMultiChoiceListener(sheet, clickListener);
        ActionSheet.Button original = buttons[0];
        // Copies the visible attributes into a fresh button so only its listener is replaced by
        // the multi-choice wrapper, which gets the sheet and the original empty listener.
        ActionSheet.Button button = new ActionSheet.Button();
        button.text = original.text;
        button.textColor = original.textColor;
        button.textSize = original.textSize;
        button.background = original.background;
        button.enabled = original.enabled;
        button.listener = original.listener;
        button.listener = multiChoiceListener;
        buttons[0] = button;
        sheet.setItems(list, multiCallback, buttons);

        // Initialize the pending values list from the real values
        pendingValues.clear();
        // Must happen before show so the callback's adds and removes are measured against the
        // saved values.
        pendingValues.addAll(this.values);
        sheet.show();

        // Callback when the activity is moving out
        Class<?> preferenceManagerClass = null;
        try {
            preferenceManagerClass = Class.forName(PreferenceManager.class.getName());
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        Method mOnActivityDestroyMtd = null;
        try {
            // registerOnActivityDestroyListener is not public API, so it is looked up by
            // reflection and made accessible; if it cannot be found the sheet stays open but no
            // destroy hook is registered.
            mOnActivityDestroyMtd = preferenceManagerClass.getDeclaredMethod("registerOnActivityDestroyListener", android.preference.PreferenceManager.OnActivityDestroyListener.class);
            if (!mOnActivityDestroyMtd.isAccessible()) {
                mOnActivityDestroyMtd.setAccessible(true);
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            return;
        }

        try {
            mOnActivityDestroyMtd.invoke(getPreferenceManager(), this);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    /**
     * Non-null only while a sheet is open.
     */
    public ActionSheet sheet;

}
