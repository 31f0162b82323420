/*
 * Selects the tapped row, or clears the selection when that row was already selected, then redraws
 * every row.
 */
package app.adapter;

import android.view.View;

public class SelectToggleListener implements View.OnClickListener {
    private final SoftwareAdapter adapter;
    private final int position;

    public SelectToggleListener(SoftwareAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (adapter.selectedPosition != position) {
            adapter.selectedPosition = position;
        } else {
            // -1 stands for no selected row.
            adapter.selectedPosition = -1;
        }
        adapter.notifyDataSetChanged();
    }
}
