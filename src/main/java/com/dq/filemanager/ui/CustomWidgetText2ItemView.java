/*
 * Thin subclass of WidgetText2ItemView that only passes the inflation constructor's arguments to
 * its parent.
 */
package com.dq.filemanager.ui;

import android.content.Context;
import android.util.AttributeSet;

import tornevik.widget.itemview.WidgetText2ItemView;

public class CustomWidgetText2ItemView extends WidgetText2ItemView {

    public CustomWidgetText2ItemView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }
}
