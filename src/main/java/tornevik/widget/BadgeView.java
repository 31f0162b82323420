/*
 * Draws a small rounded, colored text badge over another view. Given a target, the constructor
 * creates a FrameLayout holding the badge and a mark image: inside the chosen tab of a TabWidget,
 * or in the target's old place in its parent with the target moved inside. Both start invisible.
 * updateLayout applies the background, places the badge in a corner or the centre chosen by
 * position, and shows the text badge when there is text or the mark image when there is none. The
 * setters only store values, so they take effect at the next updateLayout, except
 * setBadgeBackgroundColor, which applies at once.
 */
package tornevik.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TabWidget;
import android.widget.TextView;

import com.lwc.folder.R;
import app.ui.drawable.DrawableIds;

@SuppressLint("ViewConstructor")
public class BadgeView extends TextView {

    /**
     * Static, so every new badge replaces the fade animations for all instances.
     */
    public static Animation fadeIn;

    public static Animation fadeOut;

    /**
     * Placement code read by updateLayout: 1 top left, 2 top right, 3 bottom left, 4 bottom right,
     * 5 centre; any other value keeps the default gravity with no margins.
     */
    public int position;

    public View target;

    /**
     * Used only when target is a TabWidget, to pick the tab the badge goes in.
     */
    public int targetIndex;

    public int horizontalMargin;

    public int verticalMargin;

    /**
     * Cached default drawable that updateLayout reuses when the view has no background.
     */
    public Drawable background;

    /**
     * Stays null when there is no target, so updateLayout only toggles it when it exists.
     */
    public ImageView markView;

    public int backgroundColor;

    /**
     * Set only by updateLayout and returned by isShown in place of real visibility.
     */
    public boolean shown;

    /**
     * Used when the theme does not define hw_colorPrimary.
     */
    public static final int defaultColor = Color.parseColor("#01cc99");

    public Context context;

    public BadgeView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public BadgeView(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs, defStyle, null, 0);
    }

    public BadgeView(Context context, AttributeSet attrs, int defStyle, View target, int tabIndex) {
        super(context, attrs, defStyle);

        float fontScale = getResources().getConfiguration().fontScale;
        // setTextSize takes sp, and sp scale with the user's font setting, so dividing by
        // fontScale keeps the text at 12 dp; at fontScale 1.5 it is set to 8 sp, which renders as
        // 12 dp.
        setTextSize(12.0f / fontScale);
        this.context = context;
        this.target = target;
        this.targetIndex = tabIndex;

        // default position is top right
        position = 2;

        horizontalMargin = dipToPx(5);
        verticalMargin = horizontalMargin;
        // get the color from attribute

        TypedArray ta = context.getTheme().obtainStyledAttributes(new int[]{
                R.attr.hw_colorPrimary
        });
        backgroundColor = ta.getColor(0, defaultColor);
        ta.recycle();

        setTypeface(Typeface.DEFAULT_BOLD);
        int paddingPixels = dipToPx(5);
        setPadding(paddingPixels, 0, paddingPixels, 0);
        setTextColor(Color.WHITE);

        fadeIn = new AlphaAnimation(0, 1);
        fadeIn.setInterpolator(new DecelerateInterpolator());
        fadeIn.setDuration(200);

        fadeOut = new AlphaAnimation(1, 0);
        fadeOut.setInterpolator(new AccelerateInterpolator());
        fadeOut.setDuration(200);

        shown = false;

        if (this.target != null) {
            ViewGroup.LayoutParams oldlp = target.getLayoutParams();
            ViewParent oldParent = target.getParent();
            FrameLayout newParent = new FrameLayout(this.context);

            if (target instanceof TabWidget) {
                // From here target refers to the tab's child view, which must be a ViewGroup for
                // the new frame to be added to it.
                this.target = ((TabWidget) target).getChildTabViewAt(targetIndex);
                ((ViewGroup) this.target).addView(newParent, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

                // The tab branch does not call updateLayout, so the badge stays hidden until a
                // caller does.
                this.setVisibility(INVISIBLE);
                newParent.addView(this);

                markView = new ImageView(getContext());
                markView.setImageDrawable(getResources().getDrawable(DrawableIds.hw_mark_none_tips));
                newParent.addView(markView);
                markView.setVisibility(INVISIBLE);

            } else {
                // Requires the target to already sit in a ViewGroup; the frame takes its index and
                // layout params, so siblings keep their order and the target keeps its size rules.
                ViewGroup parent = (ViewGroup) oldParent;
                int oldSubViewIndex = parent.indexOfChild(target);
                parent.removeView(target);
                parent.addView(newParent, oldSubViewIndex, oldlp);
                newParent.addView(target);
                this.setVisibility(INVISIBLE);
                newParent.addView(this);


                // Added after the badge, so the mark image draws above it in the frame.
                markView = new ImageView(getContext());
                markView.setImageDrawable(getResources().getDrawable(DrawableIds.hw_mark_none_tips));
                newParent.addView(markView);

                markView.setVisibility(INVISIBLE);

                parent.invalidate();
            }
        } else {
            // if tagert can be null, must call this method to set the
            // background
            this.updateLayout();
        }
    }

    private ShapeDrawable getDefaultBackground() {
        // The same radius goes into all eight values, an x and y pair for each of the four
        // corners; the null inner shape makes the rectangle filled.
        int r = dipToPx(8);
        float[] outerR = new float[]{
                r, r, r, r, r, r, r, r
        };

        RoundRectShape rr = new RoundRectShape(outerR, null, null);
        ShapeDrawable drawable = new ShapeDrawable(rr);
        drawable.getPaint().setColor(backgroundColor);
        return drawable;
    }

    @SuppressWarnings("deprecation")
    public void updateLayout() {
        // set the background
        // if no background is set, use default
        if (getBackground() == null) {
            // A background set on the view earlier is left in place; otherwise the cached default
            // is created once and reused.
            if (background == null) {
                background = getDefaultBackground();
            }
            setBackgroundDrawable(background);
        }

        // Define Layout LayouParams
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        switch (position) {
            case 1: // top left
                lp.gravity = Gravity.LEFT | Gravity.TOP;
                lp.setMargins(horizontalMargin, verticalMargin, 0, 0);
                break;
            case 2: // top right
                lp.gravity = Gravity.RIGHT | Gravity.TOP;
                lp.setMargins(0, verticalMargin, horizontalMargin, 0);
                break;
            case 3: // bottom left
                lp.gravity = Gravity.LEFT | Gravity.BOTTOM;
                lp.setMargins(horizontalMargin, 0, 0, verticalMargin);
                break;
            case 4: // bottom right
                lp.gravity = Gravity.RIGHT | Gravity.BOTTOM;
                lp.setMargins(0, 0, horizontalMargin, verticalMargin);
                break;
            case 5: // center
                lp.gravity = Gravity.CENTER;
                lp.setMargins(0, 0, 0, 0);
                break;
            default:
                break;
        }

        setLayoutParams(lp);
        // Empty or null text hides the badge and shows the mark image instead; any text does the
        // opposite.
        if (TextUtils.isEmpty(getText())) {
            setVisibility(GONE);
            if (markView != null) {
                markView.setVisibility(VISIBLE);
            }
        } else {
            setVisibility(VISIBLE);
            if (markView != null) {
                markView.setVisibility(GONE);
            }
        }
        shown = true;
    }

    public int getBadgeBackgroundColor() {
        return backgroundColor;
    }

    public int getBadgePosition() {
        return position;
    }

    public int getHorizontalBadgeMargin() {
        return horizontalMargin;
    }

    public View getTarget() {
        return target;
    }

    public int getVerticalBadgeMargin() {
        return verticalMargin;
    }

    @Override
    public boolean isShown() {
        return shown;
    }

    /**
     * Set the background color of the badge
     *
     * @param backgroundColor
     */
    @SuppressWarnings("deprecation")
    public void setBadgeBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        // Rebuilds the default drawable with the new color and applies it at once, replacing any
        // background set on the view.
        this.background = getDefaultBackground();
        setBackgroundDrawable(background);
    }

    /**
     * You can set custom margins around the badge
     *
     * @param badgeMargin
     */
    public void setBadgeMargin(int badgeMargin) {
        // Stored only; the new margins apply at the next updateLayout.
        this.horizontalMargin = badgeMargin;
        this.verticalMargin = badgeMargin;
    }

    public void setBadgePosition(int layoutPosition) {
        // Stored only; updateLayout turns it into gravity and margins.
        this.position = layoutPosition;
    }

    /*
     * dp2px
     */
    public final int dipToPx(int dp) {
        // The cast truncates, so 5 dp at density 1.5 gives 7.5, returned as 7 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources()
                .getDisplayMetrics());
    }

}
