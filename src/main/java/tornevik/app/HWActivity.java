package tornevik.app;

import android.app.Activity;
import android.view.View;

/**
 * The toolkit's base activity: a framework activity, so that its action bar takes custom views.
 */
public class HWActivity extends Activity {

    public void setActivityContentView(View view) {
        setContentView(view);
    }
}
