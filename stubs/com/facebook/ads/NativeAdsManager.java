/* Stand-in for the Facebook Audience Network SDK (ad service): hands out placeholder native ads once loaded. */
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class NativeAdsManager {
    private final Context context;
    private final String placementId;
    private boolean loaded;

    public NativeAdsManager(Context context, String placementId, int numAdsRequested) {
        this.context = context;
        this.placementId = placementId;
    }

    public void loadAds() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loaded = true;
            }
        });
    }

    /** Null until the ads have loaded. */
    public NativeAd nextNativeAd() {
        return loaded ? new NativeAd(context, placementId) : null;
    }
}
