/*
 * Singleton marker for a failed calculation. equals accepts any instance of this class, and
 * hashCode returns a constant, so even a second instance matches INSTANCE consistently.
 */
package org.evbelix.salaat.prayertimes.calculation.models;

/**
 * Single instance returned when no valid prayer time could be calculated.
 */
public final class PrayerMathValue$Invalid implements PrayerMathValue {

    public static final PrayerMathValue$Invalid INSTANCE = new PrayerMathValue$Invalid();

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof PrayerMathValue$Invalid)) return false;

        return true;
    }

    @Override
    public final int hashCode() {
        return 146589089;
    }

    @Override
    public final String toString() {
        return "Invalid";
    }
}
