/*
 * Collects identifiers and properties of the device and app into public fields, all filled in one
 * pass by the constructor. Each value is read in its own try block, so a failure only logs and
 * leaves that one field at its default while the rest continue. The telephony values go through
 * getTelephonyManager, which caches the service, and adId is filled later by an AdIdFetcher thread
 * that writes back into this object. The constructor can block for about fifteen seconds when it
 * has to switch Wi-Fi on to read the MAC address.
 */
package app.common;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import app.helper.MediaScanHelper;

import java.util.Locale;
import java.util.UUID;

import org.xutils.common.util.LogUtil;

public class DeviceInfo {

    public static DeviceInfo instance;
    public String uuid;// UUID

    public String imei;// IMEI

    public String imsi;// IMSI

    public int sdkVersion;// sdk version

    public String simSerialNumber;// SIM serial number

    public String serial;// serial number, never filled in


    public TelephonyManager telephonyManager = null;// mobile phone network

    public String channelId; // Channel id

    public String localeTag;// Language, country

    public String macAddress = null; // MacAddress

    public String versionName; // Version name

    public Integer versionCode; // Version code

    public String screenSize = null; // Resolution

    public String adId = null; //GAID

    public Context context = null;

    /**
     * With a null context nothing is read and every field keeps its default, so callers must check
     * fields for null.
     */
    public DeviceInfo(Context mContext) {
        if (mContext == null) {
            LogUtil.e("MobileUtils mContext is null   error!");
            return;
        }
        this.context = mContext;
        getTelephonyManager();
        try {
            if (TextUtils.isEmpty(this.channelId)) {
                // The channel id comes from the app's manifest meta-data as an int turned into
                // text; a missing key gives "0" because Bundle.getInt defaults to 0, and missing
                // meta-data throws and is caught, leaving channelId null.
                this.channelId = "" + this.context.getPackageManager().getApplicationInfo(this.context.getPackageName(), PackageManager.GET_META_DATA).metaData.getInt("PYChannelId");
            }
        } catch (Exception e) {
            LogUtil.e(e.getMessage(), e);
        }
        try {
            if (TextUtils.isEmpty(this.imei)) {
                // IMEI, IMSI and SIM serial are read only when MediaScanHelper.hasPermission(READ_PHONE_STATE) returns true.
                // Otherwise they stay null.
                if (MediaScanHelper.hasPermission(Manifest.permission.READ_PHONE_STATE)) {
                    this.imei = getTelephonyManager().getDeviceId();
                }
            }
        } catch (Exception e) {
            LogUtil.e(e.getMessage(), e);
        }
        try {
            if (TextUtils.isEmpty(this.imsi)) {
                // Same permission gate as the IMEI; without it imsi stays null.
                if (MediaScanHelper.hasPermission(Manifest.permission.READ_PHONE_STATE)) {
                    this.imsi = getTelephonyManager().getSubscriberId();
                }
            }
        } catch (Exception e) {
            LogUtil.e(e.getMessage(), e);
        }
        try {
            if (this.sdkVersion <= 0) {
                // Build.VERSION.SDK is the API level as text, for example "28" parses to 28.
                this.sdkVersion = Integer.parseInt(android.os.Build.VERSION.SDK);
            }
        } catch (Exception e) {
            LogUtil.e(e.getMessage(), e);
        }
        try {
            if (TextUtils.isEmpty(this.simSerialNumber)) {
                if (MediaScanHelper.hasPermission(Manifest.permission.READ_PHONE_STATE)) {
                    this.simSerialNumber = getTelephonyManager().getSimSerialNumber();
                }
            }
        } catch (Exception e) {
            LogUtil.e(e.getMessage(), e);
        }
        try {
            TextUtils.isEmpty(this.serial);
        } catch (Exception e) {
            LogUtil.e(e.getMessage(), e);
        }
        try {
            if (TextUtils.isEmpty(this.uuid)) {
                // The UUID is kept in the private "Myfile_oc" preferences under "uuid", so every
                // later DeviceInfo in the same install reads back the same value instead of a new
                // random one.
                SharedPreferences settings = this.context.getSharedPreferences("Myfile_oc", Context.MODE_PRIVATE);
                this.uuid = settings.getString("uuid", null);
                if (this.uuid == null || "".equals(this.uuid)) {
                    this.uuid = UUID.randomUUID().toString();
                    if (!TextUtils.isEmpty(this.uuid)) {
                        // commit writes synchronously, so the value is on disk before the
                        // constructor goes on.
                        this.context.getSharedPreferences("Myfile_oc", Context.MODE_PRIVATE).edit().putString("uuid", this.uuid).commit();
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.e(e.getMessage(), e);
        }
        try {
            if (TextUtils.isEmpty(this.localeTag)) {
                // Joins language and country with a dash, for example "en" and "US" give "en-US";
                // with no country the result ends in "-".
                this.localeTag = Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry();
            }
        } catch (Exception e) {
            LogUtil.e(e.getMessage(), e);
        }
        try {
            if (TextUtils.isEmpty(this.macAddress)) {
                WifiInfo wifiInfo = null;
                // wifi is only dereferenced later when wifiInfo is non-null, which in turn
                // requires wifi to be non-null.
                WifiManager wifi = (WifiManager) this.context.getSystemService(Context.WIFI_SERVICE);
                if (wifi != null) {
                    wifiInfo = wifi.getConnectionInfo();
                }
                if (wifiInfo != null) {
                    this.macAddress = wifiInfo.getMacAddress();
                    if (this.macAddress == "" || this.macAddress == null) {
                        // The current Wi-Fi state is saved so it can be restored after the retry.
                        boolean defaultMode = wifi.isWifiEnabled();
                        wifi.setWifiEnabled(true);
                        if (defaultMode == false) {
                            try {
                                // Waits fifteen seconds with Wi-Fi on before switching it back
                                // off, and this wait runs on whatever thread built the DeviceInfo.
                                Thread.sleep(15000);
                            } catch (InterruptedException e) {
                                LogUtil.e(e.getMessage(), e);
                            }
                            wifi.setWifiEnabled(false);
                        }

                        // Looks the Wi-Fi service up again and re-reads the connection info to get
                        // a second try at the MAC address.
                        WifiManager wifiManager = (WifiManager) this.context.getSystemService(Context.WIFI_SERVICE);
                        WifiInfo retryInfo = null;
                        if (wifiManager != null) {
                            retryInfo = wifiManager.getConnectionInfo();
                        }
                        if (retryInfo != null) {
                            this.macAddress = retryInfo.getMacAddress();
                        }
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.e(e.getMessage(), e);
        }
        try {
            if (TextUtils.isEmpty(this.screenSize)) {
                DisplayMetrics dm = this.context.getApplicationContext().getResources().getDisplayMetrics();
                // Built as width, "X", height in pixels, for example 1080 and 1920 give
                // "1080X1920".
                this.screenSize = dm.widthPixels + "X" + dm.heightPixels;
            }
        } catch (Exception e) {
            LogUtil.e(e.getMessage(), e);
        }
        try {
            if (TextUtils.isEmpty(this.versionName)) {
                PackageInfo packageInfo = this.context.getPackageManager().getPackageInfo(this.context.getPackageName(), 0);
                this.versionName = packageInfo.versionName;
            }
        } catch (Exception e) {
            LogUtil.e(e.getMessage(), e);
        }
        try {
            if (this.versionCode == null) {
                PackageInfo packageInfo = this.context.getPackageManager().getPackageInfo(this.context.getPackageName(), 0);
                // versionCode is an Integer, so null rather than zero marks it as not yet read.
                this.versionCode = packageInfo.versionCode;
            }
        } catch (Exception e) {
            LogUtil.e(e.getMessage(), e);
        }

        if (TextUtils.isEmpty(adId)) {
            // The ID is fetched on a new thread that writes adId back into this object, so adId
            // may still be null right after construction.
            new Thread(new AdIdFetcher(this)).start();
        }

        // Because the fetch above runs asynchronously, this log may still show null.
        LogUtil.d("gaid--->" + adId);
    }

    /**
     * Creates the TelephonyManager on the first call and returns the cached one after that; if the
     * lookup throws, it returns null.
     */
    public final TelephonyManager getTelephonyManager() {
        try {
            if (this.telephonyManager == null) {
                this.telephonyManager = (TelephonyManager) this.context.getSystemService(Context.TELEPHONY_SERVICE);
            }
        } catch (Exception e) {
            LogUtil.e(e.getMessage(), e);
        }
        return this.telephonyManager;
    }


}
