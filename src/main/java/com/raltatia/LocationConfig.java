/*
 * Immutable value holding fourteen location settings: freshness windows, new-location timeouts,
 * location request expiration, interval, fastest interval and update count, passive-request
 * limits, an age method, decimal precision and a caching freshness. The constructor stores each
 * argument with no checks. equals and hashCode walk all fourteen fields in constructor order, so
 * two configs are equal only when every field matches, and equal configs feed identical values
 * into the same hash steps.
 */
package com.raltatia;

import androidx.compose.animation.core.Animation;

public final class LocationConfig {
    public final long cachingFreshnessTimeInMillis;
    public final int decimalPlacesPrecision;
    public final long distanceFreshnessInMeters;
    public final long freshnessTimeInMillis;
    public final boolean isPassiveLocationEnabled;
    public final int locationAgeMethod;
    public final long locationRequestExpirationDurationMillis;
    public final int locationRequestNumberUpdates;
    public final long locationRequestUpdateFastestIntervalMillis;
    public final long locationRequestUpdateIntervalMillis;
    public final long newLocationForegroundTimeoutInMillis;
    public final long newLocationTimeoutInMillis;
    public final long passiveLocationRequestFastestIntervalMillis;
    public final long passiveLocationRequestSmallestDisplacementMeters;

    /**
     * Parameters come in a different order from the field declarations, and many adjacent ones are
     * longs. Callers must follow this positional order, because swapping two long arguments still
     * compiles and silently stores them in the wrong fields.
     */
    public LocationConfig(long freshnessTimeInMillis, long distanceFreshnessInMeters, long newLocationTimeoutInMillis,
            long newLocationForegroundTimeoutInMillis, long locationRequestExpirationDurationMillis,
            long locationRequestUpdateIntervalMillis, int locationRequestNumberUpdates,
            long locationRequestUpdateFastestIntervalMillis, boolean isPassiveLocationEnabled,
            long passiveLocationRequestFastestIntervalMillis, long passiveLocationRequestSmallestDisplacementMeters,
            int locationAgeMethod, int decimalPlacesPrecision, long cachingFreshnessTimeInMillis) {
        this.freshnessTimeInMillis = freshnessTimeInMillis;
        this.distanceFreshnessInMeters = distanceFreshnessInMeters;
        this.newLocationTimeoutInMillis = newLocationTimeoutInMillis;
        this.newLocationForegroundTimeoutInMillis = newLocationForegroundTimeoutInMillis;
        this.locationRequestExpirationDurationMillis = locationRequestExpirationDurationMillis;
        this.locationRequestUpdateIntervalMillis = locationRequestUpdateIntervalMillis;
        this.locationRequestNumberUpdates = locationRequestNumberUpdates;
        this.locationRequestUpdateFastestIntervalMillis = locationRequestUpdateFastestIntervalMillis;
        this.isPassiveLocationEnabled = isPassiveLocationEnabled;
        this.passiveLocationRequestFastestIntervalMillis = passiveLocationRequestFastestIntervalMillis;
        this.passiveLocationRequestSmallestDisplacementMeters = passiveLocationRequestSmallestDisplacementMeters;
        this.locationAgeMethod = locationAgeMethod;
        this.decimalPlacesPrecision = decimalPlacesPrecision;
        this.cachingFreshnessTimeInMillis = cachingFreshnessTimeInMillis;
    }

    /**
     * The instanceof test also rejects null and any other type, without a cast failure.
     */
    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof LocationConfig)) {
            return false;
        }
        LocationConfig other = (LocationConfig) obj;
        // Every field, the boolean included, is compared with ==, and a single mismatch gives
        // false. The order matches the constructor parameters and hashCode.
        return this.freshnessTimeInMillis == other.freshnessTimeInMillis && this.distanceFreshnessInMeters == other.distanceFreshnessInMeters && this.newLocationTimeoutInMillis == other.newLocationTimeoutInMillis && this.newLocationForegroundTimeoutInMillis == other.newLocationForegroundTimeoutInMillis && this.locationRequestExpirationDurationMillis == other.locationRequestExpirationDurationMillis && this.locationRequestUpdateIntervalMillis == other.locationRequestUpdateIntervalMillis && this.locationRequestNumberUpdates == other.locationRequestNumberUpdates && this.locationRequestUpdateFastestIntervalMillis == other.locationRequestUpdateFastestIntervalMillis && this.isPassiveLocationEnabled == other.isPassiveLocationEnabled && this.passiveLocationRequestFastestIntervalMillis == other.passiveLocationRequestFastestIntervalMillis && this.passiveLocationRequestSmallestDisplacementMeters == other.passiveLocationRequestSmallestDisplacementMeters && this.locationAgeMethod == other.locationAgeMethod && this.decimalPlacesPrecision == other.decimalPlacesPrecision && this.cachingFreshnessTimeInMillis == other.cachingFreshnessTimeInMillis;
    }

    @Override
    public final int hashCode() {
        // The first long is folded as freshness ^ (freshness >>> 32), the same fold Long.hashCode
        // uses, then cast to int and multiplied by 31. For example, 60000 has no high bits and
        // gives 60000 * 31 = 1860000, while 4294967299 (high word 1, low word 3) folds to 2 and
        // then gives 62.
        long freshness = this.freshnessTimeInMillis;
        // The running value goes through ContextHolder.combineHash five times, innermost first,
        // taking distance, the two new-location timeouts, expiration and update interval in that
        // order.
        int result = ContextHolder.combineHash(
                ContextHolder.combineHash(
                        ContextHolder.combineHash(
                                ContextHolder.combineHash(
                                        ContextHolder.combineHash(((int) (freshness ^ (freshness >>> 32))) * 31,
                                                this.distanceFreshnessInMeters),
                                        this.newLocationTimeoutInMillis),
                                this.newLocationForegroundTimeoutInMillis),
                        this.locationRequestExpirationDurationMillis),
                this.locationRequestUpdateIntervalMillis);
        // The int update count is added to the running result directly, and the sum is multiplied
        // by 31. The next four fields, the boolean among them, then pass through combineHash. All
        // int arithmetic here may overflow and wrap, which Java allows.
        result = ContextHolder.combineHash(
                ContextHolder.combineHash(
                        ContextHolder.combineHash(
                                ContextHolder.combineHash((this.locationRequestNumberUpdates + result) * 31,
                                        this.locationRequestUpdateFastestIntervalMillis),
                                this.isPassiveLocationEnabled),
                        this.passiveLocationRequestFastestIntervalMillis),
                this.passiveLocationRequestSmallestDisplacementMeters);
        // Int fields use the step (field + result) * 31; for example, result 10 with
        // locationAgeMethod 2 gives 372.
        result = (this.locationAgeMethod + result) * 31;
        result = (this.decimalPlacesPrecision + result) * 31;
        long caching = this.cachingFreshnessTimeInMillis;
        // The last long is folded like the first but added with no trailing multiply by 31, so a
        // caching value of 5 simply adds 5.
        return ((int) ((caching >>> 32) ^ caching)) + result;
    }

    @Override
    public final String toString() {
        // Output begins with the class name and first label, and each later field follows as ",
        // name=" and its value, in constructor order.
        StringBuilder sb = new StringBuilder("LocationConfig(freshnessTimeInMillis=");
        sb.append(this.freshnessTimeInMillis);
        sb.append(", distanceFreshnessInMeters=");
        sb.append(this.distanceFreshnessInMeters);
        sb.append(", newLocationTimeoutInMillis=");
        sb.append(this.newLocationTimeoutInMillis);
        sb.append(", newLocationForegroundTimeoutInMillis=");
        sb.append(this.newLocationForegroundTimeoutInMillis);
        sb.append(", locationRequestExpirationDurationMillis=");
        sb.append(this.locationRequestExpirationDurationMillis);
        sb.append(", locationRequestUpdateIntervalMillis=");
        sb.append(this.locationRequestUpdateIntervalMillis);
        sb.append(", locationRequestNumberUpdates=");
        sb.append(this.locationRequestNumberUpdates);
        sb.append(", locationRequestUpdateFastestIntervalMillis=");
        sb.append(this.locationRequestUpdateFastestIntervalMillis);
        sb.append(", isPassiveLocationEnabled=");
        sb.append(this.isPassiveLocationEnabled);
        sb.append(", passiveLocationRequestFastestIntervalMillis=");
        sb.append(this.passiveLocationRequestFastestIntervalMillis);
        sb.append(", passiveLocationRequestSmallestDisplacementMeters=");
        sb.append(this.passiveLocationRequestSmallestDisplacementMeters);
        sb.append(", locationAgeMethod=");
        sb.append(this.locationAgeMethod);
        sb.append(", decimalPlacesPrecision=");
        sb.append(this.decimalPlacesPrecision);
        sb.append(", cachingFreshnessTimeInMillis=");
        // The builder, the last value and ')' are handed to Animation.m, whose return value is the
        // result.
        return Animation.m(sb, this.cachingFreshnessTimeInMillis, ')');
    }
}
