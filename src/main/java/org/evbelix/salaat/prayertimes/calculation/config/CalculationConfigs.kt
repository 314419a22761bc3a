/*
 * Predefined CalculationConfig presets, held in a companion object and read as
 * CalculationConfigs.NAME. Each preset sets Fajr and Isha angles. Where a preset differs from
 * CalculationConfig's defaults, it also sets a Mathhab, an ExtremeLatitude mode, a ShafaqType, a
 * nightFraction or minute offsets. Every caller gets the same instances, so a variant is built
 * with copy, as PARIS_WINTER is.
 */
package org.evbelix.salaat.prayertimes.calculation.config

import org.evbelix.salaat.prayertimes.calculation.models.PrayerMinuteOffsets

abstract class CalculationConfigs {
    companion object {
        /**
         * PrayerMinuteOffsets takes six positional values, so the position of a nonzero entry
         * decides which time it shifts; here the third entry is 5.0 and the fifth is 2.0.
         */
        val MOROCCO = CalculationConfig(
            fajrAngle = 19.0,
            ishaAngle = 17.0,
            minuteOffsets = PrayerMinuteOffsets(0.0, 0.0, 5.0, 0.0, 2.0, 0.0)
        )
        val EGYPT_NEW = CalculationConfig(
            fajrAngle = 19.5,
            ishaAngle = 17.5
        )

        val PALESTINE = CalculationConfig(
            fajrAngle = 20.0,
            ishaAngle = 18.0,
            minuteOffsets = PrayerMinuteOffsets(0.0, 0.0, 0.0, 0.0, 4.0, 0.0)
        )

        /**
         * Only preset that sets mathhabEnum; every other one keeps CalculationConfig's default.
         */
        val KARACHI_HANAF = CalculationConfig(
            fajrAngle = 18.0,
            ishaAngle = 18.0,
            mathhabEnum = Mathhab.HANAFI,
        )

        val NORTH_AMERICA = CalculationConfig(
            fajrAngle = 15.0,
            ishaAngle = 15.0,
        )

        val MUSLIM_LEAGUE = CalculationConfig(
            fajrAngle = 18.0,
            ishaAngle = 17.0,
            extremeLatitude = ExtremeLatitude.ALTERNATE_TIMES,
            shafaqType = ShafaqType.GENERAL,
            nightFraction = 48.0,
        )

        val PARIS = CalculationConfig(
            fajrAngle = 18.0,
            ishaAngle = 16.0,
            extremeLatitude = ExtremeLatitude.LAT_ALWAYS,
            shafaqType = ShafaqType.GENERAL,
            nightFraction = 45.0,
            minuteOffsets = PrayerMinuteOffsets(1.0, 0.0, 0.0, 0.0, 0.0, 0.0)
        )

        /**
         * Keeps PARIS's angles, ShafaqType.GENERAL and nightFraction 45.0, but swaps LAT_ALWAYS
         * for LAT_INVALID and zeroes all six offsets, which drops PARIS's 1.0 in the first entry.
         * It must stay below PARIS, because companion properties initialize in declaration order
         * and PARIS would otherwise not be set yet.
         */
        val PARIS_WINTER = PARIS.copy(
            extremeLatitude = ExtremeLatitude.LAT_INVALID,
            minuteOffsets = PrayerMinuteOffsets(0.0, 0.0, 0.0, 0.0, 0.0, 0.0)
        )

        /**
         * Isha angle is 0.0 with ishaInterval 90; UMM_ALQURRA_RAMADAN below uses the same pattern
         * and differs only in its interval of 120.
         */
        val UMM_ALQURRA = CalculationConfig(
            fajrAngle = 18.5,
            ishaAngle = 0.0,
            ishaInterval = 90,
            minuteOffsets = PrayerMinuteOffsets(0.0, 0.0, 0.0, 0.0, 1.0, 1.0)
        )

        val UMM_ALQURRA_RAMADAN = CalculationConfig(
            fajrAngle = 18.5,
            ishaAngle = 0.0,
            ishaInterval = 120,
            minuteOffsets = PrayerMinuteOffsets(0.0, 0.0, 0.0, 0.0, 1.0, 1.0)
        )

        val UAE = CalculationConfig(
            fajrAngle = 18.0,
            ishaAngle = 18.0,
            minuteOffsets = PrayerMinuteOffsets(0.0, 0.0, 2.0, 2.0, 2.0, 0.0)
        )

        val UOIF = CalculationConfig(
            fajrAngle = 12.0,
            ishaAngle = 12.0,
            minuteOffsets = PrayerMinuteOffsets(-5.0, 0.0, 5.0, 0.0, 2.0, 5.0)
        )

        val ALGIER = CalculationConfig(
            fajrAngle = 18.0,
            ishaAngle = 17.0,
        )

        val TUNISIA = CalculationConfig(
            fajrAngle = 18.0,
            ishaAngle = 18.0,
            minuteOffsets = PrayerMinuteOffsets(0.0, 0.0, 7.0, 0.0, 2.0, 0.0)
        )

        val KUWAIT = CalculationConfig(
            fajrAngle = 18.0,
            ishaAngle = 17.5,
        )

        val DYANET = CalculationConfig(
            fajrAngle = 18.0,
            ishaAngle = 17.0,
            extremeLatitude = ExtremeLatitude.LAT_ALWAYS,
            shafaqType = ShafaqType.GENERAL,
            nightFraction = 48.0,
            minuteOffsets = PrayerMinuteOffsets(1.0, 0.0, 5.0, 4.0, 0.0, 0.0)
        )

        /**
         * Both angles are 0.0, paired with ishaInterval 70, ExtremeLatitude.MIN_ALWAYS and offsets
         * of -5.0 on the first two entries and 5.0 on the other four.
         */
        val IGMG = CalculationConfig(
            fajrAngle = 0.0,
            ishaAngle = 0.0,
            ishaInterval = 70,
            extremeLatitude = ExtremeLatitude.MIN_ALWAYS,
            nightFraction = 48.0,
            minuteOffsets = PrayerMinuteOffsets(-5.0, -5.0, 5.0, 5.0, 5.0, 5.0)
        )
    }
}
