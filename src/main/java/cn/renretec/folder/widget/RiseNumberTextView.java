/*
 * A TextView whose two-argument constructor, the one layout inflation uses, sets a white color
 * from resources and a 60sp text size.
 */
package cn.renretec.folder.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.lwc.folder.R;

import java.text.DecimalFormat;

public class RiseNumberTextView extends TextView {

    public void setOnEndListener(OnEndListener l) {

    }

    public RiseNumberTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTextColor(context.getResources().getColor(R.color.dq_white));
        setTextSize(60f);
    }

    /**
     * Sets no color or size, so views built this way keep what the attributes and style give.
     */
    public RiseNumberTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        new DecimalFormat("##0.00");
    }

    public void setDuration(long duration) {

    }

    public interface OnEndListener {
    }
}
