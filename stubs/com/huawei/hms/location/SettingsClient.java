// Stand-in for com.huawei.hms.location.SettingsClient of Huawei HMS Core (not served by any registry).
// Own code: with no HMS Core the settings check fails (not resolvable), so callers treat location as off.
package com.huawei.hms.location;

import com.huawei.hmf.tasks.Task;

public class SettingsClient {
    public Task<LocationSettingsResponse> checkLocationSettings(LocationSettingsRequest request) {
        // Always fails, unlike the library's real check.
        return Task.forException(FusedLocationProviderClient.unavailable());
    }
}
