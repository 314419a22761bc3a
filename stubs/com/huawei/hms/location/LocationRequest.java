// Stand-in for com.huawei.hms.location.LocationRequest of Huawei HMS Core (not served by any
// registry): the request parameters the app sets, kept as given.
package com.huawei.hms.location;

public class LocationRequest {
    public static final int PRIORITY_HIGH_ACCURACY = 100;
    public static final int PRIORITY_BALANCED_POWER_ACCURACY = 102;
    public static final int PRIORITY_LOW_POWER = 104;

    private int priority = PRIORITY_BALANCED_POWER_ACCURACY;
    private long interval;
    private long fastestInterval;
    private float smallestDisplacement;
    private long expirationDuration = Long.MAX_VALUE;

    public static LocationRequest create() {
        return new LocationRequest();
    }

    public LocationRequest setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    public LocationRequest setInterval(long millis) {
        this.interval = millis;
        return this;
    }

    public LocationRequest setFastestInterval(long millis) {
        this.fastestInterval = millis;
        return this;
    }

    public LocationRequest setSmallestDisplacement(float meters) {
        this.smallestDisplacement = meters;
        return this;
    }

    public LocationRequest setExpirationDuration(long millis) {
        this.expirationDuration = millis;
        return this;
    }
}
