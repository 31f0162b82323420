/*
 * Checks the rules beneath the category lists by calling FilelistManager, CommonUtils and
 * PreferenceStore directly, with no window. Lists and maps are filled by hand through
 * FilelistManager's fields, in place of a scan. This shows how the searches narrow what is shown
 * while the scanned totals stay whole. The settings test adds a listener to the static
 * PreferenceStore list and removes it in finally, so later tests do not hear from it.
 */
package app.category;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.dq.filemanager.providers.FilelistManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.io.InvalidClassException;
import java.util.ArrayList;
import java.util.Arrays;

import app.filedialog.FileItem;
import app.prefs.PreferenceListener;
import app.prefs.PreferenceStore;
import app.prefs.SettingKey;
import app.util.CommonUtils;

/**
 * The rules the category lists rest on: which paths count as pictures, the searches, the image
 * folder map and the settings store.
 */
@RunWith(RobolectricTestRunner.class)
public class CategoryRulesTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Creates an empty file and wraps it as a FileItem of the given type.
     */
    private FileItem file(File dir, String name, int type) throws IOException {
        File f = new File(dir, name);
        f.createNewFile();
        return new FileItem(f, type);
    }

    @Test
    public void picturesAreImageFilesAndTheirFolders() throws IOException {
        // A folder named DCIM counts as a picture path, and the extension test ignores case
        // (".JPG").
        assertTrue(CommonUtils.isImageFile(tmp.newFolder("DCIM").getPath()));
        assertTrue(CommonUtils.isImageFile("/sdcard/DCIM/a.JPG"));
        assertFalse(CommonUtils.isImageFile("/sdcard/docs/a.txt"));
    }

    @Test
    public void scanWithoutStorageVolumeEnds() throws InterruptedException {
        // A plain Robolectric application has no storage volumes, so the scan has nothing to
        // visit. It must still clear isScaning within about 5 s (500 × 10 ms).
        FilelistManager fm = new FilelistManager(RuntimeEnvironment.getApplication());
        assertEquals(0, fm.mVolumes.length);
        fm.StartRun();
        for (int i = 0; i < 500 && fm.isScaning(); i++) {
            Thread.sleep(10);
        }
        assertFalse(fm.isScaning());
    }

    @Test
    public void searchesMatchNamesCaseInsensitivelyWithoutTouchingTheScanLists() throws IOException {
        // Built without a context, so mActivity is set by hand before the searches.
        FilelistManager fm = new FilelistManager();
        fm.mActivity = RuntimeEnvironment.getApplication();
        File docs = tmp.newFolder("docs");
        fm.mTextFileList.addAll(Arrays.asList(file(docs, "a.txt", 1005), file(docs, "AB.txt", 1005), file(docs, "c.txt", 1005)));
        // "ab" matches AB.txt only, ignoring case. An empty query returns all three.
        assertEquals(1, fm.SearchString(1005, "ab").size());
        assertEquals("AB.txt", fm.getSearchList().get(0).getName());
        assertEquals(3, fm.SearchString(1005, "").size());
        // while a scan refills the lists and no database snapshot is loaded, a list opens empty
        fm.mIsScaning = true;
        fm.startNormal(1005, null);
        assertEquals(0, fm.GetWorkingFileCount());
        fm.mIsScaning = false;

        File dcim = tmp.newFolder("DCIM");
        File pics = tmp.newFolder("Pictures");
        fm.mImgFileTotalMap.put(dcim.getPath(), new ArrayList<>(Arrays.asList(file(dcim, "a.jpg", 1001), file(dcim, "b.jpg", 1001))));
        fm.mImgFileTotalMap.put(pics.getPath(), new ArrayList<>(Arrays.asList(file(pics, "c.png", 1001))));
        // refreshImageMap rebuilds the folder key list from mImgFileTotalMap, giving two folders.
        fm.refreshImageMap();
        assertEquals(2, fm.getImgFileMapKeyList().size());
        fm.getImgFileMapSelect().put(dcim.getPath(), true);

        // Searching folder names with "dc" leaves only DCIM. Searching inside DCIM with "B.J"
        // narrows its shown list to 1, while mImgFileTotalMap keeps both pictures.
        fm.SearchStringImage("", "dc");
        assertEquals(Arrays.asList(dcim.getPath()), fm.getImgFileMapKeyList());
        fm.SearchStringImage(dcim.getPath(), "B.J");
        assertEquals(1, fm.getImgFileMap().get(dcim.getPath()).size());
        assertEquals(2, fm.mImgFileTotalMap.get(dcim.getPath()).size());

        // a rescan keeps the folders' selection; a new folder starts unselected
        File cam = tmp.newFolder("Camera");
        fm.mImgFileTotalMap.put(cam.getPath(), new ArrayList<>(Arrays.asList(file(cam, "d.jpg", 1001))));
        // The rebuild adds the Camera folder, unselected, and keeps DCIM's selection and its full
        // two pictures.
        fm.refreshImageMap();
        assertEquals(3, fm.getImgFileMapKeyList().size());
        assertEquals(2, fm.getImgFileMap().get(dcim.getPath()).size());
        assertTrue(fm.getImgFileMapSelect().get(dcim.getPath()));
        assertFalse(fm.getImgFileMapSelect().get(cam.getPath()));
    }

    @Test
    public void settingsStoreKeepsValuesOfTheKeysTypeAndTellsListeners() throws InvalidClassException {
        final Object[] heard = new Object[1];
        PreferenceListener listener = new PreferenceListener() {
            @Override
            public void onPreferenceChanged(SettingKey key, Object value, boolean fromUser) {
                heard[0] = value;
            }
        };
        // The listener list is static, so it is removed in finally even if an assertion fails.
        PreferenceStore.listeners.add(listener);
        try {
            PreferenceStore.savePreference(SettingKey.SETTINGS_SHOW_HIDDEN, true, true);
            assertTrue(PreferenceStore.getPreferences().getBoolean(SettingKey.SETTINGS_SHOW_HIDDEN.key, false));
            assertEquals(Boolean.TRUE, heard[0]);
            heard[0] = null;
            try {
                // A String for a boolean key is rejected with InvalidClassException. The listener
                // is not called, and the stored true stays.
                PreferenceStore.savePreference(SettingKey.SETTINGS_SHOW_HIDDEN, "x", true);
                fail();
            } catch (InvalidClassException expected) {
                assertEquals(null, heard[0]);
                assertTrue(PreferenceStore.getPreferences().getBoolean(SettingKey.SETTINGS_SHOW_HIDDEN.key, false));
            }
        } finally {
            PreferenceStore.listeners.remove(listener);
        }
    }
}
