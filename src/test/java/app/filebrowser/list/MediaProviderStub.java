package app.filebrowser.list;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Test stand-in for the device's media store ("media" authority): it holds no rows, so queries
 * find nothing and deletes remove nothing; the arguments of each delete are kept in deleted.
 */
public class MediaProviderStub extends ContentProvider {
    static final List<String> deleted = Collections.synchronizedList(new ArrayList<String>());

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        return new MatrixCursor(projection == null ? new String[] { "_id" } : projection);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        if (args != null) {
            deleted.addAll(Arrays.asList(args));
        }
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
