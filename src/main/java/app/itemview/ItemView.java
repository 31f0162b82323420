/*
 * Contract for row views: bind to a BaseItem, switch the sub-text between one and several lines,
 * and reset.
 */
package app.itemview;

import app.item.BaseItem;

public interface ItemView {
    void setObject(BaseItem o);

    void setSubTextSingleLine(boolean singleLine);

    void reset();
}
