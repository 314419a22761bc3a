// Stand-in for com.huawei.hms.location.FusedLocationProviderClient of Huawei HMS Core (not served by
// any registry). Own code: with no HMS Core there is no fused location, so every request fails with
// an exception; removing updates succeeds, as nothing is registered.
package com.huawei.hms.location;

import android.app.PendingIntent;
import android.location.Location;
import android.os.Looper;

import com.huawei.hmf.tasks.Task;

public class FusedLocationProviderClient {
    static Exception unavailable() {
        return new Exception("HMS Core is not available");
    }

    public Task<Location> getLastLocation() {
        return Task.forException(unavailable());
    }

    public Task<Void> requestLocationUpdates(LocationRequest request, PendingIntent callbackIntent) {
        return Task.forException(unavailable());
    }

    public Task<Void> requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper) {
        return Task.forException(unavailable());
    }

    public Task<Void> removeLocationUpdates(PendingIntent callbackIntent) {
        return Task.forResult(null);
    }

    public Task<Void> removeLocationUpdates(LocationCallback callback) {
        return Task.forResult(null);
    }
}
