/*
 * Drives the cloud client against a LocalCloudServer that serves a temporary folder. Before each
 * test the client's static baseUrl and token store are pointed at a fresh server, and the server
 * is stopped afterwards. Each client call reports through a ProgressListener, and Reply turns that
 * report into a blocking wait. The test covers listing, download with progress, and a move
 * conflict returned as a JSON error code. It also covers a 404, a 401 after the token is swapped,
 * and a refused connection.
 */
package app.filelist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.nornevik.server.LocalCloudServer;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The cloud client against the local stand-in server: replies, saved bodies and its error paths. */
@RunWith(RobolectricTestRunner.class)
public class NornevikApiTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    LocalCloudServer server;

    /**
     * Collects one call's outcome. onComplete and onError each release the latch of one.
     * onProgress only records the latest byte count and does not release it.
     */
    static class Reply implements ProgressListener {
        final CountDownLatch done = new CountDownLatch(1);
        String result; HttpError error; int id; long progress;
        public void onComplete(String r, int i) { result = r; id = i; done.countDown(); }
        public void onError(HttpError e, int i) { error = e; id = i; done.countDown(); }
        public void onProgress(long now, int i) { progress = now; }
        /**
         * Fails the test if neither callback arrives within 10 s, and returns itself so the caller
         * can read the fields directly.
         */
        Reply await() throws InterruptedException { assertTrue(done.await(10, TimeUnit.SECONDS)); return this; }
    }

    @Before public void start() throws Exception {
        server = new LocalCloudServer(tmp.newFolder("cloud"), 0);
        NornevikApi.baseUrl = server.url();
        // A token issued by this server makes the requests authorized; it is later replaced by
        // "stale" to get the 401.
        TokenStore.getInstance().accessToken = server.issueToken();
        // "docs" then holds one folder and one file, which is why the listing's "contents" has
        // exactly 2 entries.
        new File(server.root, "docs/sub").mkdirs();
        Files.write(new File(server.root, "docs/a.txt").toPath(), "hello".getBytes());
    }

    @After public void stop() { server.stop(); }

    @Test public void listsDownloadsAndReportsErrors() throws Exception {
        Reply list = new Reply();
        NornevikApi.getFileList("/docs", list);
        JSONObject json = new JSONObject(list.await().result);
        assertEquals(2, json.getJSONArray("contents").length());
        assertEquals(NornevikApi.OP_GET_FILELIST, list.id);

        File local = new File(tmp.getRoot(), "dl/a.txt");
        Reply dl = new Reply();
        NornevikApi.download("/docs/a.txt", local.getPath(), dl);
        assertEquals(local.getPath(), dl.await().result);
        assertEquals("hello", new String(Files.readAllBytes(local.toPath())));
        // The last progress report equals the 5 bytes of "hello".
        assertEquals(5, dl.progress);

        Reply exists = new Reply();
        NornevikApi.move("/docs/a.txt", "/docs/sub", exists);
        // Moving onto an existing path is answered normally, with the error code inside the JSON
        // body. That is why it arrives as the result and not as an HttpError.
        assertEquals("ERROR_PATH_EXIST", new JSONObject(exists.await().result).getString("errorCode"));

        Reply missing = new Reply();
        NornevikApi.getFileList("/nothing", missing);
        assertEquals(404, missing.await().error.status);

        TokenStore.getInstance().accessToken = "stale";
        Reply denied = new Reply();
        NornevikApi.getFileList("/docs", denied);
        assertEquals(401, denied.await().error.status);

        // Nothing answers on port 1 of the loopback address, so the call fails with an HttpError
        // whose cause is an IOException.
        NornevikApi.baseUrl = "http://127.0.0.1:1";
        Reply down = new Reply();
        NornevikApi.getFileList("/docs", down);
        assertTrue(down.await().error.getCause() instanceof java.io.IOException);
    }
}
