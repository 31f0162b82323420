/*
 * On the dialog's first layout, scrolls its RecyclerView so the selected item comes into view. In
 * single-choice mode the target is builder.selectedIndex; in multi-choice mode it is the lowest of
 * selectedIndices. The scroll is posted only when that item lies past the last visible row. The
 * listener removes itself so it runs once per registration.
 */
package e.a.a.adapter;

import android.view.ViewTreeObserver;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;

/**
 * 列表自动滚动到已选择的位置
 */
public class LayoutScrollListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final MaterialDialog dialog;
    public LayoutScrollListener(MaterialDialog dialog){
        this.dialog = dialog;
    }

    @Override
    public void onGlobalLayout(){
        // Removing itself first stops this from running again on every later layout pass.
        dialog.recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        if (dialog.listMode == MaterialDialog.ListMode.SINGLE || dialog.listMode == MaterialDialog.ListMode.MULTI) {
            int position;
            if (dialog.listMode == MaterialDialog.ListMode.SINGLE) {
                position = dialog.builder.selectedIndex;
                if (position < 0) //没有选择列表项,不需要重新定位
                    return;
            } else {
                if (dialog.selectedIndices != null && dialog.selectedIndices.size() != 0) {
                    // Sorts the dialog's own list in place, so the first entry is the smallest
                    // selected index.
                    Collections.sort(dialog.selectedIndices);
                    position = dialog.selectedIndices.get(0);
                } else {
                    return; //多选之前没有选过列表项
                }
            }
            int firstPosition, lastPosition;
            // The visible range is read from the builder's layout manager; any other manager type
            // throws.
            RecyclerView.LayoutManager layoutManager = dialog.builder.layoutManager;
            if (layoutManager instanceof LinearLayoutManager) {
                lastPosition  = ((LinearLayoutManager) dialog.builder.layoutManager).findLastVisibleItemPosition();
                firstPosition = ((LinearLayoutManager) dialog.builder.layoutManager).findFirstVisibleItemPosition();
            } else if (layoutManager instanceof GridLayoutManager) {
                lastPosition  = ((GridLayoutManager) dialog.builder.layoutManager).findLastVisibleItemPosition();
                firstPosition = ((GridLayoutManager) dialog.builder.layoutManager).findFirstVisibleItemPosition();
            } else {
                throw new IllegalStateException("Unsupported layout manager type: " + dialog.builder.layoutManager.getClass().getName());
            }
            // Only items below the visible range are handled. For example, first 0, last 9 and
            // position 20 give 20 - 9/2 = 16, which puts the item about mid-screen; negative
            // results clamp to 0.
            if (lastPosition < position) {
                int scrollTo = position - (lastPosition - firstPosition) / 2;
                final int target = scrollTo >= 0 ? scrollTo : 0;
                // Posting defers the scroll until after the current layout pass finishes.
                dialog.recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        dialog.recyclerView.requestFocus();
                        dialog.recyclerView.scrollToPosition(target);
                    }
                });
            }
        }
    }
}
