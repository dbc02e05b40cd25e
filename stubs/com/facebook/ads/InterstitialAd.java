/*
 * Stand-in for the Facebook Audience Network SDK (ad service): loadAd reports "loaded" by a post to
 * the main looper; show reports the ad displayed and then dismissed.
 */
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad {
    private InterstitialAdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loaded = true;
                listener.onAdLoaded(InterstitialAd.this);
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public void show() {
        loaded = false;
        listener.onInterstitialDisplayed(this);
        listener.onInterstitialDismissed(this);
    }
}
