/*
 * Plain data holder for one installed app: icon, label, package name, version, size, uid, and
 * flags for storage location and user install, all set directly by callers.
 */
package app.model3;

import android.graphics.drawable.Drawable;

import java.util.UUID;

/*程序信息类；主要数据有程序图标、名称、包名、版本号和大小*/
public class AppInfo {

    public Drawable appIcon;
    public String appName;
    public String packname;
    public String version;

    public long pkgSize;
    public int uid;
    public boolean inRom;
    public boolean userApp;

    public UUID uuid;

    /**
     * Lists every field except uuid, and the icon appears through Drawable's own toString.
     */
    @Override
    public String toString() {
        return "AppInfo{" +
                "appIcon=" + appIcon +
                ", appName='" + appName + '\'' +
                ", packname='" + packname + '\'' +
                ", version='" + version + '\'' +
                ", pkgSize=" + pkgSize +
                ", uid=" + uid +
                ", inRom=" + inRom +
                ", userApp=" + userApp +
                '}';
    }
}
