/*
 * Wraps a computed hour as a double. Equality uses Double.compare, so NaN equals NaN and 0.0
 * differs from -0.0. hashCode folds the same bit pattern that Double.hashCode uses, keeping the
 * two consistent.
 */
package org.evbelix.salaat.prayertimes.calculation.models;

/**
 * A calculated prayer time as an hour value.
 */
public final class PrayerMathValue$Valid implements PrayerMathValue {
    public final double hour;

    public PrayerMathValue$Valid(double hour) {
        this.hour = hour;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof PrayerMathValue$Valid)) return false;
        PrayerMathValue$Valid valid = (PrayerMathValue$Valid) o;
        return Double.compare(hour, valid.hour) == 0;
    }

    @Override
    public final int hashCode() {
        long bits = Double.doubleToLongBits(hour);
        return (int) (bits ^ (bits >>> 32));
    }

    @Override
    public final String toString() {
        return "Valid(hour=" + hour + ")";
    }
}
