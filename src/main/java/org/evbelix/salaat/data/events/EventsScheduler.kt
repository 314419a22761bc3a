package org.evbelix.salaat.data.events

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import org.evbelix.salaat.ApplicationState
import org.evbelix.salaat.data.prayertimes.ICalculationProvider
import org.evbelix.salaat.data.prayertimes.ITimeZoneResolver
import org.evbelix.salaat.data.settings.ISettings
import org.evbelix.salaat.data.text.adhkar.RemembranceType
import org.evbelix.salaat.data.time.IClockProvider
import org.evbelix.salaat.log.ILogger
import org.evbelix.salaat.models.prayertimes.DayPrayers
import org.evbelix.salaat.models.prayertimes.PrayerId
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.threeten.bp.DayOfWeek
import org.threeten.bp.LocalDateTime
import org.threeten.bp.ZoneOffset
import org.threeten.bp.ZonedDateTime
import kotlin.math.roundToInt

/**
 * Plans the events of today (day index 0) and tomorrow (day index 1) from their prayer times and
 * the settings, and hands each to [scheduleEvent], or to [cancelEvent] when it is turned off.
 * Events whose time has passed are left alone. The day after next is planned by the
 * [RefreshPrayerTimesEvent] at the start of tomorrow, whose processing computes the new day's
 * times and reschedules.
 *
 * What the processing checks again when the event fires (the adhan alert, which turns into a
 * silent notification when off) is scheduled whatever its setting.
 */
abstract class EventsScheduler(
    private val clockProvider: IClockProvider,
    private val settings: ISettings,
    private val logger: ILogger,
    private val appScope: CoroutineScope,
) : KoinComponent {

    private val applicationState: ApplicationState by inject()
    private val calculationProvider: ICalculationProvider by inject()
    private val timeZoneResolver: ITimeZoneResolver by inject()
    private val mutex = Mutex()

    abstract suspend fun scheduleEvent(event: Event, time: ZonedDateTime)

    abstract fun cancelEvent(event: Event)

    /**
     * Plans the events again on the app scope, one run at a time.
     * @param force cancel each event before scheduling it, so it is scheduled again even when its
     * time has not changed
     */
    fun reschedule(force: Boolean) {
        appScope.launch {
            mutex.withLock {
                try {
                    planEvents(force)
                } catch (e: Exception) {
                    logger.e(e, "rescheduling the events failed")
                }
            }
        }
    }

    private suspend fun planEvents(force: Boolean) {
        val today = applicationState.prayerTimes
        val tomorrow = calculationProvider.getPrayerTimes(today.date.plusDays(1), applicationState.currentLocation)
        val events = listOf(today, tomorrow).flatMapIndexed { dayIndex, dayPrayers -> dayEvents(dayIndex, dayPrayers) }
        // the times are the location's, in the offset its calculation used, whatever the device's zone
        fun zoneOf(time: LocalDateTime) =
            ZoneOffset.ofTotalSeconds((timeZoneResolver.getTimeZone(time.toLocalDate()).offset * 3600).roundToInt())
        val now = ZonedDateTime.now(clockProvider.getClock())

        logger.i("Rescheduling events (force: $force)")
        events.forEach { (event, time) ->
            if (force || settings.disableAllEvents.value || time == null) cancelEvent(event)
            if (settings.disableAllEvents.value || time == null) return@forEach
            val zonedTime = ZonedDateTime.ofLocal(time, zoneOf(time), null)
            if (zonedTime.isAfter(now)) scheduleEvent(event, zonedTime)
        }
    }

    /** A day's events with their times, or no time for those turned off. */
    private fun dayEvents(dayIndex: Int, dayPrayers: DayPrayers): List<Pair<Event, LocalDateTime?>> {
        val date = dayPrayers.date
        fun timeOf(prayerId: PrayerId) = LocalDateTime.of(date, dayPrayers[prayerId].time)
        val events = mutableListOf<Pair<Event, LocalDateTime?>>()

        // Friday's Dhuhr is Jumua, which has settings of its own; the other one of the two is
        // cancelled, so a day never holds both
        val friday = date.dayOfWeek == DayOfWeek.FRIDAY
        listOf(PrayerId.FAJR, PrayerId.DHUHR, PrayerId.JUMUA, PrayerId.ASR, PrayerId.MAGHRIB, PrayerId.ISHAA).forEach { prayerId ->
            val onThisDay = when (prayerId) {
                PrayerId.DHUHR -> !friday
                PrayerId.JUMUA -> friday
                else -> true
            }
            val time = timeOf(prayerId).takeIf { onThisDay }
            events += AdhanEvent(prayerId, dayIndex) to time
            events += PreAdhanReminderEvent(prayerId, dayIndex) to
                time?.minusMinutes(settings.preAdhanReminderTime(prayerId).value.toLong())
                    ?.takeIf { settings.preAdhanReminder(prayerId).value }
            events += SilentModeEvent(prayerId, dayIndex) to
                time?.plus(settings.silentActivationTime(prayerId).value)?.takeIf { settings.silentModeFeature.value && settings.silentMode(prayerId).value }
        }
        events += SunriseNotificationEvent(dayIndex) to timeOf(PrayerId.SUNRISE).takeIf { settings.sunriseNotificationEnabled.value }
        events += AdhkarReminderEvent(RemembranceType.Morning, dayIndex) to
            timeOf(PrayerId.SUNRISE).minusMinutes(settings.adhkarSabahTime.value.toLong()).takeIf { settings.adhkarSabahEnabled.value }
        events += AdhkarReminderEvent(RemembranceType.Evening, dayIndex) to
            timeOf(PrayerId.MAGHRIB).minusMinutes(settings.adhkarAlMassaeTime.value.toLong()).takeIf { settings.adhkarAlMassaeEnabled.value }
        events += AdhkarReminderEvent(RemembranceType.Sleeping, dayIndex) to
            LocalDateTime.of(date, settings.adhkarAnnawmTime.value).takeIf { settings.adhkarAnnawmEnabled.value }
        events += FajrAlarmEvent(dayIndex) to
            timeOf(PrayerId.FAJR).plusMinutes(settings.fajrAlarmTime.value.toLong()).takeIf { settings.fajrAlarm.value }
        // the first moment of the next day
        events += RefreshPrayerTimesEvent(dayIndex) to date.plusDays(1).atStartOfDay()
        return events
    }
}
