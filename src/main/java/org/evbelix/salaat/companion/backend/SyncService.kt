/*
 * Builds a seven-day snapshot of prayer times, Hijri dates, location name and language settings,
 * and pushes it to the sync provider whenever any of those inputs change. `execute` wires the
 * input flows into one pipeline that runs until the given scope is cancelled. For each emission,
 * the pipeline's map stage calls `generateDayData` once per day, and that calls
 * `toCompanionPrayerData` once per prayer. Both helpers read the current numerals system straight
 * from settings rather than from the combined language info.
 */
package org.evbelix.salaat.companion.backend

import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.datetime.DateTimeUnit
import kotlinx.datetime.plus
import org.evbelix.salaat.ApplicationState
import org.evbelix.salaat.companion.models.CompanionDayData
import org.evbelix.salaat.companion.models.CompanionDayPrayers
import org.evbelix.salaat.companion.models.CompanionHijrahDate
import org.evbelix.salaat.companion.models.CompanionLanguageInfo
import org.evbelix.salaat.companion.models.CompanionPrayerData
import org.evbelix.salaat.companion.models.CompanionPrayerId
import org.evbelix.salaat.data.prayertimes.ICalculationProvider
import org.evbelix.salaat.data.settings.ISettings
import org.evbelix.salaat.data.time.IDateCalculator
import org.evbelix.salaat.data.time.IDateTimeFormatter
import org.evbelix.salaat.data.time.IHijrahDateConfigurator
import org.evbelix.salaat.i18n.localizeNumbers
import org.evbelix.salaat.init.AppService
import org.evbelix.salaat.models.prayertimes.DayPrayers
import org.evbelix.salaat.models.prayertimes.Prayer
import org.evbelix.salaat.models.prayertimes.PrayerId

class SyncService(
    private val syncProvider: SyncProvider,
    private val applicationState: ApplicationState,
    private val settings: ISettings,
    private val hijrahConfigurator: IHijrahDateConfigurator,
    private val dateTimeFormatter: IDateTimeFormatter,
    private val dateCalculator: IDateCalculator,
    private val calculationProvider: ICalculationProvider
) : AppService {
    /**
     * The one extra buffer slot lets an emission be queued without waiting for a collector to be
     * ready. Each emission re-runs the pipeline even when no other input has changed.
     */
    private val updatesTrigger = MutableSharedFlow<Unit>(
        extraBufferCapacity = 1
    )

    /**
     * Starts observing data changes that need to be synced.
     */
    @OptIn(FlowPreview::class)
    override fun execute(scope: CoroutineScope) {
        // Each setting is deduplicated before combining, so re-emitting an unchanged language or
        // numerals value does not trigger a rebuild.
        val languageInfoFlow = combine(
            settings.language.observe().distinctUntilChanged(),
            settings.numeralsSystem.observe().distinctUntilChanged()
        ) { language, numeralsSystem ->
            CompanionLanguageInfo(language, numeralsSystem)
        }
        // Only the location's name is synced, so a location change that keeps the same name passes
        // nothing downstream.
        val locationFlow = applicationState.currentLocationFlow
            .map { location -> location.name }
            .distinctUntilChanged()

        // `combine` emits nothing until every one of the five sources has emitted at least once.
        // This means `configChanges` must produce a first value before any sync happens.
        combine(
            applicationState.prayerTimesFlow,
            locationFlow,
            languageInfoFlow,
            hijrahConfigurator.configChanges,
            // Emit once on start so the first sync doesn't wait for a manual trigger
            updatesTrigger.onStart { emit(Unit) }
        ) { prayerTimes, locationName, languageInfo, _, _ ->
            Triple(prayerTimes, locationName, languageInfo)
        }
            .filterNotNull()
            // Debounce updates to avoid spamming on rapid changes
            .debounce { 1.seconds }
            .map { (prayerTimes, locationName, languageInfo) ->
                val days = Array(7) { index ->
                    generateDayData(
                        calculationProvider.getPrayerTimes(prayerTimes.date.plus(index, DateTimeUnit.DAY))
                    )
                }
                // Day index 0 is the prayer-times date, and index 6 is six days later. With a
                // debounce of one second, only the last combination seen after a one-second quiet
                // spell reaches this step.
                SyncData(locationName, days, languageInfo)
            }
            .distinctUntilChanged()
            .onEach { syncProvider.syncAppState(it) }
            .flowOn(Dispatchers.Default)
            .launchIn(scope)
    }

    /**
     * The formatted Hijri date is localized and split on spaces, and only its first token is kept
     * as the display day. For example, text of the form "A B C" yields "A".
     */
    private fun generateDayData(dayPrayers: DayPrayers): CompanionDayData {
        val hijrahDate = dateCalculator.convertToHijri(dayPrayers.date)
        val hijrahDateParts = dateTimeFormatter.format(hijrahDate, true, true)
            .localizeNumbers(settings.numeralsSystem.value)
            .split(" ")
        // The prayers are read by position, so the list needs at least six entries or the lookup
        // throws. Their order decides which slot of `CompanionDayPrayers` each prayer fills.
        val prayers = dayPrayers.prayers
        return CompanionDayData(
            dayPrayers.date,
            CompanionHijrahDate(
                hijrahDate.day,
                hijrahDate.monthNumber,
                hijrahDate.year,
                hijrahDateParts.first(),
                dateTimeFormatter.getHijriMonthName(hijrahDate.monthNumber, false),
                dateTimeFormatter.getHijriMonthName(hijrahDate.monthNumber, true)
            ),
            CompanionDayPrayers(
                toCompanionPrayerData(prayers[0]),
                toCompanionPrayerData(prayers[1]),
                toCompanionPrayerData(prayers[2]),
                toCompanionPrayerData(prayers[3]),
                toCompanionPrayerData(prayers[4]),
                toCompanionPrayerData(prayers[5])
            )
        )
    }

    fun toCompanionPrayerData(prayer: Prayer): CompanionPrayerData {
        // This `when` is used as an expression, so every `PrayerId` case must be mapped, and a new
        // id will not compile until it is added here.
        val prayerId = when (prayer.id) {
            PrayerId.Fajr -> CompanionPrayerId.FAJR
            PrayerId.Sunrise -> CompanionPrayerId.SUNRISE
            PrayerId.Dhuhr -> CompanionPrayerId.DHUHR
            PrayerId.Asr -> CompanionPrayerId.ASR
            PrayerId.Maghrib -> CompanionPrayerId.MAGHRIB
            PrayerId.Ishaa -> CompanionPrayerId.ISHAA
            PrayerId.Jumua -> CompanionPrayerId.JUMUA
        }
        // The time text uses the numerals system set at the moment of the call.
        return CompanionPrayerData(prayerId, prayer.time, dateTimeFormatter.format(prayer.time, false).localizeNumbers(settings.numeralsSystem.value))
    }
}
