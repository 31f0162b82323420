/*
 * A LinearLayout row that finds its title and subtitle views once inflation finishes and fills
 * them from a TextItem in setObject.
 */
package tornevik.widget.itemview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lwc.folder.R;

import app.item.BaseItem;
import app.item.TextItem;
import app.itemview.ItemView;

/**
 * A row of a title and an optional subtitle below it.
 */
public class TextItemView extends LinearLayout implements ItemView {
    public TextView textView;
    public TextView subTextView;

    public TextItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Views are looked up only here, so setObject needs a row inflated from a layout that
        // holds these ids; subclasses extend reset for their own views.
        reset();
    }

    @Override
    public void setObject(BaseItem baseItem) {
        TextItem item = (TextItem) baseItem;
        textView.setText(item.title);
        // A non-clickable item shows its title in the disabled style.
        textView.setEnabled(item.clickable);
        subTextView.setText(item.subTitle);
        // A null or empty subtitle is GONE, so it takes no space below the title.
        subTextView.setVisibility(item.subTitle == null || item.subTitle.isEmpty() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void setSubTextSingleLine(boolean singleLine) {
        subTextView.setSingleLine(singleLine);
    }

    @Override
    public void reset() {
        textView = (TextView) findViewById(R.id.hw_text);
        subTextView = (TextView) findViewById(R.id.hw_subtext);
    }
}
