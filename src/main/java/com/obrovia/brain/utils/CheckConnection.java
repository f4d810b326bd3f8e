/*
 * Reads the active network from ConnectivityManager and reports true only when one exists and is
 * connected.
 */
package com.obrovia.brain.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device has an active, connected network.
 */
public class CheckConnection {

    public static boolean isConnection(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no default network, and that case counts
        // as not connected.
        return networkInfo != null && networkInfo.isConnected();
    }
}
