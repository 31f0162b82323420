/*
 * Opens folder_info.db, whose dir_name table maps a folder path, its primary key, to a name. Each
 * construction copies the bundled raw resource over the file in the databases directory before any
 * getReadableDatabase or getWritableDatabase call opens it. The bundled rows are therefore what
 * the helper reads.
 */
package com.dq.filemanager.providers;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.lwc.folder.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FolderInfoDBHelper extends SQLiteOpenHelper{
    /**
     * The app's databases directory, where SQLiteOpenHelper opens DATABASE_NAME, so the copy is
     * the file that gets used.
     */
    public final String dbDirPath;
    public final static int DATABASE_VERSION = 1;
    public static final String DATABASE_NAME = "folder_info.db";
    public static final String DB_TABLE = "dir_name";
    public static final String DB_COLUMN_PATH = "path";
    public static final String DB_COLUMN_NAME = "name";
    public static final String TAG = "FolderInfoDBHelper";

    public FolderInfoDBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        dbDirPath = context.getDatabasePath(DATABASE_NAME).getParent() + File.separator;
        copyDataBase(context);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // IF NOT EXISTS keeps the table and rows already present in the copied file.
        String sql = "CREATE TABLE IF NOT EXISTS " + DB_TABLE + " (" + DB_COLUMN_PATH + " TEXT PRIMARY KEY, " + DB_COLUMN_NAME + " TEXT)";
        db.execSQL(sql);
    }
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + DB_TABLE);
        onCreate(db);
    }

    // Copies the bundled folder_info database from the raw resources into the databases directory.
    private void copyDataBase(Context context){
        File dbDir = new File(dbDirPath);
        if(!dbDir.exists()){
            // mkdir creates only the last directory level.
            dbDir.mkdir();
        }
        InputStream ins = null;
        FileOutputStream fos = null;
        try{
            ins = context.getResources().openRawResource(R.raw.folder_info);
            // FileOutputStream truncates an existing file, so changes written since the last
            // construction are replaced by the bundled copy.
            fos = new FileOutputStream(dbDirPath + DATABASE_NAME);
            byte[] buffer = new byte[1024];
            int len = 0;
            while (( len = ins.read(buffer)) > 0) {
                fos.write(buffer, 0, len);
            }
        } catch (IOException e){
            // A failed copy is only logged, and the constructor still returns normally.
            Log.e(TAG, "Copy database exception is " + e.toString());
        }finally {
            try{
                if(ins != null){
                    ins.close();
                }
                if( fos != null){
                    fos.close();
                }
            }catch (IOException e){
                e.printStackTrace();
            }

        }
     }
}
