/*
 * Runs as a background job that asks Google Play services for the advertising ID and stores it
 * into the given DeviceInfo's adId field. DeviceInfo starts it on a new thread when adId is empty,
 * so the value arrives some time after the DeviceInfo constructor has returned.
 */
package app.common;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;

import org.xutils.common.util.LogUtil;

public class AdIdFetcher implements Runnable {

    public final DeviceInfo deviceInfo;
    public AdIdFetcher(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    @Override
    public void run() {
        try {
            // This call blocks while it talks to Play services, which is why it runs off the
            // caller's thread; any failure is only logged and adId keeps its old value.
            AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(deviceInfo.context);
            if (adInfo != null) {
                deviceInfo.adId = adInfo.getId();
            }

            // Logs even when adInfo was null, in which case adId is unchanged.
            LogUtil.e("Thread | gaid--->" + deviceInfo.adId);
        } catch (IOException | GooglePlayServicesNotAvailableException | GooglePlayServicesRepairableException e) {
            LogUtil.e(e.getMessage(), e);
        } catch (Exception e) {
            LogUtil.e(e.getMessage(), e);
        }
    }
}
