/*
 * Keeps one native ad and one banner in static fields built on the context that App stores at
 * start. Each load replaces its field and reports the ad only if it says it is loaded, and destroy
 * releases both.
 */
package lockscreen.zipper;

import android.content.Context;

import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdView;

/**
 * Loads the home screen's native ad and banner, and releases them.
 */
public class AdManager {
    static Context context;
    static NativeAd nativeAd;
    static AdView bannerAd;

    public static void loadNative(AdCallback callback) {
        nativeAd = new NativeAd(context);
        nativeAd.loadAd();
        // The loaded check runs once, straight after loadAd returns, so the callback gets either
        // this ad or null.
        callback.onAdLoaded(nativeAd.isAdLoaded() ? nativeAd : null);
    }

    public static void loadBanner(AdCallback callback) {
        bannerAd = new AdView(context);
        bannerAd.loadAd();
        callback.onAdLoaded(bannerAd.isAdLoaded() ? bannerAd : null);
    }

    public static void destroy() {
        if (nativeAd != null)
            nativeAd.destroy();
        if (bannerAd != null)
            bannerAd.destroy();
        // Clearing both fields makes a second destroy call do nothing.
        nativeAd = null;
        bannerAd = null;
    }
}
