package tornevik.widget.FooterBar;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A footer bar of buttons, all of them shown.
 */
public class FooterBarButton extends FooterBarView {

    public FooterBarButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
