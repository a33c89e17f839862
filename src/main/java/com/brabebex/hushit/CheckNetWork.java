/*
 * Tells whether the device has a connected active network, using the platform ConnectivityManager.
 */
package com.brabebex.hushit;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class CheckNetWork {

    /**
     * True when a network is connected.
     */
    public static boolean CheckNetWork(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Returns null when no network is active.
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // Null network info, as when offline, counts as not connected.
        return networkInfo != null && networkInfo.isConnected();
    }
}
