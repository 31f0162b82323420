/*
 * Binds a WidgetTextItem into a list row: a title, an optional subtitle, and optional leading and
 * trailing views hosted in left and right frames. reset() must run before setObject(), because it
 * fills the child-view fields that setObject() uses. Each hosted view and its frame point at each
 * other through tags keyed by item.iconPosition. This lets a view that moved to another row be
 * detached from the frame that held it before.
 */
package tornevik.widget.itemview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.item.BaseItem;
import app.item.WidgetTextItem;
import app.itemview.ItemView;
import com.lwc.folder.R;

public class WidgetText2ItemView extends LinearLayout implements ItemView {
    public TextView textView;
    public TextView subTextView;
    public LinearLayout leftWidgetFrame;
    public LinearLayout rightWidgetFrame;

    public WidgetText2ItemView(Context context) {
        this(context, null);
    }

    public WidgetText2ItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setObject(BaseItem baseItem) {
        WidgetTextItem item = (WidgetTextItem) baseItem;

        if (item.leadingView == null) {
            leftWidgetFrame.setVisibility(View.GONE);
        } else {
            leftWidgetFrame.setVisibility(View.VISIBLE);

        	// The view and its frame point at each other through the tag; unlink any earlier pairing first
        	LinearLayout lastFrame = (LinearLayout) item.leadingView.getTag(item.iconPosition);
        	// Android's addView refuses a child that still has a parent, so the view is first
        	// removed from the frame that last held it, and both ends of that link are cleared.
        	if (lastFrame != null) {
        		lastFrame.removeAllViews();
        		lastFrame.setTag(item.iconPosition, null);
        		
        		item.leadingView.setTag(item.iconPosition, null);
        	}
        	
        	// This frame may still hold a different view from an earlier binding. Emptying it and
        	// clearing that view's back-link lets the view be added to another frame later.
        	LinearLayout tag = (LinearLayout) leftWidgetFrame.getTag(item.iconPosition);
        	if (tag != null) {
        		leftWidgetFrame.removeAllViews();
        		leftWidgetFrame.setTag(item.iconPosition, null);
        		
        		tag.setTag(item.iconPosition, null);
        	}

        	if (item.leadingView.getTag(item.iconPosition) == null) {
        		leftWidgetFrame.addView(item.leadingView);
        	}
        	
        	// Records the new pairing in both directions so the next rebinding can undo it.
        	item.leadingView.setTag(item.iconPosition, leftWidgetFrame);
        	leftWidgetFrame.setTag(item.iconPosition, item.leadingView);
        }
        
        // The trailing view follows the same unlink-then-attach steps as the leading one, using
        // the right frame.
        if (item.trailingView == null) {
            rightWidgetFrame.setVisibility(View.GONE);
        } else {
            rightWidgetFrame.setVisibility(View.VISIBLE);
            
        	LinearLayout lastFrame = (LinearLayout) item.trailingView.getTag(item.iconPosition);
        	if (lastFrame != null) {
        		lastFrame.removeAllViews();
        		lastFrame.setTag(item.iconPosition, null);
        		
        		item.trailingView.setTag(item.iconPosition, null);
        	}
        	
        	LinearLayout tag = (LinearLayout) rightWidgetFrame.getTag(item.iconPosition);
        	if (tag != null) {
        		rightWidgetFrame.removeAllViews();
        		rightWidgetFrame.setTag(item.iconPosition, null);
        		tag.setTag(item.iconPosition, null);
        	}
        	
        	if (item.trailingView.getTag(item.iconPosition) == null) {
        		rightWidgetFrame.addView(item.trailingView);
        	}
        	
        	item.trailingView.setTag(item.iconPosition, rightWidgetFrame);
        	rightWidgetFrame.setTag(item.iconPosition, item.trailingView);
        }
        
        // The item's clickable flag drives the enabled state of both texts.
        textView.setEnabled(baseItem.clickable);
        subTextView.setEnabled(baseItem.clickable);
        
        setTextView(item.title);
        setSubtextView(item.subTitle);
    }

    private void setSubtextView(String message) {
        // A null or empty subtitle hides the subtitle and centres the title vertically. Otherwise
        // the title is aligned to the bottom of its view.
        if (message == null || message.isEmpty()) {
            subTextView.setText("");
            subTextView.setVisibility(View.GONE);
            textView.setGravity(Gravity.CENTER_VERTICAL);
        } else {
            textView.setGravity(Gravity.BOTTOM);
            subTextView.setVisibility(View.VISIBLE);
            subTextView.setText(message);
        }
    }

    private void setTextView(String text) {
        textView.setText(text);
    }

    @Override
    public void reset() {
        textView = (TextView) findViewById(R.id.hw_text);
        subTextView = (TextView) findViewById(R.id.hw_subtext);
        leftWidgetFrame = (LinearLayout) findViewById(R.id.hw_left_widget_frame);
        rightWidgetFrame = (LinearLayout) findViewById(R.id.hw_right_widget_frame);
    }

    @Override
    public void setSubTextSingleLine(boolean singleLine) {
        // The null check makes this a no-op if it is called before reset().
        if (subTextView != null) {
            subTextView.setSingleLine(singleLine);
        }
    }
}
