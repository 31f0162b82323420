/*
 * End-to-end Robolectric tests of the encrypted-document list. A document is found by
 * MainActivity's scan, added and encrypted through EncryAddActivity, and recorded in CacheStore
 * under "encryFileList". It is previewed as a decrypted copy in MyApp.encryptDir and decrypted
 * back to its bytes. Two more tests check that a failed encryption or decryption leaves the record
 * and the files as they were. Background work reports to the main looper, so steps wait with
 * Fresh.until. Constant.apks, the scan's list, loses the document while it is encrypted and gets
 * it back afterwards.
 */
package cn.renretec.folder.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import app.common.CacheStore;
import app.config.Constant;
import app.filedialog.FileItem;
import app.model.FileEntry;
import app.model.SelectableFileItem;

import d.a.a.l.crypto.DecryptHelper;

import cn.renretec.folder.base.Fresh;
import cn.renretec.folder.base.MyApp;

import com.lwc.folder.R;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.crypto.Cipher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EncryListActivityTest {

    /**
     * Idles the main looper after the click so that work the click posts there has run when this
     * returns.
     */
    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Compares path strings, so a File and a FileItem for the same path match.
     */
    private static boolean listed(List<FileItem> items, File file) {
        for (FileItem item : items) {
            if (item.getPath().equals(file.getPath())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Opens the list for type 1005, the Documents row, and waits until its adapter is no longer
     * null, since later steps read it.
     */
    private static ActivityController<EncryListActivity> openList() throws Exception {
        final ActivityController<EncryListActivity> c =
                Robolectric.buildActivity(EncryListActivity.class, new Intent().putExtra("type", 1005)).setup();
        Fresh.until(() -> c.get().adapter != null);
        return c;
    }

    @Test
    public void encryptListPreviewAndDecryptADocument() throws Exception {
        Fresh.app();
        // 40 bytes of text, which is an exact multiple of 8.
        byte[] original = "Notes kept secret: 0123456789 abcdefghij".getBytes("UTF-8");
        File doc = new File(Constant.externalPath, "Documents/notes.txt");
        doc.getParentFile().mkdirs();
        Files.write(doc.toPath(), original);

        // the home screen runs the first scan
        Robolectric.buildActivity(MainActivity.class).setup();
        // The scan is over once Constant.running is false again.
        Fresh.until(() -> !Constant.running);
        assertTrue(listed(Constant.apks, doc));

        EncryListActivity list = openList().get();
        // The fresh list is empty, and decrypting with nothing chosen only shows the choose-file
        // toast.
        assertEquals(0, list.adapter.getData().size());
        click(list, R.id.tv_decrypt);
        assertEquals(list.getString(R.string.dq_pls_choose_file), ShadowToast.getTextOfLatestToast());

        // add: pick the scanned document and encrypt it in place
        click(list, R.id.tv_add);
        ShadowActivity.IntentForResult forResult = shadowOf(list).getNextStartedActivityForResult();
        // Robolectric records the start but does not run it, so the add screen is built by hand
        // from the recorded intent.
        assertEquals(10000, forResult.requestCode);
        final EncryAddActivity add = Robolectric.buildActivity(EncryAddActivity.class, forResult.intent).setup().get();
        // Waits until the add screen lists exactly one file, the scanned document.
        Fresh.until(() -> add.adapter != null && add.adapter.getData().size() == 1);
        // Clearing the toast record makes the next check see this click's toast and not the
        // earlier one with the same text.
        ShadowToast.reset();
        click(add, R.id.tv_add);
        assertEquals(add.getString(R.string.dq_pls_choose_file), ShadowToast.getTextOfLatestToast());
        // tv_select toggles: the first click selects every row, the second clears them, and the
        // third selects again before adding.
        click(add, R.id.tv_select);
        for (SelectableFileItem item : add.adapter.getData()) {
            assertTrue(item.selected);
        }
        click(add, R.id.tv_select);
        assertFalse(add.adapter.getData().get(0).selected);
        click(add, R.id.tv_select);
        click(add, R.id.tv_add);
        Fresh.until(add::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        byte[] encrypted = Files.readAllBytes(doc.toPath());
        // With 8-byte blocks and padding, 40 bytes become 40 / 8 × 8 + 8 = 48. A whole extra block
        // is added because the length is already a multiple of 8.
        assertEquals(original.length / 8 * 8 + 8, encrypted.length);
        assertFalse(Arrays.equals(original, encrypted));
        // The record now holds exactly the document, and the next line checks that the scan list
        // no longer does.
        assertEquals(new ArrayList<>(Arrays.asList(doc)), CacheStore.instance.get("encryFileList"));
        assertFalse(listed(Constant.apks, doc));

        // after a restart the file is still listed, and the kept key opens it
        Fresh.app();
        ActivityController<EncryListActivity> controller = openList();
        list = controller.get();
        assertEquals(1, list.adapter.getData().size());
        assertEquals(doc, list.adapter.getData().get(0).file);
        // The select button is visible with one file listed.
        assertEquals(View.VISIBLE, list.findViewById(R.id.tv_select).getVisibility());

        RecyclerView rows = list.mRecyclerView;
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        // The click goes to the row's linear_content child, which is where the preview is started.
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.linear_content).performClick();
        final EncryListActivity shown = list;
        // wait for the preview's VIEW intent itself: the record of started activities also holds earlier starts
        Fresh.until(() -> shadowOf(shown).peekNextStartedActivity() != null
                && Intent.ACTION_VIEW.equals(shadowOf(shown).peekNextStartedActivity().getAction()));
        Intent view = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The preview is a decrypted copy with the same name under encryptDir, shared by
        // FileProvider under the authority "cn.renretec.folder.fileProvider". The next checks show
        // its bytes are the original while the document itself stays encrypted.
        File preview = new File(MyApp.encryptDir, "notes.txt");
        assertEquals(FileProvider.getUriForFile(list, "cn.renretec.folder.fileProvider", preview), view.getData());
        assertArrayEquals(original, Files.readAllBytes(preview.toPath()));
        assertArrayEquals(encrypted, Files.readAllBytes(doc.toPath()));

        // the plain preview is removed when a screen resumes
        controller.pause().resume();
        Fresh.until(() -> !preview.exists());

        // decrypt the selected file back to its original bytes
        click(list, R.id.tv_select);
        for (FileEntry entry : list.adapter.getData()) {
            assertTrue(entry.selected);
        }
        click(list, R.id.tv_decrypt);
        final EncryListActivity decrypting = list;
        // Decryption runs off the main thread, and the row disappears once it is done.
        Fresh.until(() -> decrypting.adapter.getData().isEmpty());
        assertArrayEquals(original, Files.readAllBytes(doc.toPath()));
        // The record becomes an empty list, not null, and the document returns to the scan list.
        assertEquals(new ArrayList<File>(), CacheStore.instance.get("encryFileList"));
        assertTrue(listed(Constant.apks, doc));
    }

    @Test
    public void aFileThatFailsToEncryptIsNotRecordedAsEncrypted() throws Exception {
        Fresh.app();
        // an empty document: its encryption stops on an error
        File doc = new File(Constant.externalPath, "Documents/empty.txt");
        doc.getParentFile().mkdirs();
        // A zero-byte file.
        doc.createNewFile();
        Robolectric.buildActivity(MainActivity.class).setup();
        Fresh.until(() -> !Constant.running);
        final EncryAddActivity add = Robolectric.buildActivity(EncryAddActivity.class,
                new Intent().putExtra("type", 1005)).setup().get();
        Fresh.until(() -> add.adapter != null && add.adapter.getData().size() == 1);
        click(add, R.id.tv_select);
        click(add, R.id.tv_add);
        Fresh.until(add::isFinishing);
        // Nothing is recorded as encrypted, the document stays in the scan list, and no ".cipher"
        // file is left beside it.
        assertTrue(Constant.encryptedFiles.isEmpty());
        assertTrue(listed(Constant.apks, doc));
        assertFalse(new File(doc.getPath() + ".cipher").exists());
    }

    @Test
    public void aFileThatCannotBeDecryptedStaysEncryptedAndListed() throws Exception {
        MyApp app = Fresh.app();
        // a listed file that holds no whole cipher block, and a listed file outside both storage roots
        File plain = new File(Constant.externalPath, "Documents/plain.txt");
        plain.getParentFile().mkdirs();
        Files.write(plain.toPath(), "not secret".getBytes("UTF-8"));
        // getInstance is called for its effect of setting the static key that Fresh.app() cleared;
        // its result is not used. The key then encrypts real cipher bytes for the second file.
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        DecryptHelper.getInstance();
        cipher.init(Cipher.ENCRYPT_MODE, DecryptHelper.key);
        byte[] encrypted = cipher.doFinal("kept secret".getBytes("UTF-8"));
        // These bytes are valid ciphertext under the app's key, so what sets this file apart is
        // that it lies in the app's files folder.
        File outside = new File(app.getFilesDir(), "outside.txt");
        Files.write(outside.toPath(), encrypted);
        ArrayList<File> files = new ArrayList<>(Arrays.asList(plain, outside));
        // Both files are recorded directly in the store, without a scan or the add screen.
        CacheStore.instance.put("encryFileList", files);

        final EncryListActivity list = openList().get();
        RecyclerView rows = list.mRecyclerView;
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.linear_content).performClick();
        // Previewing the first row fails with the open-failed toast, and no activity is started.
        Fresh.until(() -> list.getString(R.string.dq_open_failed).equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(list).getNextStartedActivity());

        click(list, R.id.tv_select);
        click(list, R.id.tv_decrypt);
        // After the finish toast both rows and the record are unchanged, both files keep their
        // bytes, and no ".cipher" file remains for either.
        Fresh.until(() -> list.getString(R.string.dq_decrypt_finish).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, list.adapter.getData().size());
        assertEquals(files, CacheStore.instance.get("encryFileList"));
        assertEquals("not secret", new String(Files.readAllBytes(plain.toPath()), "UTF-8"));
        assertArrayEquals(encrypted, Files.readAllBytes(outside.toPath()));
        assertFalse(new File(plain.getPath() + ".cipher").exists());
        assertFalse(new File(outside.getPath() + ".cipher").exists());
    }
}
