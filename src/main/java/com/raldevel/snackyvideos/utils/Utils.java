/*
 * Holds the ad placement ids and a connectivity check. The check counts the device as online only
 * when an active network exists and reports itself connected.
 */
package com.raldevel.snackyvideos.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class Utils {
    /**
     * Ad placement ids handed to the ad service.
     */
    public static String FB_Native = "native_placement_id";
    public static String FB_Intertitial = "interstitial_placement_id";

    public static boolean isOnline(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no active network, which counts as
        // offline.
        return networkInfo != null && networkInfo.isConnected();
    }
}
