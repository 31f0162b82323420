/*
 * Logs ad load success, and the failure code on load errors, under the "wcl2" tag; the open,
 * close, click and leave-application callbacks are accepted and do nothing.
 */
package app.filebrowser.list;

import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

public class AdLoadListener extends AdListener {
    public AdLoadListener(NavigationFragment ignore) {
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        // Only the numeric error code is logged, not the message.
        Log.e("wcl2", "onAdFailedToLoad " + loadAdError.getCode());
    }

    @Override
    public void onAdLoaded() {
        Log.e("wcl2", "onAdLoaded");
    }

    @Override
    public void onAdOpened() {
    }

    @Override
    public void onAdClosed() {
    }

    @Override
    public void onAdClicked() {
    }

    @Override
    public void onAdLeftApplication() {
    }
}
