/*
 * Holds whether the device declares the satellite telephony feature, fixed at construction, and
 * the last reported enabled state. The enabled state is null until the first report arrives.
 * Volatile makes main-thread callback writes visible to readers on other threads.
 */
package com.obrazo.sdk.utils;

import android.content.Context;

public final class SatelliteSupport {

    private final boolean isSatelliteSupported;
    private volatile Boolean isSatelliteEnabled;

    public SatelliteSupport(Context context) {
        this.isSatelliteSupported = context.getPackageManager()
                .hasSystemFeature("android.hardware.telephony.satellite");
    }

    public Boolean getIsSatelliteEnabled() {
        return isSatelliteEnabled;
    }

    public boolean getIsSatelliteSupported() {
        return isSatelliteSupported;
    }

    public void setIsSatelliteEnabled(Boolean isSatelliteEnabled) {
        this.isSatelliteEnabled = isSatelliteEnabled;
    }
}
