/*
 * Immutable set of six per-prayer offsets in minutes, fajr through ishaa, compared and hashed by
 * value. Every field must be supplied to the single constructor.
 */
package org.evbelix.salaat.prayertimes.calculation.models;

/**
 * Per-prayer minute offsets.
 *
 * Minutes, not hours.
 */
public final class PrayerMinuteOffsets {
    public final double fajr;

    public final double shurooq;

    public final double dhuhr;

    public final double asr;

    public final double maghrib;

    public final double ishaa;

    public PrayerMinuteOffsets(double fajr, double shurooq, double dhuhr, double asr, double maghrib, double ishaa) {
        this.fajr = fajr;
        this.shurooq = shurooq;
        this.dhuhr = dhuhr;
        this.asr = asr;
        this.maghrib = maghrib;
        this.ishaa = ishaa;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof PrayerMinuteOffsets)) {
            return false;
        }
        PrayerMinuteOffsets offsets = (PrayerMinuteOffsets) o;
        // Double.compare is used rather than ==, so a NaN offset equals itself and 0.0 differs
        // from -0.0. This matches the bit-based hash below, which equal objects must share.
        if (Double.compare(this.fajr, offsets.fajr) != 0
                || Double.compare(this.shurooq, offsets.shurooq) != 0
                || Double.compare(this.dhuhr, offsets.dhuhr) != 0
                || Double.compare(this.asr, offsets.asr) != 0
                || Double.compare(this.maghrib, offsets.maghrib) != 0
                || Double.compare(this.ishaa, offsets.ishaa) != 0) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        long j = Double.doubleToLongBits(this.fajr);
        long j2 = Double.doubleToLongBits(this.shurooq);
        long j3 = Double.doubleToLongBits(this.dhuhr);
        long j4 = Double.doubleToLongBits(this.asr);
        long j5 = Double.doubleToLongBits(this.maghrib);
        long j6 = Double.doubleToLongBits(this.ishaa);
        // Each field is folded to an int as Double.hashCode does, XOR-ing the high and low 32
        // bits. The six results are then combined with multiplier 31 in declaration order.
        // Example: all six offsets 0.0 have bits 0, so the hash is 0.
        return (((((int) (j ^ (j >>> 32)) * 31
                + (int) (j2 ^ (j2 >>> 32))) * 31
                + (int) (j3 ^ (j3 >>> 32))) * 31
                + (int) (j4 ^ (j4 >>> 32))) * 31
                + (int) (j5 ^ (j5 >>> 32))) * 31
                + (int) (j6 ^ (j6 >>> 32));
    }

    @Override
    public final String toString() {
        return "PrayerMinuteOffsets(fajr=" + this.fajr + ", shurooq=" + this.shurooq + ", dhuhr=" + this.dhuhr + ", asr=" + this.asr + ", maghrib=" + this.maghrib + ", ishaa=" + this.ishaa + ')';
    }
}
