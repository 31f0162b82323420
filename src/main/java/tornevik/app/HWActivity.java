package tornevik.app;

import android.app.Activity;

/**
 * The toolkit's base activity: a framework activity, so that its action bar takes custom views.
 */
public class HWActivity extends Activity {
}
