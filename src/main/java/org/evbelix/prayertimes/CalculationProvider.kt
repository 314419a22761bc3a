/*
 * Computes one day's prayer times for a location and tells where the device clock falls among
 * them. getPrayerTimes applies the user's settings only when the location is the app's current
 * location. It returns stored static times when present. Otherwise it maps the chosen calculation
 * method to a Method, derives a Julian date and has PrayerTimesCalculator produce decimal-hour
 * times. It then patches missing or high-latitude Fajr and Isha values with the method's
 * extreme-latitude rule and hands each value to base6hm with its DayPrayers entry. The other four
 * methods take a computed DayPrayers and the lazily fetched clock: getNextPrayer classifies the
 * current time of day, getPreviousPrayer is derived from it, and the two Duration methods place
 * those prayers on the real timeline, rolling by a day when needed.
 */
package org.evbelix.prayertimes

import kotlinx.coroutines.withContext
import org.evbelix.prayertimes.calculation.ExtremeLatitude
import org.evbelix.prayertimes.calculation.Method
import org.evbelix.prayertimes.calculation.Parameters
import org.evbelix.prayertimes.calculation.PrayerTime
import org.evbelix.prayertimes.calculation.PrayerTimesCalculator
import org.evbelix.prayertimes.calculation.astro.Astro
import org.evbelix.prayertimes.calculation.astro.getAstroValuesByDay
import org.evbelix.prayertimes.models.CLocation
import org.evbelix.salaat.ApplicationState
import org.evbelix.salaat.CoroutineDispatchers
import org.evbelix.salaat.data.prayertimes.ICalculationProvider
import org.evbelix.salaat.data.prayertimes.IStaticPrayerTimesHandler
import org.evbelix.salaat.data.prayertimes.ITimeZoneResolver
import org.evbelix.salaat.data.settings.ISettings
import org.evbelix.salaat.data.time.IClockProvider
import org.evbelix.salaat.data.time.IDateCalculator
import org.evbelix.salaat.models.location.Location
import org.evbelix.salaat.models.prayertimes.AsrMathhab
import org.evbelix.salaat.models.prayertimes.CalculationMethod
import org.evbelix.salaat.models.prayertimes.CountryDefaults
import org.evbelix.salaat.models.prayertimes.DayPrayers
import org.evbelix.salaat.models.prayertimes.PrayerId
import org.threeten.bp.Clock
import org.threeten.bp.DayOfWeek
import org.threeten.bp.Duration
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime
import org.threeten.bp.LocalTime
import org.threeten.bp.Month
import org.threeten.bp.ZonedDateTime
import org.threeten.bp.temporal.ChronoField

/**
 * Holds no per-day state. Every call to getPrayerTimes builds a fresh DayPrayers, Parameters and
 * Astro, so separate dates and locations do not affect each other's results.
 */
class CalculationProvider(
    private val dispatchers: CoroutineDispatchers,
    clockProvider: IClockProvider,
    private val timezoneResolver: ITimeZoneResolver,
    private val settings: ISettings,
    private val applicationState: ApplicationState,
    private val dateCalculator: IDateCalculator,
    private val staticPrayerTimesHandler: IStaticPrayerTimesHandler,
) : ICalculationProvider {

    /**
     * The clock is requested from clockProvider once, on first use, and reused afterwards. All
     * four clock-based methods therefore read the same Clock instance and zone.
     */
    private val clock: Clock by lazy { clockProvider.getClock() }

    /**
     * Runs on the computation dispatcher and returns either the static times (current location
     * only) or a freshly calculated DayPrayers. Locations other than
     * applicationState.currentLocation always use AUTO method and mathhab, zero user offsets and
     * no static times.
     */
    override suspend fun getPrayerTimes(date: LocalDate, location: Location): DayPrayers {
        return withContext(dispatchers.computationDispatcher) {
            val autoMathhab = AsrMathhab.AUTO
            val autoMethod = CalculationMethod.AUTO
            val cLocation =
                CLocation(location.name, location.position.longitude, location.position.latitude, location.altitude, location.countryCode)

            // Identity comparison, not equality: an equal but separately created Location counts
            // as not current, so it gets automatic settings.
            val isLocationCurrent = (location === applicationState.currentLocation)

            val mathhab = when {
                isLocationCurrent -> settings.asrMathhab.value
                else -> autoMathhab
            }
            val calculationMethod: CalculationMethod = when {
                isLocationCurrent -> settings.calculationMethod.value
                else -> autoMethod
            }
            // The offset is resolved for the requested date, so a daylight-saving change between
            // dates gives each date its own offset. Later steps treat it as hours, dividing it by
            // 24.
            val timeZoneOffset = timezoneResolver.getTimeZone(date, zoneId = location.zoneId, countryCode = location.countryCode).offset
            // Six slots, one per prayer, filled from the first six PrayerId entries in declaration
            // order. The same index order (Fajr, sunrise, Dhuhr, Asr, Maghrib, Isha) is used for
            // prayerTimesCurrent and the base6hm loop.
            val offsets: DoubleArray = DoubleArray(6) { 0.0 }
            if (isLocationCurrent) {
                // Each setting value is in minutes. Static times below add it with plusMinutes
                // after truncating to a whole number.
                offsets.indices.forEach { offsets[it] = settings.getPrayerOffset(PrayerId.values()[it]).value.toDouble() }
            }

            if (isLocationCurrent) {
                // Static times replace the calculation entirely. Only the user offsets are
                // applied, indexed by each prayer's PrayerId ordinal, and the method, mathhab and
                // extreme-latitude rules are skipped.
                val staticTimes: DayPrayers? = staticPrayerTimesHandler.getStaticTimes(date)
                if (staticTimes != null) {
                    for ( pId in staticTimes.prayers) {
                        // The times are changed in place on the object returned by
                        // staticPrayerTimesHandler before it is handed back.
                        pId.time = pId.time.plusMinutes(offsets[pId.id.ordinal].toLong())
                    }
                    return@withContext staticTimes
                }
            }

            // AUTO is replaced by the country's default method. If that default is itself AUTO,
            // the when below falls back to MUSLIM_LEAGUE.
            val resolvedMethod = if (calculationMethod == autoMethod) CountryDefaults.getMethod(location.countryCode) else calculationMethod
            // The Hijri date is only read in the Umm al-Qurra branch.
            val hijriDate = dateCalculator.convertToHijri(date)

            val method =
                when (resolvedMethod) {
                    CalculationMethod.AUTO -> Method.MUSLIM_LEAGUE
                    CalculationMethod.MOROCCO_METHOD -> Method.MOROCCO
                    CalculationMethod.KARACHI_HANAF_METHOD -> Method.KARACHI_HANAF
                    CalculationMethod.NORTH_AMERICA_METHOD -> Method.NORTH_AMERICA
                    CalculationMethod.MUSLIM_LEAGUE_METHOD -> Method.MUSLIM_LEAGUE
                    CalculationMethod.EGYPT_SURVEY_METHOD -> Method.EGYPT_NEW
                    CalculationMethod.UMM_ALQURRA_METHOD -> {
                        // The Ramadan variant needs both the country-code test and a Hijri month
                        // of 9.
                        if (cLocation.countryCode == "" && hijriDate.get(ChronoField.MONTH_OF_YEAR) == 9) {
                            Method.UMM_ALQURRA_RAMADAN
                        } else {
                            Method.UMM_ALQURRA
                        }
                    }
                    CalculationMethod.UOIF_METHOD -> Method.UOIF
                    CalculationMethod.ALGIER_METHOD -> Method.ALGIER
                    CalculationMethod.TUNISIA_METHOD -> Method.TUNISIA
                    CalculationMethod.KUWAIT_METHOD -> Method.KUWAIT
                    CalculationMethod.PARIS_METHOD -> {
                        // From November to January, Paris uses the LAT_INVALID extreme-latitude
                        // rule with all method offsets cleared. February to October uses the plain
                        // Method.PARIS.
                        val isWinterMonth = date.month == Month.DECEMBER || date.month == Month.NOVEMBER || date.month == Month.JANUARY
                        when (isWinterMonth) {
                            true -> Method.PARIS
                                .copy(
                                    extremeLatitudeMethod = ExtremeLatitude.LAT_INVALID,
                                    offsets = DoubleArray(6) { 0.0 }
                                )
                            false -> Method.PARIS
                        }
                    }
                    CalculationMethod.UAE_METHOD -> Method.UAE
                    CalculationMethod.UAE_DUBAI_METHOD -> Method.UAE
                    CalculationMethod.PALESTINE_METHOD -> Method.PALESTINE
                    CalculationMethod.DYANET -> {
                        val ishaaAngle: Double
                        // Latitude bands map to the value passed as nearestLat. For example,
                        // latitude 50.8 fails the 52 and 51 tests and passes the 49 test, giving
                        // 42.0; anything below 49 gives 41.0.
                        if (cLocation.degreeLat >= 52) {
                            ishaaAngle = 44.0
                        } else if (cLocation.degreeLat >= 51) {
                            ishaaAngle = 43.0
                        } else if (cLocation.degreeLat >= 49) {
                            ishaaAngle = 42.0
                        } else {
                            ishaaAngle = 41.0
                        }
                        Method.DYANET.copy(nearestLat = ishaaAngle)
                    }
                    CalculationMethod.BELGIUM_EMB -> {
                        // The window runs from 1 May to 31 August of the same year. withMonth
                        // keeps or clamps the day, so each end is then forced to day 1 or day 31.
                        val date1 = date.withMonth(5)
                        val date2 = date.withMonth(8)
                        val start = if (date1.dayOfMonth != 1) LocalDate.of(date1.year, date1.month, 1) else date1
                        val end = if (date2.dayOfMonth != 31) LocalDate.of(date2.year, date2.month, 31) else date2
                        val isSummerToEnd = !date.isBefore(start) && !date.isAfter(end)

                        if (isSummerToEnd) {
                            val monthOfYear = date.monthValue
                            val dayOfMonth = date.dayOfMonth.toDouble()
                            // Isha shift in minutes for offsets slot 5. Worked values: 5 May gives
                            // 7 - 10 = -3; 20 May gives -15; June gives 0; 3 July gives 4; 10
                            // August gives min(7, 5) = 5; 20 August gives 7.
                            val adjustment = when (monthOfYear) {
                                5 -> if (dayOfMonth > 11) -15.0 else (7 - 2 * dayOfMonth)
                                7 -> (7 - dayOfMonth)
                                8 -> Math.min(7.0, -15 + 2 * dayOfMonth)
                                else -> {
                                    0.0
                                }
                            }
                            // Inside the window Fajr uses 16.5 degrees. Asr always gets +2 in slot
                            // 3 and Isha the day-dependent adjustment in slot 5.
                            Method.MUSLIM_LEAGUE
                                .copy(
                                    fajrAng = 16.5,
                                    offsets = doubleArrayOf(0.0, 0.0, 0.0, 2.0, 0.0, adjustment)
                                )
                        } else {
                            // note: doesn't take location into account
                            Method.MUSLIM_LEAGUE
                                .copy(
                                    offsets = doubleArrayOf(0.0, 0.0, 0.0, 2.0, 0.0, 7.0)
                                )
                        }
                    }
                    CalculationMethod.IGMG -> Method.IGMG
                }

            // AUTO mathhab is resolved from the country code. The result must be HANAFI or SHAFII,
            // or the next when throws IllegalArgumentException.
            val mathhabMethod = when (mathhab) {
                AsrMathhab.AUTO -> CountryDefaults.getAsrMathhab(location.countryCode)
                else -> mathhab
            }
            // The chosen value is written onto the Method object itself and read back as
            // method.mathhab by every getAssr call below.
            method.mathhab = when (mathhabMethod) {
                AsrMathhab.HANAFI -> 2
                AsrMathhab.SHAFII -> 3
                else -> throw IllegalArgumentException()
            }

            require(offsets.size == 6) { "Array must have six elements" }
            // Copies the user's minute offsets into method.userOffsets, which the calculator
            // reaches through parameters.method.
            System.arraycopy(offsets, 0, method.userOffsets, 0, method.userOffsets.size)

            // these methods, and locations below sea level, are calculated at sea level
            if (method == Method.UMM_ALQURRA || method == Method.UMM_ALQURRA_RAMADAN || method == Method.NORTH_AMERICA || method == Method.EGYPT_NEW || method == Method.IGMG || cLocation.seaLevel < 0.0) {
                // The reset happens before Parameters is built, so every later use of
                // parameters.location sees altitude 0.
                cLocation.seaLevel = 0.0
            }

            // PrayerTimesCalculator is used here only as a holder of parameters, astroCache and
            // base6hm. The times themselves are computed in this method through its static
            // helpers.
            val calendar =
                PrayerTimesCalculator(
                    Parameters(
                        cLocation,
                        timeZoneOffset,
                        0.0,
                        method
                    )
                )

            val dayPrayers = DayPrayers(date)

            // ----------------- calculation of prayers--------------

            val parameters: Parameters = calendar.parameters
            // Hours east of UTC, taken back from Parameters. It shifts the Julian date so that day
            // x starts at local midnight.
            val timeZone: Double = parameters.gmtDiff
            val cL: Int
            val jDate: Double
            val base: PrayerTime = PrayerTime.FAJR
            val prayerTimesCurrent: DoubleArray = DoubleArray(6)
            val astro = Astro()

            var n: Int = date.year
            var y: Int = date.monthValue
            var x: Int = date.dayOfMonth
            // Month lengths stored as chars and read back with .code. Row 0 is a common year and
            // row 1 a leap year, selected by cL.
            val highestDay: Array<CharArray> = arrayOf(
                intArrayOf(31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31).map(Int::toChar).toCharArray(),
                intArrayOf(31, 29, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31).map(Int::toChar).toCharArray(),
            )

            // ----------------- number of days in the year -----------------

            cL = if ((n and 3) != 0) {
                // Gregorian leap test: 1900 is divisible by 4 and by 100 but not by 400, so cL =
                // 0; 2000 gives cL = 1; 2023 fails the (n and 3) test, so cL = 0.
                0
            } else if (n % 100 != 0) {
                1
            } else if (n % 400 != 0) {
                0
            } else {
                1
            }
            var k = 1
            var M = 31

            // M starts with January's 31 and adds February through December, ending at 365 or 366.
            // M bounds the GOOD_* day search below.
            while (k < 12) {
                M += highestDay[cL][k].code
                k++
            }

            // ----------------- calculating Julian date -----------------

            var Y = n.toDouble()
            var M1 = y

            // January and February count as months 13 and 14 of the previous year, as the
            // Julian-day formula requires.
            if (M1 <= 2) {
                Y -= 1.0
                M1 += 12
            }

            // c is taken after the January/February shift but before the year-zero increment
            // below.
            var c = Math.floor(Y / 100.0)

            if (n < 1) {
                Y++
            }

            var B = 0.0

            // The Gregorian correction B applies after 1582, and within 1582 from October day 4
            // onward. Earlier dates keep B = 0.
            if (n > 1582) {
                B = 2 - c + Math.floor(c / 4.0)
            } else if (n == 1582) {
                if (y > 10) {
                    B = 2 - c + Math.floor(c / 4.0)
                } else if (y == 10) {
                    if (x >= 4) {
                        B = 2 - c + Math.floor(c / 4.0)
                    }
                }
            }
            val day = x - timeZone / 24.0
            // Example: 15 March 2024 at offset 0 gives Y = 2024, M1 = 3, c = 20 and B = -13. Then
            // 2461785 + 122 + 15 - 13 - 1524.5 = 2460384.5. At offset +2 the day term becomes 15 -
            // 2/24, giving 2460384.4167.
            jDate = Math.floor(365.25 * (Y + 4716)) + Math.floor(30.6001 * (M1 + 1)) + day + B - 1524.5

            val astroCache = calendar.astroCache
            // Fills astro for this Julian date, using the calendar's shared astroCache.
            getAstroValuesByDay(jDate, parameters.location, astroCache, astro)
            val dec: DoubleArray = astro.dec
            // The middle entry of astro.dec, in degrees, converted to radians for the hour-angle
            // helpers.
            val currentDec: Double = Math.toRadians(dec[1])

            // fajr
            val currentHA: Double = PrayerTimesCalculator.getFajIsh(parameters.location.degreeLat, currentDec, method.fajrAng)

            // sunrise
            val shorouk: Double = PrayerTimesCalculator.getShoMag(parameters.location, astro, PrayerTime.SHUROOQ)

            // day thuhr
            val thuhr: Double = PrayerTimesCalculator.getThuhr(parameters.location.degreeLong, astro)

            // asr
            val assr: Double = PrayerTimesCalculator.getAssr(parameters.location.degreeLat, currentDec, method.mathhab)

            // maghrib
            val mghrb: Double = PrayerTimesCalculator.getShoMag(parameters.location, astro, PrayerTime.MAGHRIB)

            // isha
            val isha: Double = PrayerTimesCalculator.getFajIsh(parameters.location.degreeLat, currentDec, method.ishaaAng)

            // Set when any of Fajr, sunrise, Maghrib or Isha comes back as 99.0. The _INVALID
            // extreme-latitude rules act only when it is true.
            var isExtrem9 = false

            // fajr
            if (currentHA != 99.0) {
                // getFajIsh returns an hour span measured from solar noon: Fajr lies that far
                // before Dhuhr and Isha that far after it.
                prayerTimesCurrent[0] = thuhr - currentHA
            } else {
                prayerTimesCurrent[0] = 99.0
                isExtrem9 = true
            }

            // sunrise, duhr, asr
            prayerTimesCurrent[1] = shorouk

            if (shorouk == 99.0) {
                isExtrem9 = true
            }

            prayerTimesCurrent[2] = thuhr
            prayerTimesCurrent[3] = thuhr + assr

            // maghrib
            prayerTimesCurrent[4] = mghrb
            if (mghrb == 99.0) {
                isExtrem9 = true
            }

            // isha
            if (isha != 99.0) {
                prayerTimesCurrent[5] = thuhr + isha
            } else {
                prayerTimesCurrent[5] = 99.0
                isExtrem9 = true
            }

            // ---------------- Latitude Adjustment Methods for Isha & Fajr ---------------

            for (p in 0..5) {
                // Every flag starts false, so a prayer is marked extreme only by a branch that
                // replaces its time.
                dayPrayers.prayers[p].isExtreme = false
            }

            if (method.extremeLatitudeMethod != ExtremeLatitude.NONE_EX) {
                // The operator precedence is (none of the five _INVALID kinds) || isExtrem9. Every
                // other kind runs unconditionally, while those five run only on a day with a 99.0
                // result.
                if (method.extremeLatitudeMethod !== ExtremeLatitude.GOOD_INVALID &&
                    method.extremeLatitudeMethod !== ExtremeLatitude.LAT_INVALID &&
                    method.extremeLatitudeMethod !== ExtremeLatitude.SEVEN_NIGHT_INVALID &&
                    method.extremeLatitudeMethod !== ExtremeLatitude.SEVEN_DAY_INVALID &&
                    method.extremeLatitudeMethod !== ExtremeLatitude.HALF_INVALID || isExtrem9
                ) {
                    // A separate copy, so substituting nearestLat below leaves parameters.location
                    // untouched for later calls.
                    val localizeLoc = CLocation(
                        parameters.location.name,
                        parameters.location.degreeLong,
                        parameters.location.degreeLat,
                        parameters.location.seaLevel,
                        parameters.location.countryCode
                    )

                    val fajirMinute: Double
                    val ishaMinute: Double

                    // Although named as minutes, these hold the Fajr and Isha angles. LAT_INVALID
                    // and ALTERNATE_TIMES use them as a fraction of the night: angle / 60 times
                    // the night length.
                    fajirMinute = method.fajrAng
                    ishaMinute = method.ishaaAng

                    if ((
                        method.extremeLatitudeMethod === ExtremeLatitude.LAT_ALL ||
                            method.extremeLatitudeMethod === ExtremeLatitude.LAT_ALWAYS || method.extremeLatitudeMethod === ExtremeLatitude.LAT_INVALID
                        ) &&
                        (localizeLoc.degreeLat > method.extremLat || isExtrem9)
                    ) {
                        // The LAT rules apply only above method.extremLat, or on a day with a 99.0
                        // result. The times are then recomputed as if at latitude nearestLat.
                        localizeLoc.degreeLat = method.nearestLat

                        // fajiris
                        val fajFajarisT1: Double = PrayerTimesCalculator.getFajIsh(localizeLoc.degreeLat, currentDec, fajirMinute)
                        // Isha at the substituted latitude, with the Isha angle.
                        val fajFajarisT2: Double = PrayerTimesCalculator.getFajIsh(method.nearestLat, currentDec, method.ishaaAng)
                        val fajAsrisT3: Double = PrayerTimesCalculator.getAssr(method.nearestLat, currentDec, method.mathhab)
                        val fajSunriseT4: Double = PrayerTimesCalculator.getShoMag(localizeLoc, astro, PrayerTime.SHUROOQ)
                        val fajMaghribT5: Double = PrayerTimesCalculator.getShoMag(localizeLoc, astro, PrayerTime.MAGHRIB)

                        // LAT_ALL replaces every time except Dhuhr and marks all six as extreme.
                        // LAT_ALWAYS replaces only Fajr and Isha.
                        if (method.extremeLatitudeMethod === ExtremeLatitude.LAT_ALL) {
                            prayerTimesCurrent[0] = thuhr - fajFajarisT1
                            prayerTimesCurrent[1] = fajSunriseT4
                            prayerTimesCurrent[3] = thuhr + fajAsrisT3
                            prayerTimesCurrent[4] = fajMaghribT5
                            prayerTimesCurrent[5] = thuhr + fajFajarisT2
                            for (p in 0..5) {
                                dayPrayers.prayers[p].isExtreme = true
                            }
                        } else if (method.extremeLatitudeMethod === ExtremeLatitude.LAT_ALWAYS) {
                            prayerTimesCurrent[0] = thuhr - fajFajarisT1
                            prayerTimesCurrent[5] = thuhr + fajFajarisT2
                            dayPrayers.prayers[0].isExtreme = true
                            dayPrayers.prayers[5].isExtreme = true
                        } else {
                            // Night length in hours, from Maghrib to the next sunrise. Example:
                            // sunrise 4.0 and Maghrib 21.0 give 7.0.
                            val offset: Double = (prayerTimesCurrent[1] + 24.0 - prayerTimesCurrent[4])

                            // Fajr is kept only if it exists and lies more than angle / 60 of the
                            // night before sunrise. With angle 18 and a 7 h night the limit is 2.1
                            // h, so a Fajr 1.5 h before sunrise is replaced.
                            if (!(
                                prayerTimesCurrent[0] != 99.0 &&
                                    prayerTimesCurrent[1] - prayerTimesCurrent[0] > fajirMinute / 60.0 * offset
                                )
                            ) {
                                prayerTimesCurrent[0] = thuhr - fajFajarisT1
                                dayPrayers.prayers[0].isExtreme = true
                            }

                            // Same test for Isha, measured after Maghrib.
                            if (!(prayerTimesCurrent[5] != 99.0 && prayerTimesCurrent[5] - prayerTimesCurrent[4] > ishaMinute / 60.0 * offset)
                            ) {
                                prayerTimesCurrent[5] = thuhr + fajFajarisT2
                                dayPrayers.prayers[5].isExtreme = true
                            }
                        }

                        // *************** code for good isha and fajr ***********************
                    } else if (
                        method.extremeLatitudeMethod === ExtremeLatitude.GOOD_ALL ||
                        method.extremeLatitudeMethod === ExtremeLatitude.GOOD_INVALID ||
                        method.extremeLatitudeMethod === ExtremeLatitude.GOOD_DIF
                    ) {
                        // These stay 99.0 if no day within M days has both Fajr and Isha. GOOD_ALL
                        // would then build its times from those 99.0 values.
                        var goodSunrise = 99.0
                        var goodSunset = 99.0
                        var goodFajrTime = 99.0
                        var goodIshaTime = 99.0
                        var goodDuhrTime = 99.0
                        var goodAsrTime = 99.0

                        // Days are checked as pairs: first jDate - dayOffset, then jDate +
                        // dayOffset. The first day found with both times wins, with earlier days
                        // winning ties, and at offset 0 the same day is checked twice.
                        var dayOffset = 0

                        // search the nearest day, before or after, where both fajr and isha exist
                        while (dayOffset <= M) {
                            // Reuses the shared astro and astroCache, so after the loop astro
                            // describes the found or last searched day, not the requested date.
                            getAstroValuesByDay(jDate - dayOffset, parameters.location, astroCache, astro)
                            val previousDec: Double = Math.toRadians(dec[1])

                            goodFajrTime = PrayerTimesCalculator.getFajIsh(parameters.location.degreeLat, previousDec, method.fajrAng)
                            if (goodFajrTime != 99.0) {
                                goodIshaTime = PrayerTimesCalculator.getFajIsh(
                                    parameters.location.degreeLat,
                                    previousDec,
                                    method.ishaaAng
                                )

                                if (goodIshaTime != 99.0) {
                                    goodDuhrTime = PrayerTimesCalculator.getThuhr(parameters.location.degreeLong, astro)
                                    goodSunrise = PrayerTimesCalculator.getShoMag(
                                        parameters.location,
                                        astro,
                                        PrayerTime.SHUROOQ
                                    )
                                    goodSunset = PrayerTimesCalculator.getShoMag(
                                        parameters.location,
                                        astro,
                                        PrayerTime.MAGHRIB
                                    )
                                    goodAsrTime = PrayerTimesCalculator.getAssr(
                                        parameters.location.degreeLat,
                                        previousDec,
                                        method.mathhab
                                    )
                                    // Leaves the whole while loop, keeping the values of the day
                                    // just found.
                                    break
                                }
                            }

                            getAstroValuesByDay(dayOffset + jDate, parameters.location, astroCache, astro)
                            val nextDec: Double = Math.toRadians(dec[1])

                            goodFajrTime = PrayerTimesCalculator.getFajIsh(parameters.location.degreeLat, nextDec, method.fajrAng)
                            if (goodFajrTime != 99.0) {
                                goodIshaTime = PrayerTimesCalculator.getFajIsh(
                                    parameters.location.degreeLat,
                                    nextDec,
                                    method.ishaaAng
                                )
                                if (goodIshaTime != 99.0) {
                                    goodDuhrTime = PrayerTimesCalculator.getThuhr(parameters.location.degreeLong, astro)
                                    goodSunrise = PrayerTimesCalculator.getShoMag(
                                        parameters.location,
                                        astro,
                                        PrayerTime.SHUROOQ
                                    )
                                    goodSunset = PrayerTimesCalculator.getShoMag(
                                        parameters.location,
                                        astro,
                                        PrayerTime.MAGHRIB
                                    )
                                    goodAsrTime = PrayerTimesCalculator.getAssr(
                                        parameters.location.degreeLat,
                                        nextDec,
                                        method.mathhab
                                    )
                                    break
                                }
                            }

                            // The loop gives up after M, which is 365 or 366.
                            dayOffset++
                        }

                        if (method.extremeLatitudeMethod === ExtremeLatitude.GOOD_ALL) {
                            // GOOD_ALL copies the full set of times from the found day and marks
                            // all six as extreme.
                            prayerTimesCurrent[0] = goodDuhrTime - goodFajrTime
                            prayerTimesCurrent[1] = goodSunrise
                            prayerTimesCurrent[2] = goodDuhrTime
                            prayerTimesCurrent[3] = goodAsrTime + goodDuhrTime
                            prayerTimesCurrent[4] = goodSunset
                            prayerTimesCurrent[5] = goodDuhrTime + goodIshaTime
                            for (p in 0..5) {
                                dayPrayers.prayers[p].isExtreme = true
                            }
                        } else if (method.extremeLatitudeMethod === ExtremeLatitude.GOOD_INVALID) {
                            // GOOD_INVALID fills only the slots still holding 99.0.
                            if (prayerTimesCurrent[0] == 99.0) {
                                prayerTimesCurrent[0] = goodDuhrTime - goodFajrTime
                                dayPrayers.prayers[0].isExtreme = true
                            }
                            if (prayerTimesCurrent[5] == 99.0) {
                                prayerTimesCurrent[5] = goodDuhrTime + goodIshaTime
                                dayPrayers.prayers[5].isExtreme = true
                            }
                        }
                    } else if (method.extremeLatitudeMethod === ExtremeLatitude.SEVEN_NIGHT_ALWAYS ||
                        method.extremeLatitudeMethod === ExtremeLatitude.SEVEN_NIGHT_INVALID ||
                        method.extremeLatitudeMethod === ExtremeLatitude.SEVEN_DAY_ALWAYS ||
                        method.extremeLatitudeMethod === ExtremeLatitude.SEVEN_DAY_INVALID ||
                        method.extremeLatitudeMethod === ExtremeLatitude.HALF_ALWAYS ||
                        method.extremeLatitudeMethod === ExtremeLatitude.HALF_INVALID
                    ) {
                        // *************** 1/7 night ***********************
                        // *************** 1/7 day ***********************
                        // *************** Half Night ***********************
                        var step = 0.0

                        if (method.extremeLatitudeMethod === ExtremeLatitude.SEVEN_NIGHT_ALWAYS ||
                            method.extremeLatitudeMethod === ExtremeLatitude.SEVEN_NIGHT_INVALID
                        ) {
                            // Seven-night rule: step is a seventh of the night. Example: sunrise 4
                            // and Maghrib 22 give a 6 h night and a step of about 0.857 h, so Fajr
                            // becomes 3.143 and Isha 22.857.
                            step = (24.0 - (prayerTimesCurrent[4] - prayerTimesCurrent[1])) * (1.0 / 7.0)
                        } else if (method.extremeLatitudeMethod === ExtremeLatitude.SEVEN_DAY_ALWAYS ||
                            method.extremeLatitudeMethod === ExtremeLatitude.SEVEN_DAY_INVALID
                        ) {
                            // Seven-day rule: step is a seventh of the span from sunrise to
                            // Maghrib.
                            step = (prayerTimesCurrent[4] - prayerTimesCurrent[1]) * (1.0 / 7.0)
                        } else if (method.extremeLatitudeMethod === ExtremeLatitude.HALF_ALWAYS ||
                            method.extremeLatitudeMethod === ExtremeLatitude.HALF_INVALID
                        ) {
                            // Half rule: step is (24 - Maghrib - sunrise) / 2. Fajr and Isha are
                            // then set from step and the method's fajrInv/ishaaInv minutes instead
                            // of from sunrise and Maghrib.
                            step = (24.0 - prayerTimesCurrent[4] - prayerTimesCurrent[1]) / 2.0
                        }

                        // The _INVALID variants replace only the slots holding 99.0. The _ALWAYS
                        // variants in the else branch replace both and always mark them as
                        // extreme.
                        if (method.extremeLatitudeMethod === ExtremeLatitude.SEVEN_NIGHT_INVALID ||
                            method.extremeLatitudeMethod === ExtremeLatitude.SEVEN_DAY_INVALID ||
                            method.extremeLatitudeMethod === ExtremeLatitude.HALF_INVALID
                        ) {
                            if (prayerTimesCurrent[0] == 99.0) {
                                if (method.extremeLatitudeMethod === ExtremeLatitude.HALF_INVALID) {
                                    prayerTimesCurrent[0] = step - method.fajrInv / 60.0
                                } else {
                                    prayerTimesCurrent[0] = prayerTimesCurrent[1] - step
                                }
                                dayPrayers.prayers[0].isExtreme = true
                            }
                            if (prayerTimesCurrent[5] == 99.0) {
                                if (method.extremeLatitudeMethod === ExtremeLatitude.HALF_INVALID) {
                                    prayerTimesCurrent[5] = step + method.ishaaInv / 60.0
                                } else {
                                    prayerTimesCurrent[5] = prayerTimesCurrent[4] + step
                                }

                                dayPrayers.prayers[5].isExtreme = true
                            }
                        } else {
                            if (method.extremeLatitudeMethod === ExtremeLatitude.HALF_ALWAYS) {
                                prayerTimesCurrent[0] = step - method.fajrInv / 60.0
                                prayerTimesCurrent[5] = step + method.ishaaInv / 60.0
                            } else {
                                prayerTimesCurrent[0] = prayerTimesCurrent[1] - step
                                prayerTimesCurrent[5] = prayerTimesCurrent[4] + step
                            }

                            dayPrayers.prayers[0].isExtreme = true
                            dayPrayers.prayers[5].isExtreme = true
                        }

                        // *************** MIN_ALWAYS ***********************
                    } else if (method.extremeLatitudeMethod === ExtremeLatitude.MIN_ALWAYS) {
                        // MIN_ALWAYS puts Fajr at sunrise and Isha at Maghrib.
                        prayerTimesCurrent[0] = prayerTimesCurrent[1]
                        prayerTimesCurrent[5] = prayerTimesCurrent[4]
                        dayPrayers.prayers[0].isExtreme = true
                        dayPrayers.prayers[5].isExtreme = true
                        // *************** MIN_INVALID ***********************
                    } else if (method.extremeLatitudeMethod === ExtremeLatitude.MIN_INVALID) {
                        if (prayerTimesCurrent[0] == 99.0) {
                            // The interval is truncated to whole hours before it is applied:
                            // fajrInv 90 gives 1.5, which becomes 1 hour before sunrise.
                            prayerTimesCurrent[0] = prayerTimesCurrent[1] - (method.fajrInv / 60.0).toInt()
                            dayPrayers.prayers[0].isExtreme = true
                        }
                        if (prayerTimesCurrent[5] == 99.0) {
                            prayerTimesCurrent[5] = prayerTimesCurrent[4] + (method.ishaaInv / 60.0).toInt()
                            dayPrayers.prayers[5].isExtreme = true
                        }

                        // *************** ALTERNATE_TIMES ***********************
                    } else if (method.extremeLatitudeMethod === ExtremeLatitude.ALTERNATE_TIMES) {
                        val offset1: Double
                        val offset2: Double
                        val tomSunrise: Double
                        val tomMaghrib: Double

                        // A fresh Astro, filled below with a new throwaway Astro as cache, so the
                        // values for the substituted latitude do not go into calendar.astroCache.
                        val tomAstro = Astro()

                        localizeLoc.degreeLat = method.nearestLat
                        val fajFajarisT1: Double = PrayerTimesCalculator.getFajIsh(localizeLoc.degreeLat, currentDec, fajirMinute)
                        val fajFajarisT2: Double = PrayerTimesCalculator.getFajIsh(method.nearestLat, currentDec, method.ishaaAng)

                        getAstroValuesByDay(jDate, localizeLoc, Astro(), tomAstro)

                        tomSunrise = PrayerTimesCalculator.getShoMag(localizeLoc, tomAstro, PrayerTime.SHUROOQ)
                        tomMaghrib = PrayerTimesCalculator.getShoMag(localizeLoc, tomAstro, PrayerTime.MAGHRIB)
                        // offset1 is the night length at nearestLat and offset2 the local night
                        // length. Durations found at nearestLat are scaled by offset2 / offset1.
                        offset1 = tomSunrise + 24.0 - tomMaghrib
                        offset2 = prayerTimesCurrent[1] + 24.0 - prayerTimesCurrent[4]

                        // Fajr is recomputed when it is missing, or when it lies more than angle /
                        // 60 of the local night before sunrise.
                        if (prayerTimesCurrent[0] == 99.0 || prayerTimesCurrent[1] -
                            prayerTimesCurrent[0] > fajirMinute / 60.0 * offset2
                        ) {
                            // fajString is the gap between sunrise and Fajr at nearestLat, scaled
                            // to the local night. angleString is the time given by the
                            // angle-fraction rule.
                            val fajString: Double = (tomSunrise - (thuhr - fajFajarisT1)) / offset1 * offset2
                            val angleString: Double = (prayerTimesCurrent[1] - fajirMinute / 60.0 * offset2)
                            // If the scaled time lies within the fixed tolerance of the
                            // angle-fraction time, the scaled gap is used; otherwise the
                            // angle-fraction time is used.
                            if (
                                Math.abs(prayerTimesCurrent[1] - fajString - angleString) <= 0.1666666716337204
                            ) {
                                prayerTimesCurrent[0] = prayerTimesCurrent[1] - fajString
                            } else {
                                prayerTimesCurrent[0] = angleString
                            }

                            dayPrayers.prayers[0].isExtreme = true
                        }

                        if (prayerTimesCurrent[0] == 99.0 || prayerTimesCurrent[5] -
                            prayerTimesCurrent[4] > ishaMinute / 60.0 * offset2
                        ) {
                            // For Isha, the gap from Maghrib to Isha at nearestLat is scaled the
                            // same way and compared with Maghrib plus the angle fraction of the
                            // local night.
                            val fajString: Double = (thuhr + fajFajarisT2 - tomMaghrib) / offset1 * offset2
                            val angleString: Double = prayerTimesCurrent[4] + ishaMinute / 60.0 * offset2

                            if (
                                Math.abs(prayerTimesCurrent[4] + fajString - angleString) <= 0.1666666716337204
                            ) {
                                prayerTimesCurrent[5] = fajString + prayerTimesCurrent[4]
                            } else {
                                prayerTimesCurrent[5] = angleString
                            }

                            dayPrayers.prayers[5].isExtreme = true
                        }
                    }
                }
            }

            // The half rules have already used fajrInv and ishaaInv, so the fixed intervals below
            // are not applied a second time.
            if (method.extremeLatitudeMethod === ExtremeLatitude.HALF_INVALID ||
                method.extremeLatitudeMethod === ExtremeLatitude.HALF_ALWAYS
            ) {
                // do nothing
            } else {
                // A nonzero fajrInv or ishaaInv overrides every earlier Fajr or Isha result.
                // Example: ishaaInv 90 with Maghrib 19.5 sets Isha to 21.0.
                if (method.fajrInv != 0) {
                    prayerTimesCurrent[0] = prayerTimesCurrent[1] - method.fajrInv / 60.0
                }
                if (method.ishaaInv != 0) {
                    prayerTimesCurrent[5] = prayerTimesCurrent[4] + method.ishaaInv / 60.0
                }
            }

            // ----------------- getting prayers and adjusting them -----------------
            if (base != PrayerTime.IMSAAK && base != PrayerTime.NEXTFAJR) {
                // Pairs each slot of prayerTimesCurrent with its PrayerTime kind, in the same
                // index order as the PrayerId entries used in the loop.
                val ss: Array<PrayerTime> = arrayOf(
                    base,
                    PrayerTime.SHUROOQ,
                    PrayerTime.THUHR,
                    PrayerTime.ASSR,
                    PrayerTime.MAGHRIB,
                    PrayerTime.ISHAA,
                )

                // Hands each decimal-hour value, the method and the matching DayPrayers entry to
                // base6hm.
                for (nn in 0..5) {
                    calendar.base6hm(
                        prayerTimesCurrent[nn],
                        parameters.method,
                        dayPrayers.get(PrayerId.values()[nn]),
                        ss[nn]
                    )
                }
            } else {
                calendar.base6hm(
                    prayerTimesCurrent[0],
                    parameters.method,
                    dayPrayers.prayers[0],
                    base
                )
            }
            // The coroutine result. The static-times path leaves early through return@withContext
            // instead.
            dayPrayers
        }
    }

    /**
     * Builds the next prayer's date-time from prayerTimes.date and the clock's zone. If that
     * moment is not after now, one day is added. Example: at 22:00 with Fajr at 05:00 the result
     * is 7 hours.
     */
    override fun getRemainingTimeToNextPrayer(prayerTimes: DayPrayers, includeSunrise: Boolean): Duration {
        val nextPrayerId = this.getNextPrayer(prayerTimes, includeSunrise)
        val nextPrayerTime = prayerTimes.get(nextPrayerId).time
        // With a null preferred offset, ofLocal resolves a local time in a daylight-saving overlap
        // to the earlier offset. A time in a gap is shifted forward.
        val nextPrayerDateTime = ZonedDateTime.ofLocal(LocalDateTime.of(prayerTimes.date, nextPrayerTime), clock.zone, null)
        val now = ZonedDateTime.ofInstant(clock.instant(), clock.zone)
        val resolvedNextPrayerDateTime = when {
            now.isBefore(nextPrayerDateTime) -> nextPrayerDateTime
            else -> nextPrayerDateTime.plusDays(1)
        }

        return Duration.between(now, resolvedNextPrayerDateTime)
    }

    /**
     * Derived from getNextPrayer, so it uses the same clock reading and the same rules. A next
     * Fajr means the previous prayer is Isha, even before midnight.
     */
    override fun getPreviousPrayer(prayerTimes: DayPrayers, includeSunrise: Boolean): PrayerId {
        val nextPrayerId = getNextPrayer(prayerTimes, includeSunrise = includeSunrise)
        val previousPrayerId = when (nextPrayerId) {
            PrayerId.FAJR -> PrayerId.ISHAA
            // Dhuhr and Jumu'a both follow sunrise when sunrise counts as a prayer, and Fajr
            // otherwise.
            PrayerId.DHUHR, PrayerId.JUMUA -> if (includeSunrise) PrayerId.SUNRISE else PrayerId.FAJR
            // Isha is listed explicitly. Every other case takes the PrayerId entry just before it
            // in declaration order.
            PrayerId.ISHAA -> PrayerId.MAGHRIB
            else -> PrayerId.values()[nextPrayerId.ordinal - 1]
        }
        // Return jumu'a instead of dhuhr if it's friday
        return if (prayerTimes.date.dayOfWeek == DayOfWeek.FRIDAY && previousPrayerId == PrayerId.DHUHR) {
            PrayerId.JUMUA
        } else {
            previousPrayerId
        }
    }

    /**
     * Compares only the time of day with the stored times. The date in prayerTimes is consulted
     * only for the Friday check, not to see whether it is today.
     */
    override fun getNextPrayer(prayerTimes: DayPrayers, includeSunrise: Boolean): PrayerId {
        val nextPrayer: PrayerId
        val currentTime = LocalTime.from(ZonedDateTime.ofInstant(clock.instant(), clock.zone))
        // Fajr is next before Fajr, and also after Isha when Isha falls later in the day than
        // Fajr. Example: Fajr 05:00, Isha 21:00, now 22:00 gives FAJR. If Isha is at 00:30, that
        // clause fails and 23:00 ends in the ISHAA branch.
        if (
            prayerTimes.get(PrayerId.FAJR).time > currentTime ||
            (prayerTimes.get(PrayerId.ISHAA).time < currentTime && prayerTimes.get(PrayerId.FAJR).time < prayerTimes.get(PrayerId.ISHAA).time)
        ) {
            nextPrayer = PrayerId.FAJR
        } else if (
            includeSunrise && prayerTimes.get(PrayerId.SUNRISE).time > currentTime
        ) {
            // Sunrise is returned only when includeSunrise is true. Otherwise the time before
            // sunrise falls through to Dhuhr.
            nextPrayer = PrayerId.SUNRISE
            // Dhuhr is a special case
        } else if (prayerTimes.get(PrayerId.DHUHR).time > currentTime) {
            // Return jumu'a instead of dhuhr if it's friday
            nextPrayer = if (prayerTimes.date.dayOfWeek == DayOfWeek.FRIDAY) {
                PrayerId.JUMUA
            } else {
                PrayerId.DHUHR
            }
        } else if (prayerTimes.get(PrayerId.ASR).time > currentTime) {
            nextPrayer = PrayerId.ASR
        } else if (prayerTimes.get(PrayerId.MAGHRIB).time > currentTime) {
            nextPrayer = PrayerId.MAGHRIB
        } else {
            nextPrayer = PrayerId.ISHAA
        }

        return nextPrayer
    }

    /**
     * Places the previous prayer on prayerTimes.date and moves it back a day unless it is strictly
     * before now. Example: at 02:00 with Isha at 21:00, today's 21:00 is after now, so yesterday's
     * 21:00 is used, giving 5 hours.
     */
    override fun getPassedTimeSincePreviousPrayer(prayerTimes: DayPrayers, includeSunrise: Boolean): Duration {
        val previousPrayerTime = prayerTimes.get(this.getPreviousPrayer(prayerTimes, includeSunrise = includeSunrise)).time
        val previousPrayerDateTime = ZonedDateTime.ofLocal(LocalDateTime.of(prayerTimes.date, previousPrayerTime), clock.zone, null)
        val now = ZonedDateTime.ofInstant(clock.instant(), clock.zone)
        val resolvedPreviousPrayerDateTime = when {
            previousPrayerDateTime.isBefore(now) -> previousPrayerDateTime
            else -> previousPrayerDateTime.plusDays(-1)
        }

        return Duration.between(resolvedPreviousPrayerDateTime, now)
    }
}
