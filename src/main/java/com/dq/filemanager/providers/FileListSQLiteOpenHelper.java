/*
 * Caches file listings in a SQLite table "filelist" and keeps it in step with a fresh scan of the
 * file system. sync reads the stored rows under a path through query and pairs them with the input
 * cursor's rows by full path, ignoring case. It then hands unmatched input rows to insert and
 * unmatched stored rows to delete. query copies its results into an in-memory cursor and closes
 * the database before returning, and insert and delete each open and close the writable database
 * themselves. The second query overload instead returns a cursor that reads the database directly.
 */
package com.dq.filemanager.providers;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import app.filedialog.FileUtils;

import java.io.File;

public class FileListSQLiteOpenHelper extends SQLiteOpenHelper {
    public static final String TAG = "FileListSQLiteOpenHelper";
    public static final int ERR_ID = -1;
    public static final int DATABASE_VERSION = 1;
    public static final String DATABASE_NAME = "filelist.db";
    public static final Byte[] LOCK_DB = new Byte[0];
    public static final String DATABASE_TABLE_FILELIST = "filelist";
    public static final String QUERY_WHERE_FILEPATH = " fullpath LIKE ";
    public static final String QUERY_WHERE_FILEPATH_NO_CHILD_PATH = " fullpath = ";
    public static final String QUERY_WHERE_FILENAME = "filename LIKE ";
    public static final String QUERY_WHERE_DELETE_BY_ID = "_id=?";
    public static final String QUERY_WHERE_DELETE_BY_TYPE = "type_mime=?";
    public static final String QUERY_WHERE_ORDER_BY_FULLPATH = "fullpath ASC";
    /**
     * Positions in this array are used by index everywhere: 0 _id, 1 path, 2 fullpath, 3
     * type_mime, 4 filename, 5 createtime, 6 modifytime. The MatrixCursor rows built in query and
     * sync fill their Object[] slots in the same order.
     */
    public static final String[] QUERY_COLUMNS = new String[]{"_id", "path", "fullpath", "type_mime", "filename", "createtime", "modifytime"};

    public FileListSQLiteOpenHelper(Context context) {
        // Raising the version runs onUpgrade, which drops every cached row.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The table's column order differs from QUERY_COLUMNS, but every read and write looks
        // columns up by name, so only the names must agree. _id INTEGER PRIMARY KEY is the rowid,
        // so rows inserted without an _id get a fresh one. SQLite table names ignore case, so
        // "FileList" here and "filelist" elsewhere are the same table.
        String sql = "CREATE TABLE FileList (_id INTEGER PRIMARY KEY," + this.QUERY_COLUMNS[1] + " TEXT," + this.QUERY_COLUMNS[2] + " TEXT," + this.QUERY_COLUMNS[4] + " TEXT," + this.QUERY_COLUMNS[3] + " INTEGER," + this.QUERY_COLUMNS[5] + " LONG," + this.QUERY_COLUMNS[6] + " LONG" + ");";
        db.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Cached rows are only a copy of the file system, so they are discarded rather than
        // migrated, and a later sync refills them.
        db.execSQL("DROP TABLE IF EXISTS filelist");
        this.onCreate(db);
    }

    /**
     * The where clause comes from buildWhereFileSelect, and when path and fileName are both null
     * it is null, so every row is returned. A limit of zero or less means no limit, and a null
     * sortOrder sorts by full path ascending. The result is an in-memory copy, so it stays
     * readable after the database is closed.
     */
    public Cursor query(String path, String fileName, int limit, String sortOrder, boolean isIterative) {
        SQLiteDatabase db = this.getReadableDatabase();
        Log.v("FileListSQLiteOpenHelper", "query  path:" + path);
        Log.v("FileListSQLiteOpenHelper", "query  filename:" + fileName);
        Log.v("FileListSQLiteOpenHelper", "query  Limit:" + limit);
        Log.v("FileListSQLiteOpenHelper", "query  IsIterative:" + isIterative);
        MatrixCursor memoryCursor = null;
        String szLimit;
        // SQLiteDatabase.query treats a null limit as no LIMIT clause.
        if(limit > 0) {
            szLimit = String.valueOf(limit);
        } else {
            szLimit = null;
        }

        Log.v("FileListSQLiteOpenHelper", "query  szLimit:" + szLimit);
        String szOrderBy;
        if(sortOrder == null) {
            szOrderBy = "fullpath ASC";
        } else {
            // sortOrder goes into ORDER BY as given, so it must be a valid SQL ordering term.
            szOrderBy = sortOrder;
        }

        memoryCursor = new MatrixCursor(this.QUERY_COLUMNS);
        Cursor temp = null;

        // Copy the rows into memory so the database can be closed before returning.
        try {
            temp = db.query("filelist", this.QUERY_COLUMNS, this.buildWhereFileSelect(path, fileName, isIterative), null, null, null, szOrderBy, szLimit);
            Log.v("FileListSQLiteOpenHelper", "query  temp.getCount:" + temp.getCount());
            int idIdx = temp.getColumnIndex(this.QUERY_COLUMNS[0]);
            int pathIdx = temp.getColumnIndex(this.QUERY_COLUMNS[1]);
            int fullpathIdx = temp.getColumnIndex(this.QUERY_COLUMNS[2]);
            int mimeIdx = temp.getColumnIndex(this.QUERY_COLUMNS[3]);
            int filenameIdx = temp.getColumnIndex(this.QUERY_COLUMNS[4]);
            int createtimeIdx = temp.getColumnIndex(this.QUERY_COLUMNS[5]);
            int modifyTimeIdx = temp.getColumnIndex(this.QUERY_COLUMNS[6]);

            // A new cursor already sits before its first row and this leaves it there, so the
            // first moveToNext lands on row 0.
            temp.moveToPrevious();

            while(temp.moveToNext()) {
                Object[] row = new Object[this.QUERY_COLUMNS.length];
                row[0] = Integer.valueOf(temp.getInt(idIdx));
                row[1] = temp.getString(pathIdx);
                row[2] = temp.getString(fullpathIdx);
                row[3] = temp.getString(mimeIdx);
                row[4] = temp.getString(filenameIdx);
                row[5] = Long.valueOf(temp.getLong(createtimeIdx));
                row[6] = Long.valueOf(temp.getLong(modifyTimeIdx));
                memoryCursor.addRow(row);
                Log.v("FileListSQLiteOpenHelper", "query  temp.path:" + row[1] + "::::::::::" + row[2]);
            }
        } finally {
            if(temp != null) {
                temp.close();
            }

        }

        // The returned MatrixCursor holds its own copy of the rows, so it does not need the
        // database open.
        db.close();
        return memoryCursor;
    }

    /**
     * Matches rows whose type_mime equals mime exactly, and passes limit straight into the LIMIT
     * clause, with null meaning none. The database is not closed here, so the caller must close
     * the returned cursor.
     */
    public Cursor query(String mime, String limit, String sortOrder) {
        SQLiteDatabase db = this.getReadableDatabase();
        Log.v("FileListSQLiteOpenHelper", "query  Limit:" + limit);
        String szOrderBy;
        if(sortOrder == null) {
            szOrderBy = "fullpath ASC";
        } else {
            szOrderBy = sortOrder;
        }

        return db.query("filelist", this.QUERY_COLUMNS, "type_mime=?", new String[]{mime}, null, null, szOrderBy, limit);
    }

    /**
     * Appends every row from the input cursor's current position onward in one transaction, so
     * either all rows are written or none. _id is not bound, so SQLite assigns it. Returns 0
     * whenever it completes.
     */
    public int insert(Cursor input) {
        SQLiteDatabase db = this.getWritableDatabase();
        DatabaseUtils.InsertHelper insertHelper = null;
        int pathIdx = input.getColumnIndex(this.QUERY_COLUMNS[1]);
        int fullPathIdx = input.getColumnIndex(this.QUERY_COLUMNS[2]);
        int fileTypeIndex = input.getColumnIndex(this.QUERY_COLUMNS[3]);
        int fileNameIndex = input.getColumnIndex(this.QUERY_COLUMNS[4]);
        int createTimeIdx = input.getColumnIndex(this.QUERY_COLUMNS[5]);
        int modifyTimeIdx = input.getColumnIndex(this.QUERY_COLUMNS[6]);
        insertHelper = new DatabaseUtils.InsertHelper(db, "filelist");
        int helperPathIdx = insertHelper.getColumnIndex(this.QUERY_COLUMNS[1]);
        int helperFullPathIdx = insertHelper.getColumnIndex(this.QUERY_COLUMNS[2]);
        int helperFileTypeIndex = insertHelper.getColumnIndex(this.QUERY_COLUMNS[3]);
        int helperFileNameIndex = insertHelper.getColumnIndex(this.QUERY_COLUMNS[4]);
        int helperCreateIdx = insertHelper.getColumnIndex(this.QUERY_COLUMNS[5]);
        int helperModifyIdx = insertHelper.getColumnIndex(this.QUERY_COLUMNS[6]);
        Log.v("FileListSQLiteOpenHelper", "pathidx:" + helperPathIdx);
        // Stepping back one row means the first moveToNext lands on the current row. A fresh
        // cursor at -1 stays at -1, so it is read from row 0.
        input.moveToPrevious();

        db.beginTransaction();
        try {

            while(input.moveToNext()) {
                insertHelper.prepareForInsert();
                insertHelper.bind(helperPathIdx, input.getString(pathIdx));
                insertHelper.bind(helperFullPathIdx, input.getString(fullPathIdx));
                insertHelper.bind(helperFileTypeIndex, input.getString(fileTypeIndex));
                insertHelper.bind(helperFileNameIndex, input.getString(fileNameIndex));
                insertHelper.bind(helperCreateIdx, input.getLong(createTimeIdx));
                insertHelper.bind(helperModifyIdx, input.getLong(modifyTimeIdx));
                insertHelper.execute();
            }

            // Without this mark, endTransaction rolls every insert back.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            insertHelper.close();
        }

        db.close();
        return 0;
    }

    /**
     * Deletes one stored row per input row by its _id, inside one transaction, reading from the
     * cursor's current position onward. If input has no _id column, it closes the database and
     * returns that negative index; otherwise it returns 0.
     */
    public int delete(Cursor input) {
        SQLiteDatabase db = this.getWritableDatabase();
        String[] args = new String[1];
        int idx = input.getColumnIndex(this.QUERY_COLUMNS[0]);
        if(idx < 0) {
            db.close();
            return idx;
        } else {
            db.beginTransaction();
            try {

                while(input.moveToNext()) {
                    // The id is bound as text, and SQLite converts it when comparing with the
                    // integer _id column.
                    args[0] = String.valueOf(input.getInt(idx));
                    db.delete("filelist", "_id=?", args);
                }

                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }

            db.close();
            return 0;
        }
    }

    /**
     * Builds a raw where clause, or null when path and name are both null. Example: path
     * "/sdcard/a", name "x", iterative gives "filename LIKE '%x%' AND  fullpath LIKE
     * '/sdcard/a/%' ESCAPE '\'", where '_' and '%' in the path match only themselves. SQLite LIKE
     * ignores ASCII case.
     */
    public String buildWhereFileSelect(String path, String name, boolean isIterative) {
        String select_path = null;
        if(name != null) {
            // name is wrapped in % on both sides and only its quotes are escaped, so % or _ inside
            // name still act as LIKE wildcards: name "a_b" also matches "aXb".
            select_path = "filename LIKE \'%" + name.replace("'", "''") + "%\'";
        }

        if(select_path != null && path != null) {
            select_path = select_path + " AND ";
        }

        if(path != null) {
            // Quotes are doubled so the path stays inside the SQL string literal.
            String escapedPath = path.replace("'", "''");
            String szPath;
            if(isIterative) {
                StringBuilder builder = new StringBuilder();
                // Backslashes are doubled first, so the backslashes added before % and _ in the
                // next steps are not doubled again. The appended separator and % match everything
                // below the directory at any depth, but not the directory's own row: "/sdcard/a"
                // matches "/sdcard/a/b/c.txt" but not "/sdcard/a".
                szPath = builder.append(" fullpath LIKE \'").append(escapedPath.replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_"))
                        .append(File.separator).append("%\' ESCAPE \'\\\'").toString();
            } else {
                // When isIterative is false, only the row whose full path equals path matches. The
                // comparison uses = rather than LIKE, so it is case-sensitive.
                szPath = " fullpath = \'" + escapedPath + "\'";
            }

            if(select_path == null) {
                select_path = szPath;
            } else {
                select_path = select_path + szPath;
            }
        }

        return select_path;
    }

    /**
     * Makes the stored rows under the given path match the input cursor:
     * rows missing from the database are inserted, rows no longer present in the input are deleted.
     * Failures are ignored.
     */
    public void sync(String path, Cursor input, boolean isIterative) {
        Cursor db = null;

        try {
            long startTime = System.currentTimeMillis();
            // query returns a MatrixCursor copy, so both cursors can be repositioned freely below,
            // and the finally block only closes that copy.
            db = this.query(path, null, 0, null, isIterative);
            Log.v("FileListSQLiteOpenHelper", "sync  1:" + (System.currentTimeMillis() - startTime));
            // over_cur_pos maps each input row to its matching db row, with -1 meaning none yet.
            // isOverDBrow marks each db row as stale until some input row matches it.
            int[] over_cur_pos = new int[input.getCount()];
            boolean[] isOverDBrow = new boolean[db.getCount()];
            int x;
            for(x = 0; x < over_cur_pos.length; ++x) {
                over_cur_pos[x] = -1;
            }

            for(x = 0; x < isOverDBrow.length; ++x) {
                isOverDBrow[x] = true;
            }

            Log.v("FileListSQLiteOpenHelper", "sync  2:" + (System.currentTimeMillis() - startTime));
            startTime = System.currentTimeMillis();
            int dbFullpathIdx = db.getColumnIndex(this.QUERY_COLUMNS[2]);
            int inputFullpathIdx = input.getColumnIndex(this.QUERY_COLUMNS[2]);
            Log.v("FileListSQLiteOpenHelper", "dbFullpathIdx:" + dbFullpathIdx);
            Log.v("FileListSQLiteOpenHelper", "inputFullpathIdx:" + inputFullpathIdx);
            // Match input rows to database rows by full path; over_cur_pos holds the matching database row or -1.
            int compare_cur;
            // Both branches may compare every db row with every input row, but they handle
            // duplicate full paths differently. Here each db row writes to the first input row it
            // matches, so a later duplicate db row overwrites an earlier one, and extra input
            // duplicates stay -1 and get inserted. The else branch gives each input row its first
            // matching db row.
            if(db.getCount() <= input.getCount()) {
                db.moveToPrevious();

                for(compare_cur = 0; compare_cur < db.getCount(); ++compare_cur) {
                    db.moveToPosition(compare_cur);
                    String dbFullpath = db.getString(dbFullpathIdx);

                    for(x = 0; x < input.getCount(); ++x) {
                        input.moveToPosition(x);
                        if(dbFullpath.equalsIgnoreCase(input.getString(inputFullpathIdx))) {
                            over_cur_pos[x] = compare_cur;
                            break;
                        }
                    }
                }
            } else {
                db.moveToPrevious();

                for(compare_cur = 0; compare_cur < input.getCount(); ++compare_cur) {
                    input.moveToPosition(compare_cur);
                    String inputFullpath = input.getString(inputFullpathIdx);

                    for(x = 0; x < db.getCount(); ++x) {
                        db.moveToPosition(x);
                        if(inputFullpath.equalsIgnoreCase(db.getString(dbFullpathIdx))) {
                            over_cur_pos[compare_cur] = x;
                            break;
                        }
                    }
                }
            }

            Log.v("FileListSQLiteOpenHelper", "sync  3:" + (System.currentTimeMillis() - startTime));
            startTime = System.currentTimeMillis();
            MatrixCursor insertCursor = new MatrixCursor(this.QUERY_COLUMNS);
            int pathIdx = input.getColumnIndex(this.QUERY_COLUMNS[1]);
            int fullpathIdx = input.getColumnIndex(this.QUERY_COLUMNS[2]);
            int mimeIdx = input.getColumnIndex(this.QUERY_COLUMNS[3]);
            int filenameIdx = input.getColumnIndex(this.QUERY_COLUMNS[4]);
            int createtimeIdx = input.getColumnIndex(this.QUERY_COLUMNS[5]);
            int modifytimeIdx = input.getColumnIndex(this.QUERY_COLUMNS[6]);

            // Unmatched input rows are copied into insertCursor with _id left null, while matched
            // rows only clear their db row's stale flag.
            for(x = 0; x < over_cur_pos.length; ++x) {
                compare_cur = over_cur_pos[x];
                if(compare_cur == -1) {
                    input.moveToPosition(x);
                    Object[] insertRow = new Object[this.QUERY_COLUMNS.length];
                    if(pathIdx != -1) {
                        insertRow[1] = input.getString(pathIdx);
                    }

                    if(fullpathIdx != -1) {
                        insertRow[2] = input.getString(fullpathIdx);
                    }

                    if(mimeIdx != -1 && insertRow[2] != null) {
                        // The type is the media type (1001-1006) of the full path's extension,
                        // not copied from input, the code the per-type queries ask for. It is
                        // set only when input has a type_mime column.
                        insertRow[3] = FileUtils.getMediaType((String)insertRow[2]);
                    }

                    if(filenameIdx != -1) {
                        insertRow[4] = input.getString(filenameIdx);
                    }

                    if(createtimeIdx != -1) {
                        insertRow[5] = Long.valueOf(input.getLong(createtimeIdx));
                    }

                    if(modifytimeIdx != -1) {
                        insertRow[6] = Long.valueOf(input.getLong(modifytimeIdx));
                    }

                    insertCursor.addRow(insertRow);
                } else {
                    // Example: input paths {A, B, C} and db paths {C, A} give over_cur_pos {1, -1,
                    // 0}, so B is inserted, both db rows are cleared and nothing is deleted.
                    isOverDBrow[compare_cur] = false;
                }
            }

            Log.v("FileListSQLiteOpenHelper", "InputForInsert getCount:" + insertCursor.getCount());
            Log.v("FileListSQLiteOpenHelper", "sync  4:" + (System.currentTimeMillis() - startTime));
            startTime = System.currentTimeMillis();
            // insert runs before delete and each uses its own transaction, so an exception during
            // delete leaves the new rows in place.
            this.insert(insertCursor);
            Log.v("FileListSQLiteOpenHelper", "sync  5:" + (System.currentTimeMillis() - startTime));
            startTime = System.currentTimeMillis();
            insertCursor.close();
            Log.v("FileListSQLiteOpenHelper", "sync  6:" + (System.currentTimeMillis() - startTime));
            startTime = System.currentTimeMillis();
            MatrixCursor deleteCursor = new MatrixCursor(this.QUERY_COLUMNS);
            int _idIdx = db.getColumnIndex(this.QUERY_COLUMNS[0]);

            // Flagged rows have no matching file in input. Only their _id is filled, because
            // delete reads nothing else.
            for(x = 0; x < isOverDBrow.length; ++x) {
                if(isOverDBrow[x]) {
                    db.moveToPosition(x);
                    Object[] row = new Object[this.QUERY_COLUMNS.length];
                    if(_idIdx != -1) {
                        row[0] = Integer.valueOf(db.getInt(_idIdx));
                    }

                    Log.v("FileListSQLiteOpenHelper", "delete file:" + db.getString(fullpathIdx));
                    deleteCursor.addRow(row);
                }
            }

            Log.v("FileListSQLiteOpenHelper", "InputForDel getCount:" + deleteCursor.getCount());
            Log.v("FileListSQLiteOpenHelper", "sync  7:" + (System.currentTimeMillis() - startTime));
            startTime = System.currentTimeMillis();
            // deleteCursor is fresh and positioned before its first row, so delete removes every
            // flagged row.
            this.delete(deleteCursor);
            Log.v("FileListSQLiteOpenHelper", "sync  8:" + (System.currentTimeMillis() - startTime));
            startTime = System.currentTimeMillis();
            deleteCursor.close();
            Log.v("FileListSQLiteOpenHelper", "sync  9:" + (System.currentTimeMillis() - startTime));
        } catch (Exception ignored) {
        } finally {
            if(db != null) {
                // Only the in-memory copy is closed; input belongs to the caller and stays open.
                db.close();
            }

        }

    }
}
