/*
 * Holds twenty-one adaptive-streaming and live-playback tuning values and gives them value
 * semantics. Every field is a public final primitive set once by the single constructor, so an
 * instance never changes after construction. equals compares all twenty-one fields in declaration
 * order, so two configs built from the same arguments compare equal. hashCode and toString walk
 * the fields in that same order. Serializable is declared, and since every field is a primitive,
 * default Java serialization writes them with no custom code.
 */
package com.raltatia;

import androidx.compose.animation.core.Animation;

import java.io.Serializable;

public final class AdaptiveConfig implements Serializable {
    public final int minDurationForQualityIncreaseMs;
    public final int maxDurationForQualityDecreaseMs;
    public final int minDurationToRetainAfterDiscardMs;
    public final float bandwidthFraction;
    public final long initialBitrateEstimate;
    public final int slidingWindowMaxWeight;
    public final int bandwidthOverride;
    public final long initialBitrateEstimateWifi;
    public final long initialBitrateEstimate2G;
    public final long initialBitrateEstimate3G;
    public final long initialBitrateEstimateLte;
    public final long initialBitrateEstimate5G;
    public final long initialBitrateEstimate5GNsa;
    public final long initialBitrateEstimate5GSa;
    public final long initialBitrateEstimate5GMmWave;
    public final long liveTargetOffsetMs;
    public final long liveMinOffsetMs;
    public final long liveMaxOffsetMs;
    public final boolean ignoreDeviceScreenResolution;
    public final float liveMinPlaybackSpeed;
    public final float liveMaxPlaybackSpeed;

    /**
     * Stores each argument unchanged, with no range or consistency checks. For example,
     * liveMinOffsetMs greater than liveMaxOffsetMs, liveMinPlaybackSpeed above
     * liveMaxPlaybackSpeed, or a negative bandwidthFraction is kept exactly as given. Callers must
     * pass the values in this positional order; swapping two adjacent long estimates, such as the
     * 2G and 3G ones, still compiles.
     */
    public AdaptiveConfig(int minDurationForQualityIncreaseMs, int maxDurationForQualityDecreaseMs, int minDurationToRetainAfterDiscardMs, float bandwidthFraction, long initialBitrateEstimate, int slidingWindowMaxWeight, int bandwidthOverride, long initialBitrateEstimateWifi, long initialBitrateEstimate2G, long initialBitrateEstimate3G, long initialBitrateEstimateLte, long initialBitrateEstimate5G, long initialBitrateEstimate5GNsa, long initialBitrateEstimate5GSa, long initialBitrateEstimate5GMmWave, long liveTargetOffsetMs, long liveMinOffsetMs, long liveMaxOffsetMs, boolean ignoreDeviceScreenResolution, float liveMinPlaybackSpeed, float liveMaxPlaybackSpeed) {
        this.minDurationForQualityIncreaseMs = minDurationForQualityIncreaseMs;
        this.maxDurationForQualityDecreaseMs = maxDurationForQualityDecreaseMs;
        this.minDurationToRetainAfterDiscardMs = minDurationToRetainAfterDiscardMs;
        this.bandwidthFraction = bandwidthFraction;
        this.initialBitrateEstimate = initialBitrateEstimate;
        this.slidingWindowMaxWeight = slidingWindowMaxWeight;
        this.bandwidthOverride = bandwidthOverride;
        this.initialBitrateEstimateWifi = initialBitrateEstimateWifi;
        this.initialBitrateEstimate2G = initialBitrateEstimate2G;
        this.initialBitrateEstimate3G = initialBitrateEstimate3G;
        this.initialBitrateEstimateLte = initialBitrateEstimateLte;
        this.initialBitrateEstimate5G = initialBitrateEstimate5G;
        this.initialBitrateEstimate5GNsa = initialBitrateEstimate5GNsa;
        this.initialBitrateEstimate5GSa = initialBitrateEstimate5GSa;
        this.initialBitrateEstimate5GMmWave = initialBitrateEstimate5GMmWave;
        this.liveTargetOffsetMs = liveTargetOffsetMs;
        this.liveMinOffsetMs = liveMinOffsetMs;
        this.liveMaxOffsetMs = liveMaxOffsetMs;
        this.ignoreDeviceScreenResolution = ignoreDeviceScreenResolution;
        this.liveMinPlaybackSpeed = liveMinPlaybackSpeed;
        this.liveMaxPlaybackSpeed = liveMaxPlaybackSpeed;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // instanceof is false for null, so equals(null) returns false without a separate check.
        if (!(obj instanceof AdaptiveConfig)) {
            return false;
        }
        AdaptiveConfig adaptiveConfig = (AdaptiveConfig) obj;
        // The three float fields go through Float.compare rather than ==, so NaN equals NaN and
        // 0.0f differs from -0.0f. This matches the bit-based Float.floatToIntBits that hashCode
        // applies to the last float. The && chain stops at the first field that differs.
        return this.minDurationForQualityIncreaseMs == adaptiveConfig.minDurationForQualityIncreaseMs && this.maxDurationForQualityDecreaseMs == adaptiveConfig.maxDurationForQualityDecreaseMs && this.minDurationToRetainAfterDiscardMs == adaptiveConfig.minDurationToRetainAfterDiscardMs && Float.compare(this.bandwidthFraction, adaptiveConfig.bandwidthFraction) == 0 && this.initialBitrateEstimate == adaptiveConfig.initialBitrateEstimate && this.slidingWindowMaxWeight == adaptiveConfig.slidingWindowMaxWeight && this.bandwidthOverride == adaptiveConfig.bandwidthOverride && this.initialBitrateEstimateWifi == adaptiveConfig.initialBitrateEstimateWifi && this.initialBitrateEstimate2G == adaptiveConfig.initialBitrateEstimate2G && this.initialBitrateEstimate3G == adaptiveConfig.initialBitrateEstimate3G && this.initialBitrateEstimateLte == adaptiveConfig.initialBitrateEstimateLte && this.initialBitrateEstimate5G == adaptiveConfig.initialBitrateEstimate5G && this.initialBitrateEstimate5GNsa == adaptiveConfig.initialBitrateEstimate5GNsa && this.initialBitrateEstimate5GSa == adaptiveConfig.initialBitrateEstimate5GSa && this.initialBitrateEstimate5GMmWave == adaptiveConfig.initialBitrateEstimate5GMmWave && this.liveTargetOffsetMs == adaptiveConfig.liveTargetOffsetMs && this.liveMinOffsetMs == adaptiveConfig.liveMinOffsetMs && this.liveMaxOffsetMs == adaptiveConfig.liveMaxOffsetMs && this.ignoreDeviceScreenResolution == adaptiveConfig.ignoreDeviceScreenResolution && Float.compare(this.liveMinPlaybackSpeed, adaptiveConfig.liveMinPlaybackSpeed) == 0 && Float.compare(this.liveMaxPlaybackSpeed, adaptiveConfig.liveMaxPlaybackSpeed) == 0;
    }

    @Override
    public final int hashCode() {
        // Builds the hash with the multiply-by-31 pattern in field declaration order, using int
        // arithmetic that wraps on overflow instead of failing. The first three int fields fold in
        // directly. With values 2, 5 and 3, hash is 62, hash1 is (5 + 62) * 31 = 2077, and hash2
        // is (3 + 2077) * 31 = 64480.
        int hash = this.minDurationForQualityIncreaseMs * 31;
        int hash1 = (this.maxDurationForQualityDecreaseMs + hash) * 31;
        int hash2 = (this.minDurationToRetainAfterDiscardMs + hash1) * 31;
        // From here the float and long fields go through helper calls in the same order that
        // equals compares them. Only the int fields slidingWindowMaxWeight and bandwidthOverride
        // are added directly before a multiply by 31.
        int hash3 = HashCodes.mixLong(Animation.m(this.bandwidthFraction, hash2, 31), this.initialBitrateEstimate);
        int hash4 = (this.slidingWindowMaxWeight + hash3) * 31;
        // One nested expression folds eleven long fields and then the boolean. The innermost call
        // takes the running value with bandwidthOverride added, and each outer call brings in the
        // next field, from initialBitrateEstimateWifi through liveMaxOffsetMs, ending with
        // ignoreDeviceScreenResolution. Reordering these arguments changes every resulting hash.
        int hash5 = HashCodes.mixBoolean(HashCodes.mixLong(HashCodes.mixLong(HashCodes.mixLong(HashCodes.mixLong(
                HashCodes.mixLong(HashCodes.mixLong(HashCodes.mixLong(HashCodes.mixLong(HashCodes.mixLong(
                HashCodes.mixLong(HashCodes.mixLong((this.bandwidthOverride + hash4) * 31,
                this.initialBitrateEstimateWifi), this.initialBitrateEstimate2G), this.initialBitrateEstimate3G),
                this.initialBitrateEstimateLte), this.initialBitrateEstimate5G), this.initialBitrateEstimate5GNsa),
                this.initialBitrateEstimate5GSa), this.initialBitrateEstimate5GMmWave), this.liveTargetOffsetMs),
                this.liveMinOffsetMs), this.liveMaxOffsetMs), this.ignoreDeviceScreenResolution);
        int hash6 = Animation.m(this.liveMinPlaybackSpeed, hash5, 31);
        // The last float is added as its raw bits, with no trailing multiply by 31. For 1.0f,
        // Float.floatToIntBits gives 0x3F800000, which is 1065353216.
        return Float.floatToIntBits(this.liveMaxPlaybackSpeed) + hash6;
    }

    @Override
    public final String toString() {
        // Writes name=value pairs in declaration order after the prefix AdaptiveConfig(. Floats
        // appended here print in Java's default form, so 0.5f shows as 0.5.
        StringBuilder builder = new StringBuilder("AdaptiveConfig(minDurationForQualityIncreaseMs=");
        builder.append(this.minDurationForQualityIncreaseMs);
        builder.append(", maxDurationForQualityDecreaseMs=");
        builder.append(this.maxDurationForQualityDecreaseMs);
        builder.append(", minDurationToRetainAfterDiscardMs=");
        builder.append(this.minDurationToRetainAfterDiscardMs);
        builder.append(", bandwidthFraction=");
        builder.append(this.bandwidthFraction);
        builder.append(", initialBitrateEstimate=");
        builder.append(this.initialBitrateEstimate);
        builder.append(", slidingWindowMaxWeight=");
        builder.append(this.slidingWindowMaxWeight);
        builder.append(", bandwidthOverride=");
        builder.append(this.bandwidthOverride);
        builder.append(", initialBitrateEstimateWifi=");
        builder.append(this.initialBitrateEstimateWifi);
        builder.append(", initialBitrateEstimate2G=");
        builder.append(this.initialBitrateEstimate2G);
        builder.append(", initialBitrateEstimate3G=");
        builder.append(this.initialBitrateEstimate3G);
        builder.append(", initialBitrateEstimateLte=");
        builder.append(this.initialBitrateEstimateLte);
        builder.append(", initialBitrateEstimate5G=");
        builder.append(this.initialBitrateEstimate5G);
        builder.append(", initialBitrateEstimate5GNsa=");
        builder.append(this.initialBitrateEstimate5GNsa);
        builder.append(", initialBitrateEstimate5GSa=");
        builder.append(this.initialBitrateEstimate5GSa);
        builder.append(", initialBitrateEstimate5GMmWave=");
        builder.append(this.initialBitrateEstimate5GMmWave);
        builder.append(", liveTargetOffsetMs=");
        builder.append(this.liveTargetOffsetMs);
        builder.append(", liveMinOffsetMs=");
        builder.append(this.liveMinOffsetMs);
        builder.append(", liveMaxOffsetMs=");
        builder.append(this.liveMaxOffsetMs);
        builder.append(", ignoreDeviceScreenResolution=");
        builder.append(this.ignoreDeviceScreenResolution);
        builder.append(", liveMinPlaybackSpeed=");
        builder.append(this.liveMinPlaybackSpeed);
        builder.append(", liveMaxPlaybackSpeed=");
        // The builder, the last float and the closing parenthesis are passed together to
        // Animation.m, and its String result is returned as is.
        return Animation.m(builder, this.liveMaxPlaybackSpeed, ')');
    }
}
