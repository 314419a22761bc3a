// Stand-in for com.huawei.hms.location.LocationServices of Huawei HMS Core (not served by any
// registry). Own code: the clients it hands out have no HMS Core behind them (see their files).
package com.huawei.hms.location;

import android.content.Context;

public class LocationServices {
    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return new FusedLocationProviderClient();
    }

    public static SettingsClient getSettingsClient(Context context) {
        return new SettingsClient();
    }
}
