/*
 * Refetches the primary static prayer times when the day, current location or calculation method
 * changes. A timer aimed just past the next local midnight, repeating daily, is combined with the
 * location and method flows. Each emission becomes a day-of-year, location and method triple, and
 * repeats are dropped before the handler fetches.
 */
package org.evbelix.salaat.data.prayertimes

import kotlin.random.Random
import kotlin.time.Clock
import kotlin.time.Duration.Companion.days
import kotlin.time.Duration.Companion.hours
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.datetime.DatePeriod
import kotlinx.datetime.TimeZone
import kotlinx.datetime.atStartOfDayIn
import kotlinx.datetime.plus
import org.evbelix.salaat.ApplicationState
import org.evbelix.salaat.CoroutineDispatchers
import org.evbelix.salaat.data.settings.ISettings
import org.evbelix.salaat.data.time.IClockProvider
import org.evbelix.salaat.init.AppService
import org.evbelix.salaat.util.timer

class StaticTimesService(
    val clockProvider: IClockProvider,
    val staticTimesHandler: IPrimaryStaticPrayerTimesRefresher,
    val state: ApplicationState,
    val settings: ISettings,
    val dispatchers: CoroutineDispatchers,
) : AppService {

    /**
     * Returns at once; the collection runs in scope until that scope is cancelled.
     */
    override fun execute(scope: CoroutineScope) {
        // Tomorrow by the clock provider, so the first tick lands after the coming midnight in the
        // system zone.
        val nextRefresh = clockProvider.today().plus(DatePeriod(days = 1))
        val refreshInstant = nextRefresh.atStartOfDayIn(TimeZone.currentSystemDefault())
        // Random offset within the first hour so refreshes don't all fire at midnight
        val jitter = Random.nextLong(1.hours.inWholeMilliseconds).milliseconds

        // Combine emits only once all three sources have emitted. The day is re-read from the
        // clock each time, so a same-day tick with unchanged inputs fetches nothing.
        combine(
            timer(refreshInstant + jitter - Clock.System.now(), 1.days).catch { },
            state.currentLocationFlow,
            settings.calculationMethod.observe()
        ) { _, location, method -> Triple(clockProvider.today().value.dayOfYear, location, method) }
            .distinctUntilChanged()
            .flowOn(dispatchers.computationDispatcher)
            .onEach { (day, location, method) ->
                staticTimesHandler.fetchPrimaryTimes(day, location, method)
            }.launchIn(scope)
    }
}
