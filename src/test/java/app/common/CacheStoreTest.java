package app.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CacheStoreTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    /**
     * What one screen writes (the PIN as LockActivity writes it, the encrypted-file list as
     * Constant saves it) is read by a store opened later on the same folder, as after a restart.
     */
    @Test
    public void valuesSurviveARestart() throws Exception {
        File dir = new File(temp.getRoot(), "ACache");
        CacheStore first = new CacheStore(dir, 50000000L, Integer.MAX_VALUE);
        assertEquals("", first.getString("password"));
        assertNull(first.get("encryFileList"));

        File pin = first.storage.getFile("password");
        FileWriter writer = new FileWriter(pin);
        writer.write("1234");
        writer.close();
        CacheStore.fileUtil.saveFile(first.storage, pin);
        first.put("encryFileList", new ArrayList<>(Arrays.asList(new File("/sdcard/a.jpg"))));

        CacheStore restarted = new CacheStore(dir, 50000000L, Integer.MAX_VALUE);
        assertEquals("1234", restarted.getString("password"));
        assertEquals(Arrays.asList(new File("/sdcard/a.jpg")), restarted.get("encryFileList", new ArrayList<>()));
        assertEquals(new ArrayList<>(), restarted.get("collectFileList", new ArrayList<>()));
    }
}
