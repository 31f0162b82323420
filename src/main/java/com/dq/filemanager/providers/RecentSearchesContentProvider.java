/*
 * Serves search-box suggestions built from stored file records rather than from saved query text.
 * query passes the first selection argument and the uri's "limit" parameter to
 * FileListSQLiteOpenHelper, newest records first. Each returned row becomes a suggestion row
 * holding the file name, the formatted creation time, an icon picked from the media type and
 * extension, and the full path as the data for an ACTION_VIEW intent. The constructor registers
 * the authority and mode with the base class before any query runs.
 */
package com.dq.filemanager.providers;

import android.app.SearchManager;
import android.content.Intent;
import android.content.SearchRecentSuggestionsProvider;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.BaseColumns;
import android.util.Log;

import com.lwc.folder.R;

import app.filedialog.FileUtils;
import app.filedialog.FileSystemHelper;

public class RecentSearchesContentProvider extends SearchRecentSuggestionsProvider {

    public static final String TAG = "RecentSearchesContentProvider";

    /**
     * SearchView search suggestions
     */
    public final static String AUTHORITY = "com.aliyunos.filemanager.providers.recentsearches";
    /**
     * Passed to setupSuggestions together with AUTHORITY; this provider's own query does not call
     * the base query.
     */
    public final static int MODE = DATABASE_MODE_QUERIES;



      /**
       * Sort clause handed to the helper, so the newest createtime comes first.
       */
      public static final String QUERY_WHERE_ORDER_BY_FULLPATH = "createtime DESC";


    /**
     * SearchView search suggestions
     */
    public static final String[] SEARCH_SUGGESTIONS_BASED_ON_NAME_COLUMNS =
            new String[] { BaseColumns._ID,
                           SearchManager.SUGGEST_COLUMN_TEXT_1 ,
                           SearchManager.SUGGEST_COLUMN_TEXT_2,
                           SearchManager.SUGGEST_COLUMN_ICON_1,
                           SearchManager.SUGGEST_COLUMN_ICON_2,
                           SearchManager.SUGGEST_COLUMN_INTENT_DATA,
                           SearchManager.SUGGEST_COLUMN_INTENT_ACTION,
                           SearchManager.SUGGEST_COLUMN_SHORTCUT_ID,
                           SearchManager.SUGGEST_COLUMN_INTENT_DATA_ID,
                           SearchManager.SUGGEST_COLUMN_INTENT_EXTRA_DATA,
                           SearchManager.SUGGEST_COLUMN_TEXT_2_URL
    };


    /**
     * setupSuggestions has to run here, before the framework routes any query to this provider.
     */
    public RecentSearchesContentProvider() {
        super();
        //Set up a content provider for recently executed search queries
        setupSuggestions(AUTHORITY, MODE);
    }


    /**
     * Ignores path and always returns the same constant; used only when no resource uri could be
     * built for an icon.
     */
    public int getIcon(String path) {
        int type = 2114256988;
        return type;
    }

    /**
     * Recent search records query
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder) {

        Log.v(TAG, "query uri:"+uri.toString());
        FileListSQLiteOpenHelper fileListSQLiteOpenHelper =
                new FileListSQLiteOpenHelper(getContext());

        if (selectionArgs.length < 1){
            //query content for search key word is null
            return null;
        }
        // Rows are filled by index in this column order, so item[3] is ICON_1 and item[5] is
        // INTENT_DATA.
        MatrixCursor cursor = new MatrixCursor(SEARCH_SUGGESTIONS_BASED_ON_NAME_COLUMNS);
        Cursor lstCursorFromDb = null;

        // The uri must carry a numeric limit parameter; parseInt throws NumberFormatException when
        // it is absent or not a number, both in the log line and in the call below.
        String  limitParam= uri.getQueryParameter("limit");
        Log.v(TAG, "query limit:"+Integer.parseInt(limitParam) );
        try{
            // The term is selectionArgs[0], and the parsed limit is passed on as is.
            lstCursorFromDb = fileListSQLiteOpenHelper.query(null,selectionArgs[0],
                Integer.parseInt(limitParam), QUERY_WHERE_ORDER_BY_FULLPATH, true);
            // Each column index is looked up once by name from QUERY_COLUMNS, reading positions 0
            // to 5 as id, path, full path, mime type, file name and creation time.
            int IndexId = lstCursorFromDb.
                            getColumnIndex(FileListSQLiteOpenHelper.QUERY_COLUMNS[0]);
            int Indexpath = lstCursorFromDb.
                            getColumnIndex(FileListSQLiteOpenHelper.QUERY_COLUMNS[1]);
            int Indexfullpath = lstCursorFromDb.
                            getColumnIndex(FileListSQLiteOpenHelper.QUERY_COLUMNS[2]);
            int Indextype_mime = lstCursorFromDb.
                            getColumnIndex(FileListSQLiteOpenHelper.QUERY_COLUMNS[3]);
            int fileNameIdx= lstCursorFromDb.
                            getColumnIndex(FileListSQLiteOpenHelper.QUERY_COLUMNS[4]);
            int createtime= lstCursorFromDb.
                    getColumnIndex(FileListSQLiteOpenHelper.QUERY_COLUMNS[5]);

            Log.v(TAG, "query IndexId:"+IndexId );
            Log.v(TAG, "query Indexpath:"+Indexpath );
            Log.v(TAG, "query Indexfullpath:"+Indexfullpath );
            Log.v(TAG, "query Indextype_mime:"+Indextype_mime );
            Log.v(TAG, "query limit:"+fileNameIdx );

            Log.v(TAG, "query lstCursorFromDb.getCount:"+ lstCursorFromDb.getCount());
            // A fresh cursor sits before the first row and stays there after this call, so the
            // loop below starts at row 0 and visits every row.
            lstCursorFromDb.moveToPrevious();
             while (lstCursorFromDb.moveToNext()) {
                 int _id = lstCursorFromDb.getInt(IndexId);
                 String fileName = lstCursorFromDb.getString(fileNameIdx);
                 // The stored creation time is read as a long and formatted for the device locale
                 // to fill the second line.
                 String dateBlog = FileUtils.formatDateTimeLocal(getContext(),
                     lstCursorFromDb.getLong(createtime));
                 String fullpath= lstCursorFromDb.getString(Indexfullpath) ;
                 int  resId = 0;
                 int type = FileUtils.getMediaType(fullpath);
                 String extension = FileSystemHelper.
                     getFileExtension(fullpath);
                 // media type codes returned by getMediaType
                 switch (type) {
                     case 1001:
                         resId = R.drawable.ic_photo_normal;
                         break;

                     case 1002:
                         resId = R.drawable.ic_music_normal;
                         break;

                     case 1003:
                         resId = R.drawable.ic_video_normal;
                         break;

                     case 1004:
                         resId = R.drawable.ic_apk_normal;
                         break;

                     // Documents use the text icon unless the extension matches; for example
                     // "report.PDF" gets ic_pdf_normal because the comparison ignores case.
                     case 1005:
                         resId = R.drawable.ic_txt_normal;
                         if (extension.equalsIgnoreCase("doc")) {
                             resId = R.drawable.ic_doc_normal;

                         } else if (extension.equalsIgnoreCase("ppt")) {
                             resId = R.drawable.ic_ppt_normal;

                         } else if (extension.equalsIgnoreCase("xls")) {
                             resId = R.drawable.ic_xls_normal;

                         } else if (extension.equalsIgnoreCase("pdf")) {
                             resId = R.drawable.ic_pdf_normal;

                         }
                         break;
                     case 1006:
                         resId = R.drawable.ic_zip_normal;
                         break;

                     // Any code not listed, including getMediaType results for unrecognised files,
                     // gets the generic icon.
                     default:
                         resId = R.drawable.ic_unknown_normal;
                         break;
                 }

                // A null uri sends item[3] to the getIcon fallback below.
                Uri uriPk = FileUtils.getResourceUri(getContext(), resId);
                // The array has 11 slots but only indices 0 to 6 are set, so shortcut id, intent
                // data id, extra data and text-2 url stay null.
                Object[] item = new Object[SEARCH_SUGGESTIONS_BASED_ON_NAME_COLUMNS.length];

                item[0] = _id;
                item[1] = fileName;// file name
                item[2] = dateBlog;// createtime
                if(uriPk !=null){
                    item[3] = uriPk;// icon uri
                }else {
                    item[3] = getIcon(null);// icon 1
                }
                item[4] = null;// icon 2
                // With the action in item[6], picking a suggestion asks the system to view this
                // path.
                item[5] = fullpath;// full path
                item[6] = Intent.ACTION_VIEW;// action

                cursor.addRow(item);
            }
        }finally {
            // Runs even if a row throws; rows already added to the MatrixCursor keep their values
            // after the database cursor is closed.
            if (null != lstCursorFromDb) {
                lstCursorFromDb.close();
            }
        }
        // Empty when the helper finds no rows.
        return cursor;
    }
}
