/*
 * Stand-in for the Facebook Audience Network SDK (ad service): a native ad with placeholder texts.
 * loadAd reports "loaded" by a post to the main looper, never from inside loadAd itself.
 */
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.List;

public class NativeAd implements Ad {
    private NativeAdListener listener;

    public NativeAd(Context context, String placementId) {
    }

    public void setAdListener(NativeAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onAdLoaded(NativeAd.this);
            }
        });
    }

    public String getAdvertiserName() {
        return "Sample Advertiser";
    }

    public String getAdBodyText() {
        return "Sample ad text";
    }

    public String getAdSocialContext() {
        return "Sample social context";
    }

    public boolean hasCallToAction() {
        return true;
    }

    public String getAdCallToAction() {
        return "Learn More";
    }

    public String getSponsoredTranslation() {
        return "Sponsored";
    }

    public void registerViewForInteraction(View view, MediaView mediaView, AdIconView adIconView, List<View> clickableViews) {
    }
}
