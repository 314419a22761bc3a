package org.evbelix.salaat.prayertimes.calculation.models;

/**
 * A sealed type representing the result of a single prayer time calculation:
 * either a valid hour value or an invalid result.
 */
public interface PrayerMathValue {
}
