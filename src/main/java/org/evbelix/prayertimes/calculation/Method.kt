/*
 * Describes one prayer-time method as angles, fixed intervals, an Asr school, an extreme-latitude
 * rule and per-prayer minute offsets, and provides fixed presets as static fields.
 * PrayerTimesCalculator.base6hm reads offsets and userOffsets by the same index, fajr 0 through
 * ishaa 5, adding their sum in minutes after the time is computed. Because this is a data class,
 * equals and hashCode compare the two offset arrays by reference, not by content.
 */
package org.evbelix.prayertimes.calculation

/**
 * A calculation method.
 *
 * @property fajrAng sun's depression below the horizon at Fajr, in degrees.
 * @property ishaaAng sun's depression below the horizon at Isha, in degrees.
 * @property fajrInv when not 0, Fajr is this many minutes before sunrise instead of by angle.
 * @property ishaaInv when not 0, Isha is this many minutes after sunset instead of by angle.
 * @property mathhab Asr school: 2 = Hanafi (shadow twice the object's length), 3 = the other
 * schools (shadow once the object's length).
 * @property nearestLat latitude whose times the LAT_* and ALTERNATE_TIMES rules take.
 * @property extremeLatitudeMethod rule for places where the sun does not reach the angles.
 * @property extremLat latitude above which the LAT_* rules apply.
 * @property offsets the method's own minutes added to fajr, shurooq, thuhr, assr, maghrib, ishaa.
 * @property userOffsets the user's minutes added to the same six times.
 */
data class Method(
    val fajrAng: Double,
    val ishaaAng: Double,
    val fajrInv: Int = 0,
    val ishaaInv: Int = 0,
    var mathhab: Int = 3,
    val nearestLat: Double = 48.0,
    val extremeLatitudeMethod: ExtremeLatitude = ExtremeLatitude.GOOD_INVALID,
    val extremLat: Double = 48.0,
    val offsets: DoubleArray = DoubleArray(6),
    val userOffsets: DoubleArray = DoubleArray(6),
) {
    companion object {
        @JvmField
        val MOROCCO = Method(19.0, 17.0, offsets = doubleArrayOf(0.0, 0.0, 5.0, 0.0, 2.0, 0.0))

        @JvmField
        val EGYPT_NEW = Method(19.5, 17.5)

        @JvmField
        val PALESTINE = Method(20.0, 18.0, offsets = doubleArrayOf(0.0, 0.0, 0.0, 0.0, 4.0, 0.0))

        @JvmField
        val KARACHI_HANAF = Method(18.0, 18.0, mathhab = 2)

        @JvmField
        val NORTH_AMERICA = Method(15.0, 15.0)

        @JvmField
        val MUSLIM_LEAGUE = Method(18.0, 17.0, nearestLat = 48.0, extremeLatitudeMethod = ExtremeLatitude.ALTERNATE_TIMES)

        /**
         * The only preset that sets extremLat; it and nearestLat are both 45, the latitude whose
         * times the LAT_ALWAYS rule takes.
         */
        @JvmField
        val PARIS = Method(
            18.0, 16.0, nearestLat = 45.0, extremeLatitudeMethod = ExtremeLatitude.LAT_ALWAYS, extremLat = 45.0,
            offsets = doubleArrayOf(1.0, 0.0, 0.0, 0.0, 0.0, 0.0)
        )

        /**
         * Isha angle 0 with ishaaInv 90 places Isha 90 minutes after sunset; the Ramadan variant
         * below uses 120.
         */
        @JvmField
        val UMM_ALQURRA = Method(18.5, 0.0, ishaaInv = 90, offsets = doubleArrayOf(0.0, 0.0, 0.0, 0.0, 1.0, 1.0))

        @JvmField
        val UMM_ALQURRA_RAMADAN = Method(18.5, 0.0, ishaaInv = 120, offsets = doubleArrayOf(0.0, 0.0, 0.0, 0.0, 1.0, 1.0))

        @JvmField
        val UAE = Method(18.0, 18.0, offsets = doubleArrayOf(0.0, 0.0, 2.0, 2.0, 2.0, 0.0))

        @JvmField
        val UOIF = Method(12.0, 12.0, offsets = doubleArrayOf(-5.0, 0.0, 5.0, 0.0, 2.0, 5.0))

        @JvmField
        val ALGIER = Method(18.0, 17.0)

        @JvmField
        val TUNISIA = Method(18.0, 18.0, offsets = doubleArrayOf(0.0, 0.0, 7.0, 0.0, 2.0, 0.0))

        @JvmField
        val KUWAIT = Method(18.0, 17.5)

        @JvmField
        val DYANET = Method(
            18.0, 17.0, nearestLat = 48.0, extremeLatitudeMethod = ExtremeLatitude.LAT_ALWAYS,
            offsets = doubleArrayOf(1.0, 0.0, 5.0, 4.0, 0.0, 0.0)
        )

        @JvmField
        val IGMG = Method(
            0.0, 0.0, ishaaInv = 70, nearestLat = 48.0, extremeLatitudeMethod = ExtremeLatitude.MIN_ALWAYS,
            offsets = doubleArrayOf(-5.0, -5.0, 5.0, 5.0, 5.0, 5.0)
        )
    }
}
