/*
 * Decides whether stored static prayer times for a date can replace the calculated ones.
 * getStaticTimes loads a record from the repository (by date alone for a month, by date and
 * position for a single day) and keeps it only if it lies within a remote-configured distance of
 * the location and uses the same resolved method. It then shifts each stored time from UTC to a
 * fixed offset taken from the zone resolver, and accepts the result only when every prayer is
 * within a tolerance of the caller's calculated times. Rejections are logged and reported to
 * analytics, and the file-private logD builds debug messages lazily.
 */
package org.evbelix.salaat.prayertimes.static_

import io.ktor.http.resolve
import io.ktor.util.logging.outerClassSimpleNameInternalOnlyDoNotUseKThxBye

import kotlin.math.abs
import kotlin.time.Duration.Companion.minutes

import kotlinx.datetime.FixedOffsetTimeZone
import kotlinx.datetime.LocalDate
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.LocalTime
import kotlinx.datetime.UtcOffset
import kotlinx.datetime.toInstant
import kotlinx.datetime.toLocalDateTime

import org.evbelix.salaat.data.IAnalyticsReporter
import org.evbelix.salaat.data.IRemoteConfigProvider
import org.evbelix.salaat.data.prayertimes.IStaticPrayerTimesRepository
import org.evbelix.salaat.data.prayertimes.ITimeZoneResolver
import org.evbelix.salaat.log.LogPriority
import org.evbelix.salaat.log.Logger
import org.evbelix.salaat.models.location.Location
import org.evbelix.salaat.models.prayertimes.CalculationMethod
import org.evbelix.salaat.models.prayertimes.DayPrayers
import org.evbelix.salaat.models.prayertimes.PrayerId
import org.evbelix.salaat.prayertimes.TimeZoneResolver

/**
 * Holds no mutable state, so each call reads the repository, the remote config and the zone
 * resolver afresh.
 */
class StaticPrayerTimesGetter(
    private val repository : IStaticPrayerTimesRepository,
    private val zoneResolver: ITimeZoneResolver,
    private val remoteConfigProvider: IRemoteConfigProvider,
    private val analyticsReporter: IAnalyticsReporter
) {

    /**
     * Returns the shifted static times, or null when nothing is stored, the record is too far
     * away, its method differs, or any prayer strays too far from prayers, the caller's calculated
     * times that serve as the reference.
     */
    suspend fun getStaticTimes(
        date: LocalDate,
        location: Location,
        method: CalculationMethod,
        prayers : DayPrayers,
        isForMonth: Boolean = false,
    ): DayPrayers? {

        logD { "checking static times for date: $date" }
        val resolvedMethod = method.resolve(location)
        // Tolerance in seconds is 300 for country code MA and 1800 everywhere else.
        val allowed_diff = if(location.countryCode == "MA") 5.minutes.inWholeSeconds else 30.minutes.inWholeSeconds
        val staticPrayerTimes = if(isForMonth){
            repository.getMonthlyPrayerTimes(date)
        }else{
            repository.getPrayerTimes(date, location.position)
        }
        staticPrayerTimes?.
                takeIf {
                    val distanceInMeters = it.position.distanceTo(location.position) // location.position from current parameters
                    // The config value is multiplied by 1000 so it can be compared with a distance
                    // in meters, and a record exactly at the limit still passes.
                    val maxDistanceInMeters = remoteConfigProvider.locationUpdateMinDistance * 1000
                    distanceInMeters <= maxDistanceInMeters
                }?.takeIf { it.method == resolvedMethod }
                ?.let { staticDayPrayers ->

                    val usedCheckedDayPrayer = DayPrayers(date)

                    // Offset of the current location, used for every prayer of the day
                    val timezone = (zoneResolver as TimeZoneResolver).let { resolver ->
                        resolver.applicationState.let { state ->
                            resolver.getTimeZone(date, state.currentLocation.zoneId, state.currentLocation.countryCode)
                        }
                    }.let {
                        // The resolver's offset is in hours and may be fractional, so 5.5 becomes
                        // 330 minutes.
                        FixedOffsetTimeZone(UtcOffset(minutes = (it.offset * 60).toInt()))
                    }

                    // Static times are read as UTC and shifted to the resolved offset
                    val adjustTime = { time: LocalTime, date: LocalDate ->
                        LocalDateTime(date, time).toInstant(FixedOffsetTimeZone(UtcOffset.ZERO)).toLocalDateTime(timezone).time
                    }

                    with(staticDayPrayers) {
                        // Only the time part survives adjustTime, so a shift across midnight loses
                        // the date change: 23:30 stored as UTC at an offset of +1 becomes 00:30
                        // with no next-day marker.
                        usedCheckedDayPrayer[PrayerId.FAJR].time = adjustTime(fajr, date)
                        usedCheckedDayPrayer[PrayerId.SUNRISE].time = adjustTime(sunrise, date)
                        usedCheckedDayPrayer[PrayerId.DHUHR].time = adjustTime(dhuhr, date)
                        usedCheckedDayPrayer[PrayerId.ASR].time = adjustTime(asr, date)
                        usedCheckedDayPrayer[PrayerId.MAGHRIB].time = adjustTime(maghrib, date)
                        usedCheckedDayPrayer[PrayerId.ISHAA].time = adjustTime(ishaa, date)

                    }
                    val cacheStaticDayPrayers = usedCheckedDayPrayer.takeIf { dayPrayers ->
                        !(0..<dayPrayers.prayers.size).any {
                            // Indexes PrayerId.entries by position, so the prayers in dayPrayers
                            // must follow the enum's order and must not outnumber its entries.
                            prayers[PrayerId.entries[it]].time.let { time1 ->
                                val time2 = dayPrayers[PrayerId.entries[it]].time
                                //time diff
                                val seconds1 = time1.toSecondOfDay()
                                val seconds2 = time2.toSecondOfDay()

                                // Calculate difference with wrap-around handling
                                var diff = abs(seconds1 - seconds2)
                                // Compares the times on a 24-hour circle. For example, 23:50
                                // (85800) against 00:10 (600) gives 85200, which folds to 1200
                                // seconds, or 20 minutes. That is accepted under the 30-minute
                                // tolerance but rejected under the 5-minute one.
                                if (diff > 43200) { // 12 hours in seconds
                                    diff = 86400 - diff // 24 hours in seconds
                                }
                                // A single prayer outside the tolerance rejects the whole day.
                                diff > allowed_diff
                            }
                        }
                    }.takeIf { cacheStaticDayPrayers ->
                        if(cacheStaticDayPrayers == null){
                            logD { "static times found for date: $date, but not accepted" }
                            // This takeIf only passes its value through, and its block exists to
                            // report a rejection with the full location in the message.
                            analyticsReporter.reportError(Exception("Static times not accepted for date: $date \n location:$location"))
                        }
                        return@takeIf cacheStaticDayPrayers != null
                    }?.also {
                        logD { "static times found for date: $date" }
                    }
                    // This return leaves getStaticTimes from inside let, so the final return null
                    // is reached only when an earlier filter has dropped the record.
                    return cacheStaticDayPrayers
                }

        return null
    }

}

/**
 * Takes Any as receiver so the log tag comes from the calling class's name, and the message lambda
 * runs only when DEBUG is loggable, so the string is built only when it will be logged.
 */
private inline fun Any.logD(message: () -> String) {
    val logger = Logger.logger
    if (logger.isLoggable(LogPriority.DEBUG)) {
        logger.log(outerClassSimpleNameInternalOnlyDoNotUseKThxBye(), LogPriority.DEBUG, message())
    }
}
