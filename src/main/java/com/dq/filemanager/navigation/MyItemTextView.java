/*
 * Draws a list row's title, and when a subtitle is present a "|" separator and the subtitle,
 * straight onto the canvas in onDraw rather than through TextView's own text. setTitles stores the
 * strings and an optional view whose paint styles the separator and subtitle, then invalidates so
 * onDraw runs again. setIsShowCheckBox only changes the end margin that the next draw reserves.
 * onDraw measures each string with getTextBounds, centres it vertically and ellipsizes the title
 * so that all parts fit on one line.
 */
package com.dq.filemanager.navigation;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.lwc.folder.R;

public class MyItemTextView extends TextView {

    public String title;
    public String subtitle;
    /**
     * Optional; when set, its paint supplies the separator and subtitle text metrics, and onDraw
     * overwrites that paint's color.
     */
    public TextView subtitleView;
    /**
     * Scratch rectangle shared by every measurement in onDraw; each getTextBounds call overwrites
     * it, so values are read out before the next call.
     */
    public final Rect textBounds = new Rect();
    // Gap (in pixels) on each side of the separator; negative until the default is measured.
    public int separatorGap = -1;
    // Whether a checkbox is shown next to the item, which leaves less width for the text.
    public boolean showCheckBox;

    @Override
    public void onDraw(Canvas canvas) {
        float density = getResources().getDisplayMetrics().density;

        // Nothing is drawn when neither string is set.
        if ((title == null) && (subtitle == null)) {
            return;
        }
        TextPaint textPaint = getPaint();
        int viewWidth = getWidth();
        int viewHeight = getHeight();

        textPaint.setColor(getContext().getResources().getColor(R.color.list_item_title_color));

        int titleWidth;
        int titleXPos;
        int titleYPos;

        // A null or empty subtitle takes the title-only branch below.
        if ((subtitle != null) && (subtitle.length() > 0)) {
            if (separatorGap < 0) {
                // If no custom separator gap is set, use the default of 8dp.
                separatorGap = (int) TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
            }
            TextPaint subTextPaint = textPaint;
            if (subtitleView != null) {
                subTextPaint = subtitleView.getPaint();
            }
            subTextPaint.setColor(getContext().getResources().getColor(R.color.list_item_sub_title_color));
            subTextPaint.getTextBounds(subtitle, 0, subtitle.length(), textBounds);

            int subtitleWidth = textBounds.width();
            // Centres the text box, then subtracts the bounds' top (negative above the baseline)
            // to get a baseline, e.g. height 60, bounds top -20, height 24: (60-24)/2 + 20 = 38.
            int subTitleYPos = (viewHeight - textBounds.height()) / 2 - textBounds.top;
            // Shifting left by the glyph's left bearing makes the ink start at x = 0.
            int subTitleXPos = (0 - textBounds.left);

            String separator = "|";
            subTextPaint.getTextBounds(separator, 0, 1, textBounds);
            // Width of the separator plus the gap on each side of it.
            int separatorWidth = textBounds.width() + separatorGap + separatorGap;
            int separatorYPos = (viewHeight - textBounds.height()) / 2 - textBounds.top;
            int separatorXPos = (0 - textBounds.left);

            // Ellipsize the title string to the width left beside the separator and subtitle.
            String title = (String) TextUtils.ellipsize(this.title, textPaint, viewWidth - separatorWidth - subtitleWidth,
                    TextUtils.TruncateAt.END);
            textPaint.getTextBounds(title, 0, title.length(), textBounds);
            titleYPos = (viewHeight - textBounds.height()) / 2 - textBounds.top;
            titleXPos = (0 - textBounds.left);
            titleWidth = textBounds.width();

            // End margin in pixels, rounded to nearest by the +0.5f; at density 2 this is 56 with
            // a checkbox and 50 without.
            int xOffset = (int) ((showCheckBox ? (density * 28.0f) : (density * 25.0f)) + 0.5f);
            int totalWidth;
            // When the parts still overflow the width minus the margin, the title is re-ellipsized
            // to the space left, e.g. width 400, margin 50, subtitle 100, separator 20 gives 230,
            // and the separator is placed after that width.
            if (subtitleWidth + titleWidth + separatorWidth >= viewWidth - xOffset) {
                int constraintWidth = viewWidth - subtitleWidth - separatorWidth - xOffset;
                // Ellipsize the title string again so that everything fits beside the end offset.
                canvas.drawText((String) TextUtils.ellipsize(this.title, textPaint, constraintWidth,
                        TextUtils.TruncateAt.END), titleXPos, titleYPos, textPaint);
                canvas.drawText(separator, separatorXPos + constraintWidth + separatorGap, separatorYPos,
                        subTextPaint);
                // The subtitle starts after the title space plus the separator and both of its
                // gaps.
                totalWidth = subTitleXPos + constraintWidth + separatorWidth;
            } else {
                canvas.drawText(title, titleXPos, titleYPos, textPaint);
                canvas.drawText(separator, separatorXPos + titleWidth + separatorGap, separatorYPos,
                        subTextPaint);
                totalWidth = subTitleXPos + titleWidth + separatorWidth;
            }
            canvas.drawText(subtitle, totalWidth, subTitleYPos, subTextPaint);
        } else {
            String ellipsizedTitle;
            textPaint.getTextBounds(title, 0, title.length(), textBounds);
            titleXPos = (0 - textBounds.left);
            titleYPos = (viewHeight - textBounds.height()) / 2;
            titleYPos -= textBounds.top;
            // The title-only branch reserves its own margin, 36dp with a checkbox and 26dp
            // without, rounded the same way.
            float constraintWidth = viewWidth - (int) ((showCheckBox ? (density*36.0f) : (density*26.0f)) + 0.5f);
            ellipsizedTitle = (String) TextUtils.ellipsize(this.title, textPaint, constraintWidth,
                    TextUtils.TruncateAt.END);
            canvas.drawText(ellipsizedTitle, titleXPos, titleYPos, textPaint);
        }
    }

    public MyItemTextView(Context context) {
        super(context);
    }

    public MyItemTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyItemTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The subtitle view only lends its paint for drawing; invalidate makes the new strings show on
     * the next frame.
     */
    public void setTitles(String newTitle, String newSubtitle, TextView subtitleT) {
        title = newTitle;
        subtitle = newSubtitle;
        subtitleView = subtitleT;
        invalidate();
    }

    /**
     * Sets whether a checkbox is shown next to the item.
     * @param isShowCheckBox
     */
    public void setIsShowCheckBox(boolean isShowCheckBox){
        if(showCheckBox != isShowCheckBox){
            showCheckBox = isShowCheckBox;
        }
    }

}
