/*
 * Checks the file picker that other apps open, root-limited browsing, and the opening of
 * global-search hits. Each test first calls Fresh.fileUrisMayNotLeave and can build a temporary
 * mounted volume holding a.txt and the folders A/B. The picker test enters the volume, selects
 * a.txt, confirms, and checks both the content URI it gets back and the result when the pick is
 * cancelled. The browse test checks that back stops at the given root and then finishes. The
 * search test checks that an existing image is opened by type and that a missing one opens
 * nothing.
 */
package com.dq.filemanager.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Process;
import android.os.storage.StorageManager;
import android.provider.OpenableColumns;
import android.widget.ListView;

import app.filebrowser.FileListFragmentTest;

import com.lwc.folder.R;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.StorageVolumeBuilder;

/** Picking a file for another app, browsing from a root, and opening a global-search hit. */
@RunWith(RobolectricTestRunner.class)
public class GetContextActivityTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    @Before public void phoneRules() {
        cn.renretec.folder.base.Fresh.fileUrisMayNotLeave();
    }

    /**
     * Creates a.txt (1 byte) and the empty folders A/B in a temporary folder and registers the
     * folder as a mounted volume.
     */
    File volume() throws Exception {
        File root = tmp.newFolder("volume");
        Files.write(new File(root, "a.txt").toPath(), "a".getBytes());
        new File(root, "A/B").mkdirs();
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(StorageManager.class)).addStorageVolume(
                new StorageVolumeBuilder("vol", root, "volume", Process.myUserHandle(), "mounted").build());
        return root;
    }

    @Test
    public void pickReturnsTheSelectedFileAndCancelReturnsNothing() throws Exception {
        final File root = volume();
        final GetContextActivity picker = Robolectric.buildActivity(GetContextActivity.class,
                new Intent(Intent.ACTION_GET_CONTENT).setType("*/*")).setup().get();
        // The third footer button, which confirms the pick, is disabled until a file is selected.
        assertFalse(picker.footerButton.getItem(2).isEnabled());
        final ListView list = (ListView) picker.findViewById(R.id.list);
        FileListFragmentTest.idleUntil(() -> list.getAdapter().getCount() >= 1);
        // Position 0 is expected to enter the volume, after which its listing has at least two
        // entries: a.txt and A.
        shadowOf(list).performItemClick(0);
        FileListFragmentTest.idleUntil(() -> root.equals(picker.fileBrowser.getCurrentDirectory()) && list.getAdapter().getCount() >= 2);
        // file stays -1 if a.txt is not listed.
        int file = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            app.filebrowser.list.FileListAdapter.FileItem item =
                    (app.filebrowser.list.FileListAdapter.FileItem) list.getAdapter().getItem(i);
            if (item.file.getName().equals("a.txt")) file = i;
        }
        shadowOf(list).performItemClick(file);
        ShadowLooper.idleMainLooper();
        assertTrue(picker.footerButton.getItem(2).isEnabled());
        picker.footerButton.getItem(2).performClick();
        // The pick returns RESULT_OK with a content URI, and a query on that URI reports a.txt as
        // its display name.
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Uri picked = shadowOf(picker).getResultIntent().getData();
        assertEquals("content", picked.getScheme());
        try (Cursor c = picker.getContentResolver().query(picked, null, null, null, null)) {
            assertTrue(c.moveToFirst());
            assertEquals("a.txt", c.getString(c.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
        }
        assertTrue(picker.isFinishing());

        GetContextActivity cancelled = Robolectric.buildActivity(GetContextActivity.class,
                new Intent(Intent.ACTION_PICK)).setup().get();
        // The second footer button cancels, and the picker then finishes with RESULT_CANCELED.
        cancelled.footerButton.getItem(1).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(cancelled).getResultCode());
        assertTrue(cancelled.isFinishing());
    }

    @Test
    public void browseStaysBelowItsRoot() throws Exception {
        File root = volume();
        final File a = new File(root, "A");
        // The browse action gets A as its rootpath extra, so the browser opens in A.
        final GetContextActivity browser = Robolectric.buildActivity(GetContextActivity.class,
                new Intent("aliyun.intent.action.browse").putExtra("rootpath", a.getPath())).setup().get();
        FileListFragmentTest.idleUntil(() -> a.equals(browser.fileBrowser.getCurrentDirectory()));
        browser.fileBrowser.openFolder(new File(a, "B"));
        FileListFragmentTest.idleUntil(() -> new File(a, "B").equals(browser.fileBrowser.getCurrentDirectory()));
        // Back from B returns to A and leaves the activity open, while a second back at the root
        // finishes it.
        browser.onBackPressed();
        FileListFragmentTest.idleUntil(() -> a.equals(browser.fileBrowser.getCurrentDirectory()));
        assertFalse(browser.isFinishing());
        browser.onBackPressed();
        assertTrue(browser.isFinishing());
    }

    @Test
    public void searchHitOpensTheFileOrNothing() throws Exception {
        File jpg = tmp.newFile("x.jpg");
        // The hit is given as a bare path, not a URI with a scheme, and the .jpg name is what
        // leads to the image/jpeg type.
        GlobalSearchActivity hit = Robolectric.buildActivity(GlobalSearchActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(jpg.getPath()))).setup().get();
        Intent started = shadowOf(hit).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("image/jpeg", started.getType());
        assertTrue(hit.isFinishing());

        GlobalSearchActivity missing = Robolectric.buildActivity(GlobalSearchActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(new File(tmp.getRoot(), "gone.jpg").getPath()))).setup().get();
        assertNull(shadowOf(missing).getNextStartedActivity());
        assertTrue(missing.isFinishing());
    }
}
