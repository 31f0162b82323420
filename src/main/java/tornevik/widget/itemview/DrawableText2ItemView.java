/*
 * Extends the text row by binding a DrawableTextItem's main icon, secondary icon and check state
 * onto views that reset looks up. Because reset overrides the base lookup, the inflation hook in
 * TextItemView finds these views as well, before any setObject call.
 */
package tornevik.widget.itemview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.lwc.folder.R;

import app.item.BaseItem;
import app.item.DrawableTextItem;

/**
 * A text row with an icon before the text, an optional second icon after it, and a check box
 * in check mode.
 */
public class DrawableText2ItemView extends TextItemView {
    public ImageView drawableView;
    public ImageView secondaryDrawableView;
    public CheckBox checkBox;

    public DrawableText2ItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setObject(BaseItem baseItem) {
        super.setObject(baseItem);
        // The item must be a DrawableTextItem; a null drawable hides its view.
        DrawableTextItem item = (DrawableTextItem) baseItem;
        drawableView.setScaleType(item.scaleType);
        drawableView.setImageDrawable(item.drawable);
        drawableView.setVisibility(item.drawable == null ? View.GONE : View.VISIBLE);
        secondaryDrawableView.setImageDrawable(item.secondaryDrawable);
        secondaryDrawableView.setVisibility(item.secondaryDrawable == null ? View.GONE : View.VISIBLE);
        // The box shows only in CHECK_MODE, but its checked state is set in every mode, so a
        // reused view stays consistent when the mode changes.
        checkBox.setVisibility(item.mode == BaseItem.ItemMode.CHECK_MODE ? View.VISIBLE : View.GONE);
        checkBox.setChecked(item.checked);
    }

    @Override
    public void reset() {
        // The base lookup runs first for the text views, and then these lines fill the icon and
        // box fields.
        super.reset();
        drawableView = (ImageView) findViewById(R.id.hw_drawable);
        secondaryDrawableView = (ImageView) findViewById(R.id.hw_secondary_drawable);
        checkBox = (CheckBox) findViewById(R.id.hw_checkbox);
    }
}
