package app.filebrowser.list;

import android.os.FileObserver;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Test shadow: a FileObserver that watches nothing. Robolectric's own shadow opens an inotify
 * instance per observer and never closes it; the browser makes one per folder it opens, and the
 * machine's per-user limit is soon reached. Tests reload the listing themselves instead.
 */
@Implements(FileObserver.class)
public class QuietFileObserver {
    @Implementation
    protected void startWatching() {
    }

    @Implementation
    protected void stopWatching() {
    }
}
