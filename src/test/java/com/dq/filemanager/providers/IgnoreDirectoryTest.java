package com.dq.filemanager.providers;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The scan's skip rules: hidden paths, the app-data folder and the cache-like folder names. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class IgnoreDirectoryTest {

    @Test
    public void skipsHiddenDataAndCacheFoldersOnly() {
        // The app-data path is fixed when the class is first loaded, and Robolectric gives every test its own
        // external folder, so the root is the one the class saw (this test's when it loads the class first).
        File root = new File(IgnoreDirectory.IgnoreDirPathMap.get(0)).getParentFile().getParentFile();
        assertTrue(IgnoreDirectory.isNeedIgnore(new File(root, ".thumbs/a.jpg")));
        assertTrue(IgnoreDirectory.isNeedIgnore(new File(root, "Android/data")));
        assertTrue(IgnoreDirectory.isNeedIgnore(new File(root, "DCIM/Cache")));
        assertTrue(IgnoreDirectory.isNeedIgnore(new File(root, "mtklog")));
        assertFalse(IgnoreDirectory.isNeedIgnore(new File(root, "DCIM/a.jpg")));
        assertFalse(IgnoreDirectory.isNeedIgnore(new File(root, "Android/media")));
    }
}
