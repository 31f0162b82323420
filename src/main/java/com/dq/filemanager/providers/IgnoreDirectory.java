package com.dq.filemanager.providers;

import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class IgnoreDirectory {
    public static List<String> IgnoreDirPathMap = new ArrayList<String>();
    public static List<String> IgnoreDirNameMap = new ArrayList<String>();

    static {
        // The trailing separator matches the getPath() + separator comparison in isNeedIgnore.
        // Case is ignored, so "Android/data" also matches.
        IgnoreDirPathMap.add(Environment.getExternalStorageDirectory() +"/android/data/");
        IgnoreDirNameMap.add("cache");
        IgnoreDirNameMap.add("mtklog");
    }
    // Hidden entries, the listed directories and directories with the listed names are skipped.
    public static boolean isNeedIgnore(File file){
        // Any dot-prefixed component ignores the entry, for example "/sdcard/.thumbs/a.jpg". A dot
        // inside "a.jpg" alone does not.
        if(file.getPath().indexOf("/.") != -1){
            return true;
        }
        for(String ignorePath:IgnoreDirPathMap){
            // File paths carry no trailing separator, the ignored paths do.
            if(ignorePath.equalsIgnoreCase(file.getPath() + File.separator)){
                return true;
            }
        }
        for(String ignoreName:IgnoreDirNameMap){
            if(ignoreName.equalsIgnoreCase(file.getName())){
                return true;
            }
        }
        return false;
    }
}
