/* Stand-in for the Facebook Audience Network SDK (ad service): a banner that shows a placeholder text. */
package com.facebook.ads;

import android.content.Context;
import android.widget.TextView;

public class AdView extends TextView implements Ad {
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public void loadAd() {
        setText("Ad");
    }
}
