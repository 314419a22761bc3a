package org.evbelix.salaat.ui.main.today

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.launch

import org.evbelix.salaat.ApplicationState
import org.evbelix.salaat.IPermissionController
import org.evbelix.salaat.data.IAnalyticsReporter
import org.evbelix.salaat.data.IRemoteConfigProvider
import org.evbelix.salaat.data.location.IGeocoder
import org.evbelix.salaat.data.location.ILocationProvider
import org.evbelix.salaat.data.location.ILocationRepository
import org.evbelix.salaat.data.prayertimes.ICalculationProvider
import org.evbelix.salaat.data.settings.ISettings
import org.evbelix.salaat.data.text.adhkar.IRemembranceRepository
import org.evbelix.salaat.data.text.hadith.IHadithRepository
import org.evbelix.salaat.data.time.DateTimeFormatProvider
import org.evbelix.salaat.data.time.IClockProvider
import org.evbelix.salaat.data.time.IDateCalculator
import org.evbelix.salaat.models.prayertimes.PrayerId
import org.evbelix.salaat.ui.BaseViewModel
import org.evbelix.salaat.ui.TranslationProvider
import org.evbelix.salaat.util.UIEventSharedFlow
import org.evbelix.salaat.util.timer

/**
 * Opt-in is needed for flatMapLatest used in prayersFlow.
 */
@OptIn(ExperimentalCoroutinesApi::class)
class TodayViewModel(
    private val applicationState: ApplicationState,
    private val settings: ISettings,
    private val dateCalculator: IDateCalculator,
    private val clockProvider: IClockProvider,
    private val translationProvider: TranslationProvider,
    private val permissionController: IPermissionController,
    private val locationProvider: ILocationProvider,
    private val geocoder: IGeocoder,
    private val locationRepository: ILocationRepository,
    private val calculationProvider: ICalculationProvider,
    private val hadithRepository: IHadithRepository,
    private val remembranceRepository: IRemembranceRepository,
    private val analyticsReporter: IAnalyticsReporter,
    private val remoteConfigProvider: IRemoteConfigProvider,
    private val dateTimeFormatProvider: DateTimeFormatProvider,
) : BaseViewModel() {

    val locationNameFlow = applicationState.currentLocationFlow.map { it.name }
    /**
     * Starts idle; the refresh status is exposed read-only through isRefreshingFlow.
     */
    private val _isRefreshingFlow = MutableStateFlow(RefreshLocationStatus.IDLE)
    val isRefreshingFlow: StateFlow<RefreshLocationStatus> = _isRefreshingFlow.asStateFlow()

    // Re-evaluated every second while the screen is at least started
    val highlightedPrayerData =
        combine(
            timer(0L, 1000L).whenAtLeast(Lifecycle.State.STARTED),
            applicationState.prayerTimesFlow,
        ) { _, prayers -> prayers }
            .map { prayers -> calculationProvider.getHighlightedPrayerData(prayers, clockProvider.now()) }
            .shareIn(viewModelScope, SharingStarted.Lazily, 1)

    val nextPrayerNameFlow = highlightedPrayerData.map { translationProvider.getPrayerName(it.prayerId) }
    val durationFlow = highlightedPrayerData.map { dateTimeFormatProvider.formatDuration(it.duration) }

    /**
     * Holds the day the screen shows; it starts at today and every date, prayer and Hijri flow
     * below is derived from it.
     */
    private val dateChannel = MutableStateFlow(clockProvider.today())

    /**
     * Compared with the clock on each emission, so highlighting turns off whenever the shown day
     * is not the current day.
     */
    val isTodayFlow = dateChannel.map { it == clockProvider.today() }
    val miladiDateFlow = dateChannel.map { dateTimeFormatProvider.formatDate(it) }
    /**
     * Recomputed when the date or either Hijri calendar setting changes, since all three decide
     * the converted date.
     */
    val hijriDateFlow =
        combine(
            dateChannel,
            settings.hijrahConfig.observe(),
            settings.umAlQuraCalendar.observe(),
        ) { date, hijrahConfig, umAlQuraCalendar -> Triple(date, hijrahConfig, umAlQuraCalendar) }
            .map { (date, hijrahConfig, umAlQuraCalendar) ->
                dateCalculator.toHijriDate(date, hijrahConfig, umAlQuraCalendar)
            }

    /**
     * flatMapLatest drops the previous day's subscription when the date changes, so times of an
     * old day never overwrite the new one.
     */
    val prayersFlow =
        dateChannel
            .flatMapLatest { settings.prayerTimes.readDayMap(it.toShaafiiDayId()) }
            .map { times -> times.mapValues { (_, time) -> dateTimeFormatProvider.formatTime(time) } }
            .shareIn(viewModelScope, SharingStarted.Lazily, replay = 1)

    val fajrUnit = createPrayerUnit(PrayerId.FAJR)
    val sunriseUnit = createPrayerUnit(PrayerId.SUNRISE)
    val dhuhrUnit = PrayerTimeUnitViewModel(
        id = PrayerId.DHUHR,
        timeFlow = prayersFlow.map {
            // On a Friday the map holds JUMUA in place of DHUHR, so the Dhuhr row shows the Jumua
            // time; a day with neither key fails the flow with an error.
            it[PrayerId.JUMUA] ?: it[PrayerId.DHUHR] ?: error("can't get times of ${PrayerId.DHUHR}")
        },
        isHighlighted = combine(highlightedPrayerData, isTodayFlow) { data, isToday ->
            (data.prayerId == PrayerId.DHUHR || data.prayerId == PrayerId.JUMUA) && isToday
        },
        settings = settings,
    )
    val asrUnit = createPrayerUnit(PrayerId.ASR)
    val maghribUnit = createPrayerUnit(PrayerId.MAGHRIB)
    val ishaaUnit = createPrayerUnit(PrayerId.ISHAA)

    /**
     * Replay 1 lets a collector that subscribes after init still receive the loaded item.
     */
    private val _hadith = MutableSharedFlow<TodayHadithCardItem>(replay = 1)
    val hadith = _hadith.map { it.text }
    val navigateToHadithScreenClicks: UIEventSharedFlow<Unit> = UIEventSharedFlow()

    private val _dhikr = MutableSharedFlow<TodayDhikrItem>(replay = 1)
    val dhikr = _dhikr.map { it.text }
    val navigateToDhikrScreenClicks: UIEventSharedFlow<Unit> = UIEventSharedFlow()

    /**
     * Hadith and dhikr load in sequence in one coroutine, so a failing hadith load also leaves
     * dhikr empty.
     */
    init {
        viewModelScope.launch {
            _hadith.emit(hadithRepository.getTodaysHadith())
            _dhikr.emit(remembranceRepository.getTodaysDhikr())
        }
    }

    /**
     * The row is highlighted only when the current prayer matches id and the shown day is today; a
     * missing time for id fails the flow.
     */
    fun createPrayerUnit(id: PrayerId): PrayerTimeUnitViewModel {
        return PrayerTimeUnitViewModel(
            id = id,
            timeFlow = prayersFlow.map { it[id] ?: error("can't get times of $id") },
            isHighlighted = combine(highlightedPrayerData, isTodayFlow) { data, isToday ->
                data.prayerId == id && isToday
            },
            settings = settings,
        )
    }
}
