/*
 * A single Robolectric test that records which thread runs each callback of an Operation passed to
 * MediaScanHelper.runAsync, and reads back the latest toast.
 */
package app.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.common.task.Operation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MediaScanHelperTest {

    /**
     * An Operation starts in the background and stops on the main thread; a toast asked for
     * from the background is shown on the main thread.
     */
    @Test
    public void operationStartsInBackgroundAndStopsOnMain() throws Exception {
        final Thread main = Thread.currentThread();
        // Slot 0 records the thread that ran start, slot 1 the thread that ran stop.
        final Thread[] threads = new Thread[2];
        MediaScanHelper.runAsync(new Operation() {
            @Override
            public void start() {
                threads[0] = Thread.currentThread();
                MediaScanHelper.showToast("started");
            }

            @Override
            public void stop() {
                threads[1] = Thread.currentThread();
            }
        });
        // Polls at most 200 times, 10 ms apart, or about 2 s. Each pass idles the main looper so a
        // stop or toast posted to it can run. The loop ends early once stop has recorded its
        // thread.
        for (int i = 0; i < 200 && threads[1] == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotSame(main, threads[0]);
        assertSame(main, threads[1]);
        // The toast text set from the background start call is the one Robolectric saw last.
        assertEquals("started", ShadowToast.getTextOfLatestToast());
    }
}
