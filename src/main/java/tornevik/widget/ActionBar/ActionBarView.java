package tornevik.widget.ActionBar;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lwc.folder.R;

import optionmenu.CheckAllListener;

import tornevik.widget.indicator.HWTabPageSimpleIndicator;

/**
 * The custom view of the action bar: a back button, a title (or a tab strip in its place) and a
 * container for one right widget, such as the select-all check box.
 */
public class ActionBarView extends LinearLayout {

    /** Marker for the owner of the right widget; the select-all handler casts it to its type. */
    public interface OnRightWidgetItemClickListener {
    }

    public interface OnRightWidgetClickListener {
        void onItemClick(View widget);
    }

    public interface OnBackListener {
        void onBack();
    }

    public final ImageView backView;
    public final TextView titleView;
    public final FrameLayout centerContainer;
    public final LinearLayout rightContainer;
    public OnRightWidgetItemClickListener rightWidgetListener;
    public OnRightWidgetClickListener rightWidgetClickListener;

    public ActionBarView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        backView = new ImageView(context);
        backView.setVisibility(GONE);
        addView(backView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        centerContainer = new FrameLayout(context);
        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER_VERTICAL);
        titleView.setTextSize(18);
        centerContainer.addView(titleView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(centerContainer, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        rightContainer = new LinearLayout(context);
        rightContainer.setId(R.id.hw_action_bar_right_container);
        rightContainer.setGravity(Gravity.CENTER_VERTICAL);
        rightContainer.setOnClickListener(new CheckAllListener(this));
        addView(rightContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setBackButton(boolean showBack, Drawable backIcon, final OnBackListener listener) {
        backView.setVisibility(showBack ? VISIBLE : GONE);
        backView.setImageDrawable(backIcon);
        backView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onBack();
                }
            }
        });
    }

    /**
     * The widget itself is not clickable: a click on the container goes to the right-widget
     * listeners, which read the widget's state before changing it.
     */
    public void setRightWidget(View widget) {
        widget.setClickable(false);
        widget.setFocusable(false);
        rightContainer.addView(widget);
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setTitleColor(int color) {
        titleView.setTextColor(color);
    }

    public void setOnRightWidgetItemClickListener(OnRightWidgetItemClickListener listener) {
        rightWidgetListener = listener;
    }

    public void setOnRightWidgetClickListener(OnRightWidgetClickListener listener) {
        rightWidgetClickListener = listener;
    }

    /** The tab strip takes the title's place. */
    public void setTabPageIndicator(HWTabPageSimpleIndicator indicator) {
        centerContainer.removeAllViews();
        centerContainer.addView(indicator, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }
}
