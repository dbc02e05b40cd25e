/*
 * Broadcast receiver that checks connectivity on every broadcast it receives. It writes a debug
 * log line when ServiceManager finds a connected Wi-Fi or mobile network, and does nothing
 * otherwise.
 */
package com.elrinix.DailyVideoStatus.Api;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class NetworkChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, final Intent intent) {

        if(checkInternet(context))
        {
            Log.d("Message", "Network Available Do operations");
        }
        }


    /**
     * Returns ServiceManager's answer unchanged, building a new manager on each call.
     */
    boolean checkInternet(Context context)
    {
        ServiceManager serviceManager=new ServiceManager(context);
        if(serviceManager.isNetworkAvailable())
        {
            return true;
        }else {
            return false;
        }
    }
}
