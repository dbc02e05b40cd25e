/*
 * Answers whether a Wi-Fi or mobile network is connected by walking every network that the system
 * connectivity service lists. It keeps the context given at construction and looks the service up
 * again on each check. The video fragments call it before they request their lists.
 */
package com.elrinix.DailyVideoStatus.Api;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ServiceManager {
    private Context context;

    public ServiceManager(Context context) {
        this.context = context;
    }

    public boolean isNetworkAvailable() {

        boolean isWifiPresent = false;

        boolean isMobileDataPresent = false;

        ConnectivityManager connectivityManager = getConnectivityManagerInstance(this.context);

        NetworkInfo[] activeNetworkInfo = connectivityManager.getAllNetworkInfo();

        // If no array comes back, both flags stay false and the check reports no network.
        if (activeNetworkInfo != null) {

            for (NetworkInfo info : activeNetworkInfo) {

                if (info.getType() == ConnectivityManager.TYPE_WIFI) {

                    // A network counts only when it is both connected and available.
                    if (info.isConnected() && info.isAvailable()) {

                        isWifiPresent = true;
                    }
                }

                if (info.getType() == ConnectivityManager.TYPE_MOBILE) {

                    if (info.isConnected() && info.isAvailable()) {

                        isMobileDataPresent = true;
                    }
                }
            }
        }
        // Either type is enough: Wi-Fi connected with mobile off gives true || false, which is
        // true. Networks of other types never set a flag.
        return isWifiPresent || isMobileDataPresent;
    }

    private ConnectivityManager getConnectivityManagerInstance(Context context) {

        return (ConnectivityManager
                ) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }
}
