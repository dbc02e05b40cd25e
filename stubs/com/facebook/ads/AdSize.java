/* Stand-in for the Facebook Audience Network SDK (ad service): plain placeholder ads, no network. */
package com.facebook.ads;

public enum AdSize {
    BANNER_HEIGHT_50
}
