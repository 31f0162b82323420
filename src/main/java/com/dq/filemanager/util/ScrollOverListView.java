package com.dq.filemanager.util;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

/**
 * ListView that reports drags beyond its first or last item to an OnScrollOverListener. When the
 * listener returns true for an event, the list's own scrolling does not see that event.
 */
public class ScrollOverListView extends ListView {

    /**
     * <p>
     * To listen to the scroll over.
     * </p>
     */
    public interface OnScrollOverListener {
        /**
         * <p>
         * Call back when touch down.
         * </p>
         * 
         * @param ev an instance of MotionEvent
         * @return if the listener has consumed the event.
         */
        boolean onTouchDown(MotionEvent ev);

        /**
         * <p>
         * Call back when move.
         * </p>
         * 
         * @param ev an instance of MotionEvent
         * @param yOffset the Y offset
         * @return if the listener has consumed the event.
         */
        boolean onMove(MotionEvent ev, int yOffset);

        /**
         * <p>
         * Call back when pull down.
         * </p>
         * 
         * @param ev an instance of MotionEvent
         * @param yOffset the Y offset
         * @return if the listener has consumed the event.
         */
        boolean onPullDown(MotionEvent ev, int yOffset);

        /**
         * <p>
         * Call back when pull up.
         * </p>
         * 
         * @param ev an instance of MotionEvent
         * @param yOffset the Y offset
         * @return if the listener has consumed the event.
         */
        boolean onPullUp(MotionEvent ev, int yOffset);

        /**
         * <p>
         * Call back when touch up.
         * </p>
         * 
         * @param ev an instance of MotionEvent
         * @return if the listener has consumed the event.
         */
        boolean onTouchUp(MotionEvent ev);
    }

    // ////////////////////////////////////////////////////////////////////
    // |||||||||||||||||||||||||| VARIABLES |||||||||||||||||||||||||||||
    // ////////////////////////////////////////////////////////////////////

    /**
     * <p>
     * On scroll over listener
     * </p>
     */
    public OnScrollOverListener scrollOverListener = new OnScrollOverListener() {

        // The default listener consumes nothing, so the list behaves like a plain ListView until
        // another listener is set.
        @Override
        public boolean onTouchDown(MotionEvent ev) {
            return false;
        }

        @Override
        public boolean onPullDown(MotionEvent ev, int yOffset) {
            return false;
        }

        @Override
        public boolean onPullUp(MotionEvent ev, int yOffset) {
            return false;
        }

        @Override
        public boolean onTouchUp(MotionEvent ev) {
            return false;
        }

        @Override
        public boolean onMove(MotionEvent ev, int yOffset) {
            return false;
        }
    };

    /**
     * <p>
     * Record last touch Y position
     * </p>
     */
    public int lastTouchY;

    /**
     * <p>
     * Top position
     * </p>
     */
    public int topPosition;

    /**
     * <p>
     * Bottom position
     * </p>
     */
    public int bottomPosition;

    /**
     * <p>
     * Lock draw, default is false
     * </p>
     */
    public boolean lockDraw = false;

    // ////////////////////////////////////////////////////////////////////
    // |||||||||||||||||||||||||| PROCESS |||||||||||||||||||||||||||||||
    // ////////////////////////////////////////////////////////////////////

    // //////////////////////////////////
    // ////// Constructor ////////
    // //////////////////////////////////

    /**
     * Constructor
     * 
     * @param context an instance of Context
     */
    public ScrollOverListView(Context context) {
        super(context);

        resetPositions();
    }

    /**
     * Constructor
     * 
     * @param context an instance of Context
     * @param attrs an instance of AttributeSet
     */
    public ScrollOverListView(Context context, AttributeSet attrs) {
        super(context, attrs);

        resetPositions();
    }

    /**
     * Constructor
     * 
     * @param context an instance of Context
     * @param attrs an instance of AttributeSet
     * @param defStyle the default style
     */
    public ScrollOverListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        resetPositions();
    }

    /**
     * <p>
     * Reset top and bottom position
     * </p>
     */
    public final void resetPositions() {
        // These count the leading and trailing items left out of the edge tests. With 0, the real
        // first and last adapter items count as the edges.
        topPosition = 0;
        bottomPosition = 0;
    }

    // //////////////////////////////////
    // ///// Overriden methods ////////
    // //////////////////////////////////

    @Override
    public void dispatchDraw(Canvas canvas) {
        // While lockDraw is true, neither the children nor the list itself is drawn. Layout and
        // touch handling carry on.
        if (false == lockDraw) {
            super.dispatchDraw(canvas);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (false == lockDraw) {
            super.onDraw(canvas);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // A child can take the down event so that onTouchEvent never sees it. Recording Y here
        // makes the first MOVE offset start from the actual touch point.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            lastTouchY = (int) ev.getRawY();
        }

        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean consume = false;

        int action = ev.getAction();
        // Raw screen Y is used, so offsets are not skewed by the list's own scrolling.
        int currentY = (int) ev.getRawY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = currentY;
                consume = scrollOverListener.onTouchDown(ev);

                break;

            case MotionEvent.ACTION_UP:
                consume = scrollOverListener.onTouchUp(ev);

                break;

            // A cancel is reported as a touch up so the listener can end the gesture either way.
            case MotionEvent.ACTION_CANCEL:
                consume = scrollOverListener.onTouchUp(ev);

                break;

            case MotionEvent.ACTION_MOVE:
                // If there is no child, return directly
                int childCount = getChildCount();
                // With no children there is no first or last view to test.
                if (childCount == 0) {
                    break;
                }

                // Get the move Y offset
                int move = currentY - lastTouchY;

                // First item position
                int firstItemPosition = getFirstVisiblePosition();

                // All footer count
                int footerCount = bottomPosition;

                // List item count
                int totalAdatperCount = getAdapter().getCount();

                // Limit the list height
                int listHeight = getHeight() - getPaddingBottom();

                // List padding top
                int listPaddingTop = getListPaddingTop();

                // Top view which is displayed when scrolling up
                View topView = getChildAt(0);

                // Last view which is displayed when scrolling down
                View lastView = getChildAt(childCount - 1);

                // onMove gets the first chance. The pull tests run only when onMove does not
                // consume the event.
                consume = scrollOverListener.onMove(ev, move);
                // Pull-down needs all of these: the first visible position at or above
                // topPosition, the first child's top at or below the top padding, and a downward
                // move. Pull-up needs the visible range to reach count minus footers, the last
                // child's bottom within the height minus bottom padding, and an upward move. For
                // example, with 20 items, 2 footers, first visible item 12 and 6 children, 12+6 >=
                // 18 counts as the end.
                if (false == consume) {
                    // Determine the scroll up and pull down
                    if (firstItemPosition <= topPosition
                        && topView.getTop() >= listPaddingTop && move > 0) {
                        consume = scrollOverListener.onPullDown(ev, move);
                    } else if (firstItemPosition + childCount >= totalAdatperCount - footerCount
                        && lastView.getBottom() <= listHeight && move < 0) {
                        consume = scrollOverListener.onPullUp(ev, move);
                    }
                }
                break;
            default:
                break;
        }

        // Updated on every event, so move is the change since the previous event, not the total
        // drag. Y values of 300, 310 and 325 give moves of 10 and then 15.
        lastTouchY = currentY;

        // A consumed event is not passed to ListView, so the list does not scroll for it.
        if (true == consume) {
            return true;
        }

        return super.onTouchEvent(ev);
    }

    // //////////////////////////////////
    // //////// Setters and Getters ///////////
    // //////////////////////////////////

    /**
     * <p>
     * Set the bottom position
     * </p>
     * 
     * @param bottomPosition the bottom position
     * @throws IllegalArgumentException if the position is negative
     */
    public void setBottomPosition(int bottomPosition) {
        // Zero is accepted. Only negative values throw.
        if (bottomPosition < 0) {
            throw new IllegalArgumentException("Bottom position must > 0");
        }

        this.bottomPosition = bottomPosition;
    }

    /**
     * <p>
     * Set the top position
     * </p>
     * 
     * @param topPosition the top position
     * @throws IllegalArgumentException if the position is negative
     */
    public void setTopPosition(int topPosition) {
        if (topPosition < 0) {
            throw new IllegalArgumentException("Top position must > 0");
        }

        this.topPosition = topPosition;
    }

    /**
     * <p>
     * Set the lock draw
     * </p>
     * 
     * @param isLockDraw true means lock the draw
     */
    public void setLockDraw(boolean isLockDraw) {
        this.lockDraw = isLockDraw;
    }

    /**
     * <p>
     * Set the on scroll over listener
     * </p>
     * 
     * @param scrollOverListener an instance of OnScrollOverListener
     */
    public void setOnScrollOverListener(OnScrollOverListener scrollOverListener) {
        // Must not be null, because onTouchEvent calls the listener without a check.
        this.scrollOverListener = scrollOverListener;
    }
}
