/*
 * Checks PrayerTimesCalculator against times worked out by hand for three places and days. Each
 * test builds a Day, which loads that day's sun values into an Astro, then adds or subtracts the
 * calculator's hour angles from Dhuhr and turns each sum into a clock time through base6hm. Mecca
 * covers every prayer and both Asr schools. Cairo covers a negative declination with a user offset
 * on Isha. London covers a day whose twilight angles are never reached.
 */
package org.evbelix.prayertimes.calculation

import org.evbelix.prayertimes.calculation.astro.Astro
import org.evbelix.prayertimes.calculation.astro.getAstroValuesByDay
import org.evbelix.prayertimes.models.CLocation
import org.evbelix.salaat.models.prayertimes.Prayer
import org.evbelix.salaat.models.prayertimes.PrayerId
import org.junit.Assert.assertEquals
import org.junit.Test
import org.threeten.bp.LocalTime

/**
 * Expected times are worked out by hand from almanac facts, not from this code:
 * - solar noon = 12:00 + 4 min x (zone meridian - longitude) - equation of time (EoT);
 * - the hour angle H of an altitude a: cos H = (sin a - sin(lat) sin(dec)) / (cos(lat) cos(dec)), H/15 in hours;
 * - Asr altitude: cot a = shadow factor + tan|lat - dec| (factor 1 Shafi'i, 2 Hanafi);
 * - sunrise/sunset altitude -0.833 degrees (refraction and the sun's radius).
 * Declination and EoT of each day are the almanac's values at the event.
 */
class PrayerTimesCalculatorTest {

    /** Times of one day as CalculationProvider takes them: hours after local midnight. */
    private class Day(val location: CLocation, julianDayOfLocalMidnight: Double, method: Method) {
        /**
         * Only the location and method in Parameters matter to these tests; the calculator is
         * needed for its astroCache and for base6hm.
         */
        val calculator = PrayerTimesCalculator(Parameters(location, 0.0, 0.0, method))
        val astro = Astro()
        val declination: Double

        init {
            // Fills astro for the given Julian day, so it must run before thuhr, declination or
            // getShoMag read it.
            getAstroValuesByDay(julianDayOfLocalMidnight, location, calculator.astroCache, astro)
            // Entry 1 of astro.dec is in degrees; the tests hand it to getFajIsh and getAssr in
            // radians, while latitude goes to them in degrees.
            declination = Math.toRadians(astro.dec[1])
        }

        /**
         * Recomputed from longitude and astro on each read; every other prayer time is an offset
         * in hours from it.
         */
        val thuhr get() = PrayerTimesCalculator.getThuhr(location.degreeLong, astro)

        /**
         * Writes the hours as a clock time into a throwaway Prayer. The type and method decide
         * what base6hm adds, such as the method's minute after sunset or a user's offset. The
         * expected values round to the nearest minute, except sunrise, which is cut.
         */
        fun clock(hours: Double, method: Method, type: PrayerTime): LocalTime {
            val prayer = Prayer(PrayerId.FAJR)
            calculator.base6hm(hours, method, prayer, type)
            return prayer.time
        }
    }

    /**
     * With declination near zero the day is close to twelve hours long: sunrise at 06:24.3 and
     * sunset at 18:31.8 each sit about 6 h 4 min from the 12:28.0 noon.
     */
    @Test
    fun meccaOnTheMarchEquinoxWithUmmAlQura() {
        // Mecca 21.4225 N 39.8262 E, UTC+3 (meridian 45 E), 2024-03-20: dec +0.1, EoT -7.3 min.
        // JD of 2024-03-20 0h UT is 2460389.5; local midnight is 3 h earlier.
        val method = Method.UMM_ALQURRA.copy()
        // method is a copy, so setting mathhab below leaves Method.UMM_ALQURRA as the other tests
        // find it. The Julian day passed is 2460389.5 − 0.125 = 2460389.375, local midnight at
        // UTC+3.
        val day = Day(CLocation("Mecca", 39.8262, 21.4225, 0.0, "SA"), 2460389.5 - 3 / 24.0, method)
        val thuhr = day.thuhr
        // noon = 12:00 + 4 x (45 - 39.8262) min (20.7) + 7.3 min = 12:28.0
        assertEquals(LocalTime.of(12, 28), day.clock(thuhr, method, PrayerTime.THUHR))
        // Fajr 18.5 deg: cos H = (-sin 18.5 - sin 21.42 sin 0.1) / (cos 21.42 cos 0.1) = -0.3416 -> H = 109.97 deg
        // = 7 h 19.9 min -> 05:08.1
        val fajr = thuhr - PrayerTimesCalculator.getFajIsh(21.4225, day.declination, method.fajrAng)
        // getFajIsh returns the hour angle in hours, 7.332 for 109.97 degrees, which is taken off
        // noon: 12.467 − 7.332 = 5.135 h.
        assertEquals(LocalTime.of(5, 8), day.clock(fajr, method, PrayerTime.FAJR))
        // sunrise -0.833 deg: H = 90.94 deg = 6 h 3.7 min -> 06:24.3, shown cut to the minute
        val sunrise = PrayerTimesCalculator.getShoMag(day.location, day.astro, PrayerTime.SHUROOQ)
        // getShoMag gives the clock hours of the event itself, not an offset from noon, so no
        // thuhr is added here.
        assertEquals(LocalTime.of(6, 24), day.clock(sunrise, method, PrayerTime.SHUROOQ))
        // Asr, Shafi'i: cot a = 1 + tan 21.32 -> a = 35.73 deg, H = 51.20 deg = 3 h 24.8 min -> 15:52.8
        method.mathhab = 3
        // getAssr reads mathhab; 3 yields the one-shadow Asr and 2 the two-shadow one, as the
        // expected times show.
        val shafii = thuhr + PrayerTimesCalculator.getAssr(21.4225, day.declination, method.mathhab)
        // 15:52.8 rounds up to 15:53, unlike sunrise.
        assertEquals(LocalTime.of(15, 53), day.clock(shafii, method, PrayerTime.ASSR))
        // Asr, Hanafi: cot a = 2 + tan 21.32 -> a = 22.70 deg, H = 65.55 deg = 4 h 22.2 min -> 16:50.2
        method.mathhab = 2
        val hanafi = thuhr + PrayerTimesCalculator.getAssr(21.4225, day.declination, method.mathhab)
        assertEquals(LocalTime.of(16, 50), day.clock(hanafi, method, PrayerTime.ASSR))
        // sunset 18:31.8, plus the method's 1 min -> 18:32.8
        val maghrib = PrayerTimesCalculator.getShoMag(day.location, day.astro, PrayerTime.MAGHRIB)
        // Like sunrise, Maghrib is given as clock hours. The Isha check that follows adds
        // ishaaInv, a count of minutes, divided by 60 to stay in hours. base6hm adds the method's
        // extra minute to both.
        assertEquals(LocalTime.of(18, 33), day.clock(maghrib, method, PrayerTime.MAGHRIB))
        // Isha by the method's fixed 90 min after sunset, plus 1 min -> 20:02.8
        assertEquals(LocalTime.of(20, 3), day.clock(maghrib + method.ishaaInv / 60.0, method, PrayerTime.ISHAA))
    }

    /**
     * In December the declination is south, so sin(dec) is negative and the latitude term changes
     * sign in each cos H below. The user offset lands only on Isha, the sixth entry of
     * userOffsets.
     */
    @Test
    fun cairoOnTheDecemberSolsticeWithTheEgyptianMethodAndUserOffsets() {
        // Cairo 30.0444 N 31.2357 E, UTC+2 (meridian 30 E), 2024-12-21: dec -23.44, EoT +1.7 min.
        // JD of 2024-12-21 0h UT is 2460665.5; local midnight is 2 h earlier.
        val method = Method.EGYPT_NEW.copy(userOffsets = doubleArrayOf(0.0, 0.0, 0.0, 0.0, 0.0, 3.0))
        // 2460665.5 − 2/24 = 2460665.4167, local midnight at UTC+2.
        val day = Day(CLocation("Cairo", 31.2357, 30.0444, 0.0, "EG"), 2460665.5 - 2 / 24.0, method)
        val thuhr = day.thuhr
        // noon = 12:00 - 4 x 1.2357 min (4.9) - 1.7 min = 11:53.3
        assertEquals(LocalTime.of(11, 53), day.clock(thuhr, method, PrayerTime.THUHR))
        // Fajr 19.5 deg: cos H = (-sin 19.5 + sin 30.04 sin 23.44) / (cos 30.04 cos 23.44) = -0.1695
        // -> H = 99.76 deg = 6 h 39.0 min -> 05:14.3
        val fajr = thuhr - PrayerTimesCalculator.getFajIsh(30.0444, day.declination, method.fajrAng)
        // Fajr's user offset is 0, so 05:14.3 is shown as 05:14.
        assertEquals(LocalTime.of(5, 14), day.clock(fajr, method, PrayerTime.FAJR))
        // Asr, Shafi'i: cot a = 1 + tan 53.48 -> a = 23.05 deg, H = 41.96 deg = 2 h 47.8 min -> 14:41.1
        val asr = thuhr + PrayerTimesCalculator.getAssr(30.0444, day.declination, 3)
        // The 3 is passed directly, the same value the Mecca test used for one shadow length; tan
        // 53.48 is tan|30.04 − (−23.44)|.
        assertEquals(LocalTime.of(14, 41), day.clock(asr, method, PrayerTime.ASSR))
        // Isha 17.5 deg: cos H = (-sin 17.5 + sin 30.04 sin 23.44) / (cos 30.04 cos 23.44) = -0.1279
        // -> H = 97.35 deg = 6 h 29.4 min -> 18:22.7, plus the user's 3 min -> 18:25.7
        val isha = thuhr + PrayerTimesCalculator.getFajIsh(30.0444, day.declination, method.ishaaAng)
        // The 3 from userOffsets reaches only this ISHAA call, and 18:25.7 rounds to 18:26.
        assertEquals(LocalTime.of(18, 26), day.clock(isha, method, PrayerTime.ISHAA))
    }

    /**
     * Checks the value getFajIsh gives when cos H would fall below −1, and that the method's
     * nearestLat brings it back into range.
     */
    @Test
    fun londonAtMidsummerHasNoEighteenDegreeTwilight() {
        // London 51.51 N, 2024-06-21, dec +23.44: the sun's lowest altitude is
        // -(90 - 51.51 - 23.44) = -15.05 deg, so neither Fajr at 18 deg nor Isha at 17 deg exists, and the
        // extreme-latitude rules must take over; at the MWL's nearest latitude 48 N it is -18.56 deg, so they do.
        val method = Method.MUSLIM_LEAGUE
        // London is at UTC+1 in June, hence one hour taken off 2460482.5.
        val day = Day(CLocation("London", -0.1278, 51.5074, 0.0, "GB"), 2460482.5 - 1 / 24.0, method)
        // The exact 99.0, compared with no tolerance, is what getFajIsh returns here for an angle
        // the sun never reaches, for Fajr and Isha alike.
        assertEquals(99.0, PrayerTimesCalculator.getFajIsh(51.5074, day.declination, method.fajrAng), 0.0)
        // At the method's nearestLat the expected cos H is −0.9849, which is in range, giving H =
        // 170.0 degrees, or 11.33 h.
        assertEquals(99.0, PrayerTimesCalculator.getFajIsh(51.5074, day.declination, method.ishaaAng), 0.0)
        // at 48 N: cos H = (-sin 18 - sin 48 sin 23.44) / (cos 48 cos 23.44) = -0.9849 -> H = 170.0 deg = 11.33 h
        assertEquals(11.33, PrayerTimesCalculator.getFajIsh(method.nearestLat, day.declination, method.fajrAng), 0.02)
    }
}
