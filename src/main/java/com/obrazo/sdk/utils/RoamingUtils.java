/*
 * Gathers four separate roaming signals and returns them together in RoamingData without combining
 * them. Service state and display info come from fields cached on the TelephonyHelper singleton,
 * so they reflect whatever it last recorded. Any missing source counts as not roaming.
 */
package com.obrazo.sdk.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Build;
import android.telephony.ServiceState;
import android.telephony.TelephonyDisplayInfo;
import android.telephony.TelephonyManager;

public final class RoamingUtils {

    private RoamingUtils() {}

    public static RoamingData detectRoaming(Context context) {

        TelephonyManager telephonyManager = TrackingHelper.getInstance().getTelephonyManager(context);
        ServiceState serviceState = TelephonyHelper.getInstance().serviceState;

        boolean byServiceState = serviceState != null && serviceState.getRoaming();
        boolean byTelephony = telephonyManager != null && telephonyManager.isNetworkRoaming();
        boolean byConnectivity = RoamingUtils.isConnectivityRoaming(context);
        boolean byTelephonyDisplay = RoamingUtils.isTelephonyDisplayRoaming();

        return new RoamingData(byServiceState, byTelephony, byConnectivity,byTelephonyDisplay);
    }

    private static boolean isConnectivityRoaming(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager or no active network gives false.
        return cm != null
                && cm.getActiveNetworkInfo() != null
                && cm.getActiveNetworkInfo().isRoaming();
    }

    private static boolean isTelephonyDisplayRoaming() {
        // TelephonyDisplayInfo.isRoaming exists only from API 34, so older devices report false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            TelephonyDisplayInfo info = TelephonyHelper.getInstance().telephonyDisplayInfo;
            return info != null && info.isRoaming();
        }
        return false;
    }
}
