/*
 * Checks the state MyApp.onCreate builds after Fresh.app() clears the static singletons: the
 * application instance, storage paths, the backup flag, the encrypted-file folder, the cache store
 * and the other singletons. A second Fresh.app() then confirms a stored value survives a restart.
 */
package cn.renretec.folder.base;

import android.os.Environment;

import app.common.CacheStore;
import app.common.DeviceInfo;
import app.config.Constant;
import app.filebrowser.list.FileManager;
import app.helper.MediaScanHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MyAppTest {

    @Test
    public void startSetsUpPathsStoreAndSingletons() {
        MyApp app = Fresh.app();
        assertSame(RuntimeEnvironment.getApplication(), MyApp.instance);
        assertSame(app, MediaScanHelper.appContext);
        assertEquals(Environment.getExternalStorageDirectory().getAbsolutePath(), Constant.externalPath);
        assertNotNull(Constant.sdCardPath);
        // The backup flag must equal the writability of sdCardPath with a trailing slash added.
        assertEquals(MediaScanHelper.isWritable(Constant.sdCardPath + "/"), Constant.backupEnabled);
        // The encrypted-file folder is "encry" directly under the cache directory.
        assertEquals(MyApp.cacheDir + "/encry", MyApp.encryptDir);
        assertTrue(CacheStore.instance.storage.dir.isDirectory());
        assertNotNull(FileManager.instance);
        assertNotNull(DeviceInfo.instance);
        // the one store keeps values across a restart of the app
        ArrayList<File> encrypted = new ArrayList<>(Arrays.asList(new File(Constant.externalPath, "a.txt")));
        CacheStore.instance.put("encryFileList", encrypted);
        // Fresh.app() sets CacheStore.instance to null, so this get reads from a newly built store
        // over the same folder.
        Fresh.app();
        assertEquals(encrypted, CacheStore.instance.get("encryFileList"));
    }
}
