/*
 * Immutable value holding one boolean per prayer, fajr through ishaa, with equals, hashCode and
 * toString all built from the six fields. The six-argument constructor sets every flag directly.
 * The mask constructor can only set fajr and ishaa and forces the other four to false.
 */
package org.evbelix.salaat.prayertimes.calculation.extreme;

/**
 * Per-prayer extreme-latitude flags.
 */
public final class PrayerExtremeFlags {
    public final boolean fajr;

    public final boolean shurooq;

    public final boolean dhuhr;

    public final boolean asr;

    public final boolean maghrib;

    public final boolean ishaa;

    /**
     * Default-arguments constructor: bit 0x1 of the mask resets fajr and bit 0x20 resets ishaa
     * to false; all other flags are false.
     */
    public PrayerExtremeFlags(int defaultsMask, boolean fajr, boolean ishaa) {
        // Only bits 0x1 and 0x20 of the mask are read, and a set bit overrides the passed flag
        // with false. For example, mask 0x21 with fajr=true and ishaa=true yields both false,
        // while mask 0 keeps both true.
        this((defaultsMask & 1) != 0 ? false : fajr, false, false, false, false, (defaultsMask & 0x20) != 0 ? false : ishaa);
    }

    public PrayerExtremeFlags(boolean fajr, boolean shurooq, boolean dhuhr, boolean asr, boolean maghrib, boolean ishaa) {
        this.fajr = fajr;
        this.shurooq = shurooq;
        this.dhuhr = dhuhr;
        this.asr = asr;
        this.maghrib = maghrib;
        this.ishaa = ishaa;
    }

    @Override
    public final boolean equals(Object o) {
        if (this != o) {
            if (o instanceof PrayerExtremeFlags) {
                PrayerExtremeFlags flags = (PrayerExtremeFlags) o;
                // All six flags must match for equality, the same six fields that hashCode
                // combines.
                if (this.fajr == flags.fajr && this.shurooq == flags.shurooq && this.dhuhr == flags.dhuhr && this.asr == flags.asr && this.maghrib == flags.maghrib && this.ishaa == flags.ishaa) {
                    return true;
                }
                return false;
            } else {
                return false;
            }
        } else {
            return true;
        }
    }

    @Override
    public final int hashCode() {
        // 1231 and 1237 are the values Boolean.hashCode uses for true and false. They are folded
        // with multiplier 31 in field order, so swapping two differing flags changes the hash.
        int result = this.fajr ? 1231 : 1237;
        int result2 = this.shurooq ? 1231 : 1237;
        int result3 = this.dhuhr ? 1231 : 1237;
        int result4 = this.asr ? 1231 : 1237;
        int result5 = this.maghrib ? 1231 : 1237;

        int result6 = this.ishaa ? 1231 : 1237;
        return (((((result * 31 + result2) * 31 + result3) * 31 + result4) * 31 + result5) * 31) + result6;
    }

    @Override
    public final String toString() {
        return "PrayerExtremeFlags(fajr=" + this.fajr + ", shurooq=" + this.shurooq + ", dhuhr=" + this.dhuhr + ", asr=" + this.asr + ", maghrib=" + this.maghrib + ", ishaa=" + this.ishaa + ')';
    }
}
