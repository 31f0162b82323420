/*
 * SearchView subclass that claims every touch event, so gestures go to this view's own handling
 * and never reach its child views.
 */
package com.dq.filemanager.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import tornevik.widget.searchview.SearchView;

public class SearchButton extends SearchView {

    public SearchButton(Context context) {
        super(context, null);
    }

    /**
     * A default style attribute of 0 means no theme style is applied beyond the given attributes.
     */
    public SearchButton(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public SearchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;// 是否拦截触摸事件,默认为false block掉.
    }
}
