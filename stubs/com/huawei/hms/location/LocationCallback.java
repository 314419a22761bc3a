// Stand-in for com.huawei.hms.location.LocationCallback of Huawei HMS Core (not served by any registry).
package com.huawei.hms.location;

public class LocationCallback {
    public void onLocationResult(LocationResult locationResult) {
    }
}
