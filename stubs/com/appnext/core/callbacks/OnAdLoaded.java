/* Stand-in for the Appnext ad SDK (ad service): plain placeholder, no network. */
package com.appnext.core.callbacks;

public interface OnAdLoaded {
    void adLoaded(String placementID);
}
