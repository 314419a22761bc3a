/*
 * Starts three long-lived collectors in the caller's scope, one per watched setting. A language
 * change clears the main location's label and address. It then looks up a new search label for the
 * same coordinates in that language and stores the result. A Hijri config change rebuilds the
 * static month-length table and day offsets shared by DefaultHijrahDate and UmmAlQuraHijrahDate,
 * then signals the configurator that dates changed. Failures there reset the config, are reported
 * and collection restarts. Toggling auto-location starts or stops platform location updates
 * feeding the main location.
 */
package org.evbelix.salaat

import java.time.DateTimeException
import java.time.chrono.HijrahDate
import java.time.temporal.ChronoUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.retry
import kotlinx.coroutines.flow.transformLatest
import org.evbelix.salaat.data.IAnalyticsReporter
import org.evbelix.salaat.data.location.ILocationRepository
import org.evbelix.salaat.data.location.IGeocoder
import org.evbelix.salaat.data.location.ILocationProvider
import org.evbelix.salaat.data.settings.ISettings
import org.evbelix.salaat.data.time.HijrahDateConfig
import org.evbelix.salaat.data.time.IHijrahDateConfigurator
import org.evbelix.salaat.data.time.MonthLength
import org.evbelix.salaat.date.hijrah.HijrahDateConfigurator
import org.evbelix.salaat.date.hijrah.impls.chrono.DefaultHijrahChronology
import org.evbelix.salaat.date.hijrah.impls.chrono.DefaultHijrahDate
import org.evbelix.salaat.date.hijrah.impls.chrono.UmmAlQuraHijrahDate
import org.evbelix.salaat.init.AppService
import org.evbelix.salaat.models.Resource
import org.evbelix.salaat.models.Status

class SettingsWatcher(
    val applicationState: ApplicationState,
    val locationRepository: ILocationRepository,
    val settings: ISettings,
    val geocoder: IGeocoder,
    val hijrahDateConfigurator: IHijrahDateConfigurator,
    val analyticsReporter: IAnalyticsReporter,
    val permissionController: IPermissionController,
    val locationProvider: ILocationProvider,
) :
    AppService {
    /**
     * Each call launches three new collectors that live as long as the given scope, so calling it
     * twice would double every reaction.
     */
    override fun execute(scope: CoroutineScope) {

        // drop(1) keeps the language value present at subscription from re-geocoding at startup.
        // The first onEach blanks searchLabel and address right away, so no label in the old
        // language stays visible while the lookup runs.
        settings.language
            .observe()
            .drop(1) // Skip the initial value
            .distinctUntilChanged()
            .withLatestFrom(applicationState.currentLocationFlow) { language, location -> language to location }
            .onEach { (language, location) ->
                locationRepository.updateMainLocation(
                    location = location.copy(searchLabel = "", address = "")
                )
            }
            .transformLatest { (language, location) ->
                emit(Resource.loading(location))
                // transformLatest cancels an unfinished lookup when another language arrives. The
                // loading emission before it is dropped by the filter below, so only finished
                // results are stored.
                emit(
                    locationRepository.getSearchLabelForCoordinations(
                        location.latitude,
                        location.longitude,
                        language
                    )
                )
            }
            .filter { it.status != Status.LOADING }
            .onEach { uLocation ->
                val location = uLocation.data!!
                // Replaces the main location with the one carried by the lookup result.
                locationRepository.updateMainLocation(location)
            }
            .launchIn(scope)

        // Runs the whole rebuild synchronously for each emitted config; any exception thrown here
        // ends in the retry block below.
        settings.hijrahConfig.observe()
            .onEach { hijrahDateConfig ->
                var config = hijrahDateConfig

                // A mapping to the 30th day implies that this month has 30 days
                val mapping = config.mapping
                // The mapping check runs before the month-length table is built so a contradictory
                // config fails early.
                if (mapping != null) {
                    val hijrahDay = mapping.hijrahDay
                    val monthsat30 = hijrahDay.month
                    val day = hijrahDay.dayOfMonth
                    // Example: a mapping to 1445-09-30 with a stored 29-day length for 1445/9
                    // throws. With no entry for 1445/9, one is appended using MonthLength's
                    // default length.
                    if (day == 30) {
                        val date = config.monthLengths.find { it.year == hijrahDay.year && it.month == monthsat30 }
                        if (date?.length == 29) {
                            throw IllegalStateException("mapping doesn't match month lengths")
                        }
                        if (date == null) {
                            val updatedMonthLengths = config.monthLengths + MonthLength(
                                year = hijrahDay.year,
                                month = monthsat30
                            )
                            config = config.copy(monthLengths = updatedMonthLengths)
                        }
                    }
                }

                /*
                * For every year with configured month lengths, the remaining months are
                * adjusted between 29 and 30 days so that the year keeps its expected length.
                * */
                DefaultHijrahDate.ADJUSTED_MONTH_LENGTHS.clear()
                // Both resets happen before rebuilding, so years or an offset from an earlier
                // config never leak into this one.
                DefaultHijrahDate.offset = 0
                if (config.mapping != null || config.monthLengths.isNotEmpty()) {
                    // Map each year to a list of month lengths to apply
                    config.monthLengths.groupBy { it.year }.forEach { (year, providedLengths) ->
                        // Start from the default month lengths of the year
                        val baseAdjusting = if (year.isLeapYear()) DefaultHijrahDate.DEFAULT_LEAP_MONTH_LENGTHS else DefaultHijrahDate.DEFAULT_MONTH_LENGTHS
                        // Adjust base months with provided lengths
                        val finalLengths = baseAdjusting.copyOf()
                        //update months lengths based on available data for this year
                        providedLengths.forEach { provided ->
                            val index = provided.month - 1 // Convert month to index
                            // Override month length with the provided value
                            if (finalLengths[index] != provided.length) {
                                // A provided month is never changed again by the balancing loop
                                // below, since that loop skips every provided month.
                                finalLengths[index] = provided.length
                            }
                        }
                        // Calculate the current total length
                        val currentTotal = finalLengths.sum()
                        // Calculate the delta to match the expected total length
                        val expectedTotal = year.getYearLength()
                        // Total difference to be adjusted due to provided changes, if any
                        val delta = expectedTotal - currentTotal
                        // Worked case: one provided month changes a 29-day default to 30, so
                        // currentTotal exceeds expectedTotal by one and delta is -1. The loop
                        // turns the first non-provided 30-day month into 29, adjusted becomes -1
                        // and it stops.
                        if (delta != 0) {// Adjust the lengths to match the required delta
                            var adjusted = 0
                            // Iterate over months, excluding provided months, to distribute the delta
                            for (month in 1..12) {
                                val index = month - 1 // Convert month to array index
                                if (providedLengths.any { it.month == month }) {
                                    continue // Skip months with provided lengths
                                }
                                // Each non-provided month moves by at most one day and only toward
                                // the needed direction: 30 to 29 when shrinking, 29 to 30 when
                                // growing.
                                val previousLength = finalLengths[index]
                                // Adjust the length to distribute the delta
                                val newLength = when {
                                    previousLength == 30 && delta < 0 -> {
                                        --adjusted // reduce adjustment
                                        29
                                    }

                                    previousLength == 29 && delta > 0 -> {
                                        ++adjusted
                                        30
                                    }

                                    else -> previousLength
                                }
                                finalLengths[index] = newLength
                                // Stopping as soon as adjusted equals delta leaves the later
                                // months at their defaults.
                                if (adjusted == delta) {
                                    break
                                }
                            }
                            // Fails when too few non-provided months can flip, for example when
                            // every remaining month already has the target length. The
                            // IllegalStateException reaches the retry block.
                            check(adjusted == delta) { "What's going on? year:\n monthLengths: ${providedLengths}\n" + "year with issue: $year" }
                        }
                        // Save the adjusted lengths for the year
                        DefaultHijrahDate.ADJUSTED_MONTH_LENGTHS[year] = finalLengths
                    }
                    // Adjust DefaultHijrahDate offset based on configured mapping
                    if (mapping != null) {
                        // The offset is the day count from where DefaultHijrahChronology places
                        // the Gregorian day to where the mapped Hijri date falls under the
                        // adjusted lengths. It is positive when the mapped date is later.
                        val miladi = mapping.miladiDay.value
                        val expected = DefaultHijrahChronology.date(miladi)
                        val hijrah = mapping.hijrahDay
                        val actual = DefaultHijrahDate.of(hijrah.year, hijrah.month, hijrah.dayOfMonth)
                        val daysBetween = ChronoUnit.DAYS.between(expected, actual).toInt()
                        DefaultHijrahDate.offset = daysBetween
                    }
                }
                // The Umm al-Qura offset is recomputed from zero whenever a mapping exists and
                // stays zero otherwise. Because of this reset, the minusDays calls below subtract
                // nothing.
                UmmAlQuraHijrahDate.offset = 0
                if (mapping != null) {
                    val miladi = mapping.miladiDay
                    val hijrahDay = mapping.hijrahDay
                    val hijrahDateLib = UmmAlQuraHijrahDate(
                        miladi.value
                    )
                    // The mapped Hijri date is converted through java.time's HijrahDate.
                    // HijrahDate.of throws DateTimeException for a day 30 that month lacks in that
                    // calendar. In that case the first day of the next month is used; 1445-12-30
                    // becomes 1446-01-01.
                    val theirs = try {
                        UmmAlQuraHijrahDate(
                            java.time.LocalDate.from(
                                HijrahDate.of(
                                    hijrahDay.year, hijrahDay.month, hijrahDay.dayOfMonth
                                )
                            ).minusDays(UmmAlQuraHijrahDate.offset.toLong())
                        )
                    } catch (ignored: DateTimeException) {
                        val isNewYear = hijrahDay.month == 12
                        val year = hijrahDay.year + (if (isNewYear) 1 else 0)
                        val month = if (isNewYear) 1 else hijrahDay.month + 1
                        UmmAlQuraHijrahDate(
                            java.time.LocalDate.from(
                                HijrahDate.of(
                                    year, month, 1
                                )
                            ).minusDays(UmmAlQuraHijrahDate.offset.toLong())
                        )
                    }
                    // The stored offset is the signed day distance from the library's date for the
                    // Gregorian day to the date derived from the mapped Hijri day. After this step
                    // the configurator is notified through its change flow.
                    UmmAlQuraHijrahDate.offset = ChronoUnit.DAYS.between(
                        hijrahDateLib, theirs
                    ).toInt()
                }
               (hijrahDateConfigurator as HijrahDateConfigurator)._configChanges.tryEmit(Unit)
            }
            .retry {
                // On the first failure, month lengths are dropped and the mapping is kept. If it
                // fails again, or there were no lengths, the whole config becomes
                // HijrahDateConfig.EMPTY.
                when {
                    settings.hijrahConfig.value.monthLengths.isNotEmpty() -> settings.hijrahConfig.value =
                        settings.hijrahConfig.value.copy(monthLengths = emptyList())

                    else -> {
                        settings.hijrahConfig.value = HijrahDateConfig.EMPTY
                    }
                }
                analyticsReporter.reportError(it)
                // Returning true retries after every reported error, so this collector
                // resubscribes instead of terminating.
                true
            }
            .flowOn(Dispatchers.Main.immediate)
            .launchIn(scope)

        // Reacts to each emitted autoLocation value, including the one present at subscription.
        settings.autoLocation.observe()
            .onEach {
                if (it) {
                    // Each true value launches a separate collection in the scope. Every reported
                    // location becomes the main location with its name set to its label.
                    locationProvider.registerLocationUpdates().onEach {
                        locationRepository.updateMainLocation(it.copy(name = it.label))
                    }.launchIn(scope)
                } else {
                    // A false value stops updates at the provider. Flows launched earlier are not
                    // cancelled here.
                    locationProvider.unregisterLocationUpdates()
                }
            }
            .launchIn(scope)
    }

}
