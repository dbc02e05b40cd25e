/* Stand-in for the Appnext ad SDK (ad service): plain placeholder, no network. */
package com.appnext.base;

import android.content.Context;

public class Appnext {
    public static void init(Context context) {
    }
}
