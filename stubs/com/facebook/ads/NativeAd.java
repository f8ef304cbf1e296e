// Stand-in for Facebook Audience Network's NativeAd: an ad service is not rebuilt here. Like the
// SDK without its server it loads no ad, unless a test hands one in with fill.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

import java.util.List;

public class NativeAd {
    static String[] next;
    String[] texts;

    public NativeAd(Context context) {
    }

    // The texts of the ad that the next load delivers; callToAction may be null
    public static void fill(String advertiserName, String body, String socialContext, String callToAction, String sponsored) {
        next = new String[]{advertiserName, body, socialContext, callToAction, sponsored};
    }

    public void loadAd() {
        texts = next;
        next = null;
    }

    public boolean isAdLoaded() {
        return texts != null;
    }

    public String getAdvertiserName() {
        return texts[0];
    }

    public String getAdBodyText() {
        return texts[1];
    }

    public String getAdSocialContext() {
        return texts[2];
    }

    public boolean hasCallToAction() {
        return texts[3] != null;
    }

    public String getAdCallToAction() {
        return texts[3];
    }

    public String getSponsoredTranslation() {
        return texts[4];
    }

    public void registerViewForInteraction(View view, MediaView mediaView, AdIconView iconView, List<View> clickableViews) {
    }

    public void unregisterView() {
    }

    public void destroy() {
        texts = null;
    }
}
