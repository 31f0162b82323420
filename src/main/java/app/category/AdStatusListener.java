/*
 * Banner ad callbacks for the category screen. Only successful loads and load failures are logged,
 * the latter with the error's code; opening, closing, leaving the app and clicks do nothing. The
 * fragment passed in is not kept.
 */
package app.category;

import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

public class AdStatusListener extends AdListener {

    public AdStatusListener(CategoryFragment categoryFragment) {
        super();
    }

    @Override
    public void onAdLoaded() {
        Log.e("wcl", "onAdLoaded");
    }

    @Override
    public void onAdFailedToLoad(LoadAdError errorCode) {
        Log.e("wcl", "onAdFailedToLoad " + errorCode.getCode());
    }

    @Override
    public void onAdOpened() {
    }

    @Override
    public void onAdClosed() {
    }

    @Override
    public void onAdLeftApplication() {
    }

    @Override
    public void onAdClicked() {

    }
}
