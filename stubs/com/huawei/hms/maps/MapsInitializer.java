// Stand-in for com.huawei.hms.maps.MapsInitializer of Huawei Map Kit (not served by any registry). Own
// code: with no HMS Core there is no map engine to load; the context is kept.
package com.huawei.hms.maps;

import android.content.Context;

public final class MapsInitializer {
    private static Context context;

    private MapsInitializer() {
    }

    public static void initialize(Context context) {
        MapsInitializer.context = context.getApplicationContext();
    }
}
