// Stand-in for Google Mobile Ads' banner AdView: an ad service is not rebuilt here. Like the SDK
// without its server it loads no banner, unless a test hands one in with fill.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    static boolean next;
    boolean loaded;

    public AdView(Context context) {
        super(context);
    }

    // The next load delivers a banner
    public static void fill() {
        next = true;
    }

    public void loadAd() {
        loaded = next;
        next = false;
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public void destroy() {
        loaded = false;
    }
}
