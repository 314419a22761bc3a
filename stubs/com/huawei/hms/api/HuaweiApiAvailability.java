// Stand-in for com.huawei.hms.api.HuaweiApiAvailability of Huawei HMS Core (not served by any
// registry). Own code: this build carries no HMS Core, so every device reports it as missing and the
// app takes its Google or plain-Android paths.
package com.huawei.hms.api;

import android.content.Context;

public class HuaweiApiAvailability {
    private static final HuaweiApiAvailability INSTANCE = new HuaweiApiAvailability();

    public static HuaweiApiAvailability getInstance() {
        return INSTANCE;
    }

    /** Always {@link ConnectionResult#SERVICE_MISSING}. */
    public int isHuaweiMobileServicesAvailable(Context context) {
        return ConnectionResult.SERVICE_MISSING;
    }
}
