/*
 * ViewPager whose movement can be switched off: scrollTo only moves the pager while scanScroll is
 * true, and setScanScroll changes the flag, so with it false, offset changes requested by swipes
 * or page changes are dropped.
 */
package com.dq.filemanager.util;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * 可以禁止滑动的ViewPager
 */
public class CustomViewPager extends ViewPager {

    /**
     * Starts true, so the pager behaves normally until setScanScroll(false).
     */
    public boolean scanScroll = true;// 设置默认的值
    /**
     * 两个参数 第一个context 第二个 atributeset
     * 
     * */
    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomViewPager(Context context) {
        super(context);
    }

    /**
     * 重写View的scrollTo方法，禁止滑动时不移动
     */
    @Override
    public void scrollTo(int x, int y) {
        if (scanScroll) {
            super.scrollTo(x, y);
        }
    }

    public void setScanScroll(boolean isCanScroll) {

        this.scanScroll = isCanScroll;
    }

}
