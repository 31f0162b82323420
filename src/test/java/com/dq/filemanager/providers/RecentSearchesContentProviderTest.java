/*
 * Seeds filelist.db with three rows through FileListSQLiteOpenHelper.sync, then queries
 * RecentSearchesContentProvider's suggestion URI through the app's ContentResolver. It checks
 * which rows return, their order, text, link and icon. It then resyncs one folder with a new row
 * set and counts its rows. Finally it pins the exact where-clauses that buildWhereFileSelect
 * produces.
 */
package com.dq.filemanager.providers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.SearchManager;
import android.content.ContentResolver;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Recent-search suggestions from filelist.db through the provider the manifest declares. */
@RunWith(RobolectricTestRunner.class)
public class RecentSearchesContentProviderTest {

    /**
     * Builds a row in QUERY_COLUMNS order: folder path, full path, name and the created time
     * twice, with slots 0 and 3 null.
     */
    static Object[] row(String path, String name, long created) {
        return new Object[]{null, path, path + "/" + name, null, name, created, created};
    }

    @Test
    public void suggestsMatchingFilesNewestFirstAndSyncReplacesStaleRows() {
        FileListSQLiteOpenHelper db = new FileListSQLiteOpenHelper(RuntimeEnvironment.getApplication());
        MatrixCursor seed = new MatrixCursor(FileListSQLiteOpenHelper.QUERY_COLUMNS);
        seed.addRow(row("/sdcard/a", "Abc.jpg", 100));
        seed.addRow(row("/sdcard/a", "xabc.txt", 200));
        seed.addRow(row("/sdcard/a", "zzz.mp3", 300));
        db.sync(null, seed, true);

        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Uri uri = Uri.parse("content://" + RecentSearchesContentProvider.AUTHORITY + "/search_suggest_query?limit=5");
        // The selection " ? " takes the search text as its one argument; "abc" finds Abc.jpg and
        // xabc.txt but not zzz.mp3, so the match ignores case and may sit anywhere in the name.
        Cursor c = resolver.query(uri, null, " ? ", new String[]{"abc"}, null);
        assertEquals(2, c.getCount());
        c.moveToFirst();
        // xabc.txt (created 200) comes before Abc.jpg (created 100), which is newest first.
        assertEquals("xabc.txt", c.getString(c.getColumnIndex(SearchManager.SUGGEST_COLUMN_TEXT_1)));
        assertEquals("/sdcard/a/xabc.txt", c.getString(c.getColumnIndex(SearchManager.SUGGEST_COLUMN_INTENT_DATA)));
        // The icon follows the extension: .txt gives ic_txt_normal and .jpg gives ic_photo_normal.
        assertTrue(c.getString(c.getColumnIndex(SearchManager.SUGGEST_COLUMN_ICON_1)).endsWith("ic_txt_normal"));
        c.moveToNext();
        assertEquals("Abc.jpg", c.getString(c.getColumnIndex(SearchManager.SUGGEST_COLUMN_TEXT_1)));
        assertTrue(c.getString(c.getColumnIndex(SearchManager.SUGGEST_COLUMN_ICON_1)).endsWith("ic_photo_normal"));
        c.close();

        MatrixCursor next = new MatrixCursor(FileListSQLiteOpenHelper.QUERY_COLUMNS);
        next.addRow(row("/sdcard/a", "zzz.mp3", 300));
        next.addRow(row("/sdcard/a", "new.txt", 400));
        // Resyncing /sdcard/a with zzz.mp3 and new.txt leaves two rows, so Abc.jpg and xabc.txt,
        // missing from the new set, are removed.
        db.sync("/sdcard/a", next, true);
        Cursor all = db.query("/sdcard/a", null, 0, null, true);
        assertEquals(2, all.getCount());
        all.close();
        // With a name, the clause matches it anywhere in the file name for any file under the
        // folder, using a backslash escape. With no name and false, it matches the folder's own
        // full path exactly.
        assertEquals("filename LIKE '%x%' AND  fullpath LIKE '/sdcard/a/%' ESCAPE '\\'", db.buildWhereFileSelect("/sdcard/a", "x", true));
        assertEquals(" fullpath = '/sdcard/a'", db.buildWhereFileSelect("/sdcard/a", null, false));
    }
}
