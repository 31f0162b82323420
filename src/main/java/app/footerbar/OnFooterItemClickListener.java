/*
 * Callback that receives the tapped footer view and the id it reports.
 */
package app.footerbar;

import android.view.View;

public interface OnFooterItemClickListener {
    void onItemClick(final View v, final int itemid);
}
