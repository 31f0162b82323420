/*
 * Holds one app's package name, label and icon, all set once by the constructor;
 * CacheStatsObserver builds one for each package that has cache.
 */
package app.model3;

import android.graphics.drawable.Drawable;

public class AppItem {
    public String packageName;
    public String appLabel;
    public Drawable icon;
    public AppItem(String packageName,String appLabel,Drawable icon,long size){
        this.packageName=packageName;
        this.appLabel=appLabel;
        this.icon=icon;
    }
}
