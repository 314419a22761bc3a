/*
 * Builds the state of the screen for one day: prayer times, which prayer to highlight, date texts,
 * a hadith, a dhikr and a picture. A one-second timer runs only while the screen is at least
 * started. It is combined with the application's prayer times to drive the highlighted prayer,
 * which several text flows and every prayer row then share. A single mutable date, seeded with
 * today, feeds the Gregorian and Hijri texts and the per-day prayer times that all six rows read.
 * The hadith and dhikr are loaded once at creation into replay-one flows, and navigation taps wait
 * on them.
 */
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
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.transformLatest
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
import org.evbelix.salaat.data.text.adhkar.Dhikr
import org.evbelix.salaat.data.text.adhkar.IRemembranceRepository
import org.evbelix.salaat.data.text.hadith.IHadithRepository
import org.evbelix.salaat.data.time.DateTimeFormatProvider
import org.evbelix.salaat.data.time.IClockProvider
import org.evbelix.salaat.data.time.IDateCalculator
import org.evbelix.salaat.models.prayertimes.PrayerId
import org.evbelix.salaat.models.text.Hadith
import org.evbelix.salaat.ui.BaseViewModel
import org.evbelix.salaat.ui.TranslationProvider
import org.evbelix.salaat.util.UIEventSharedFlow
import org.evbelix.salaat.util.timer

/**
 * Opt-in is needed for transformLatest used in prayersFlow.
 */
@OptIn(ExperimentalCoroutinesApi::class)
class TodayViewModel(
    internal val applicationState: ApplicationState,
    internal val settings: ISettings,
    internal val dateCalculator: IDateCalculator,
    internal val clockProvider: IClockProvider,
    internal val translationProvider: TranslationProvider,
    internal val permissionController: IPermissionController,
    internal val locationProvider: ILocationProvider,
    internal val geocoder: IGeocoder,
    internal val locationRepository: ILocationRepository,
    internal val calculationProvider: ICalculationProvider,
    private val hadithRepository: IHadithRepository,
    private val remembranceRepository: IRemembranceRepository,
    internal val analyticsReporter: IAnalyticsReporter,
    private val remoteConfigProvider: IRemoteConfigProvider,
    internal val dateTimeFormatProvider: DateTimeFormatProvider,
) : BaseViewModel() {

    val locationNameFlow = TodayViewModelSpecialFlow(applicationState.currentLocationFlow)
    /**
     * The writable status starts at IDLE and stays internal, while the UI only gets the read-only
     * view below.
     */
    internal val _isRefreshingFlow = MutableStateFlow(RefreshLocationStatus.IDLE)
    val isRefreshingFlow: StateFlow<RefreshLocationStatus> = _isRefreshingFlow.asStateFlow()

    // Re-evaluated every second while the screen is at least started
    val highlightedPrayerData =
        HighlightedPrayerFlow(
            combine(
                timer(0L, 1000L).whenAtLeast(Lifecycle.State.STARTED),
                applicationState.prayerTimesFlow,
            ) { _, prayers -> prayers },
            this,
        ).shareIn(viewModelScope, SharingStarted.Lazily, 1)

    /**
     * Both flows read the one shared highlightedPrayerData, so the timer and the highlight are
     * computed once for all of them. Lazily starts it at the first subscriber and never stops it;
     * replay 1 hands late collectors the last value.
     */
    val nextPrayerNameFlow = PrayerNameFlow(highlightedPrayerData, this)
    val durationFlow = PrayerDurationTextFlow(highlightedPrayerData, this)

    /**
     * Holds the day being shown, and every date-based flow below reads it. Setting another date
     * moves the whole screen to that day. Setting an equal date emits nothing, because a StateFlow
     * skips equal values.
     */
    internal val dateChannel = MutableStateFlow(clockProvider.today())

    /**
     * Every prayer row combines this flag with the highlight, so no row is highlighted while
     * another day is shown.
     */
    val isTodayFlow = IsTodayFlow(dateChannel, this)
    val miladiDateFlow = DateTextFlow(dateChannel, this)
    /**
     * combine waits until the date and both Hijri settings have each emitted once. After that, it
     * recomputes on any change to them.
     */
    val hijriDateFlow =
        HijriDateFlow(
            combine(
                dateChannel,
                settings.hijrahConfig.observe(),
                settings.umAlQuraCalendar.observe(),
                TodayViewModelHijriDateFlow()::invoke,
            ),
            this,
        )

    /**
     * transformLatest drops the previous day's subscription when the date changes, so times of an
     * old day never overwrite the new one.
     */
    val prayersFlow =
        TodayViewModelPrayerTimesFlow(dateChannel.transformLatest(TodayViewModelSpecialFlatMapLatest(this)::invoke), this)
            .shareIn(viewModelScope, SharingStarted.Lazily, replay = 1)

    val fajrUnit = createPrayerUnit(PrayerId.FAJR)
    val sunriseUnit = createPrayerUnit(PrayerId.SUNRISE)
    /**
     * Built by hand rather than with createPrayerUnit, because this row is also highlighted when
     * the highlighted prayer is JUMUA. Its times come from TodayViewModelDhuhrFlow instead of a
     * plain map lookup.
     */
    val dhuhrUnit = PrayerTimeUnitViewModel(
        prayer = PrayerId.DHUHR,
        timesFlow = TodayViewModelDhuhrFlow(prayersFlow),
        isHighlighted = combine(highlightedPrayerData, isTodayFlow) { data, isToday ->
            (data.prayerId == PrayerId.DHUHR || data.prayerId == PrayerId.JUMUA) && isToday
        },
        settings = settings,
    )
    val asrUnit = createPrayerUnit(PrayerId.ASR)
    val maghribUnit = createPrayerUnit(PrayerId.MAGHRIB)
    val ishaaUnit = createPrayerUnit(PrayerId.ISHAA)

    /**
     * Replay 1 lets each new collector, and first() below, get the hadith loaded in init. Before
     * that load, first() suspends.
     */
    private val _hadith = MutableSharedFlow<Hadith>(replay = 1)
    val hadith = flow { _hadith.collect(TodayViewModelHadithCollector(this)) }
    val navigateToHadithScreenClicks: UIEventSharedFlow<Unit> = UIEventSharedFlow()
    // A tap opens the hadith screen with the loaded hadith, once it is there
    val navigateToHadithScreen = navigateToHadithScreenClicks.map { _hadith.first() }

    /**
     * Works like _hadith: a tap before the dhikr has loaded waits for it, and then navigates with
     * it.
     */
    private val _dhikr = MutableSharedFlow<Dhikr>(replay = 1)
    val dhikr = _dhikr.map { it.text }
    val navigateToDhikrScreenClicks: UIEventSharedFlow<Unit> = UIEventSharedFlow()
    val navigateToDhikrScreen = navigateToDhikrScreenClicks.map { _dhikr.first() }

    /**
     * The mosque picture of the day for the prayer whose time it is, looked up again each second
     * while the screen is started and passed on only when it changes.
     */
    val image =
        combine(
            timer(0L, 1000L).whenAtLeast(Lifecycle.State.STARTED),
            applicationState.prayerTimesFlow,
            TodayViewModelImage()::invoke,
        ).map { prayers ->
            remoteConfigProvider.getTodaysPictureUrl(prayers.date.dayOfYear, calculationProvider.getPreviousPrayer(prayers, true))
        }.distinctUntilChanged()

    init {
        // Both loads run one after the other in one coroutine, so the dhikr is emitted only after
        // the hadith. If getTodaysHadith throws, the dhikr is never emitted.
        viewModelScope.launch {
            _hadith.emit(hadithRepository.getTodaysHadith())
            _dhikr.emit(remembranceRepository.getTodaysDhikr())
        }
    }

    /**
     * Refresh the main location; see [TodayViewModelRefreshLocation].
     */
    fun refreshLocation() {
        // Runs in viewModelScope, so the refresh is cancelled when the view model is cleared.
        viewModelScope.launch { TodayViewModelRefreshLocation(this@TodayViewModel)() }
    }

    /**
     * Called from property initializers, which run in declaration order. prayersFlow,
     * highlightedPrayerData and isTodayFlow must therefore be declared above the rows that use
     * this. The times lookup throws if the day's prayers lack the id. Example: with the highlight
     * on ASR while tomorrow is shown, isToday is false, so the ASR row stays unhighlighted.
     */
    fun createPrayerUnit(id: PrayerId): PrayerTimeUnitViewModel {
        return PrayerTimeUnitViewModel(
            prayer = id,
            timesFlow = prayersFlow.map { it[id] ?: error("can't get times of $id") },
            isHighlighted = combine(highlightedPrayerData, isTodayFlow) { data, isToday ->
                data.prayerId == id && isToday
            },
            settings = settings,
        )
    }
}
