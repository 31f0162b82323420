/*
 * Opens the folder-alias database through FolderInfoDBHelper and looks up the dir_name row whose
 * path is "/DCIM", expecting a fixed display name in its name column.
 */
package com.dq.filemanager.providers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The bundled folder-alias database is copied where the app opens it and answers by path. */
@RunWith(RobolectricTestRunner.class)
public class FolderInfoDBHelperTest {

    @Test
    public void bundledAliasesAreReadable() {
        FolderInfoDBHelper helper = new FolderInfoDBHelper(RuntimeEnvironment.getApplication());
        SQLiteDatabase db = helper.getWritableDatabase();
        Cursor c = db.rawQuery("SELECT * FROM dir_name WHERE path = ?", new String[]{"/DCIM"});
        // moveToFirst is false on an empty result, so this fails if the alias row is absent.
        assertTrue(c.moveToFirst());
        assertEquals("相机", c.getString(c.getColumnIndex("name")));
        c.close();
        db.close();
    }
}
