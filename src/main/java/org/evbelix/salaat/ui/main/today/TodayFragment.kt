/*
 * Builds the today screen by finding each required child view by ID, wrapping them in a
 * FragmentTodayBinding and wiring them to flows of TodayViewModel. Data goes one way from view
 * model flows into texts, visibilities, the mosque image and the refresh indicator. User input
 * comes back as click flows. Those clicks change the view model's date state, emit into its click
 * flows or ask for a location refresh. Navigation events the view model emits in reply become
 * directions shown after an interstitial. A banner ad is attached when one is available and
 * cleared whenever ads report paused.
 */
package org.evbelix.salaat.ui.main.today

import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.doOnLayout
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.lifecycleScope
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewbinding.ViewBindings
import coil.ImageLoader
import com.google.android.material.card.MaterialCardView
import com.jakewharton.disklrucache.DiskLruCache
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.evbelix.databinding.bindContentDescription
import org.evbelix.databinding.bindTextIn
import org.evbelix.databinding.bindVisibility
import org.evbelix.salaat.R
import org.evbelix.salaat.ads.AdViewPlacement
import org.evbelix.salaat.ads.AdsHandler
import org.evbelix.salaat.data.IAnalyticsReporter
import org.evbelix.salaat.databinding.FragmentTodayBinding
import org.evbelix.salaat.ui.BaseFullFragment
import org.evbelix.salaat.ui.common.widgets.PelvaTixImageButton
import org.evbelix.salaat.ui.common.widgets.PelvaTixImageView
import org.evbelix.salaat.ui.common.widgets.PelvaTixTextView
import org.evbelix.salaat.ui.main.text.hadith.ParcelableHadith
import org.evbelix.salaat.ui.showInterstitialThenNavigate
import org.evbelix.salaat.util.AlertButton
import org.evbelix.salaat.util.alert
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import ru.ldralighieri.corbind.view.clicks
import ru.ldralighieri.corbind.widget.textChanges

class TodayFragment : BaseFullFragment<TodayViewModel>(R.layout.fragment_today) {
    override val viewModel: TodayViewModel by viewModel()
    private val imageLoader: ImageLoader by inject()
    private val diskLruCache: DiskLruCache by inject()
    private val adsHandler: AdsHandler by inject()
    private val analyticsReporter: IAnalyticsReporter by inject()

    override fun isFullScreen() = false

    /**
     * Every launchIn(this) below starts a collector in the receiver scope, so all bindings stop
     * when that scope is cancelled.
     */
    override fun LifecycleCoroutineScope.bindViews() {
        // requireView throws if the fragment has no view yet, so this must run only after the view
        // is created.
        val root = requireView()
        val adLayout: FrameLayout = root.requireChildView(R.id.ad_layout)
        val asrUnit: PrayerTimeUnit = root.requireChildView(R.id.asr_layout)
        // Lookups whose result is discarded still fail fast through requireChildView if the layout
        // lacks that ID.
        root.requireChildView<ConstraintLayout>(R.id.date_layout)
        val dhikrCard: MaterialCardView = root.requireChildView(R.id.dhikr_card)
        root.requireChildView<PelvaTixTextView>(R.id.dhikr_card_title)
        val dhuhrUnit: PrayerTimeUnit = root.requireChildView(R.id.dhuhr_layout)
        val fajrUnit: PrayerTimeUnit = root.requireChildView(R.id.fajr_layout)
        val hadithCard: MaterialCardView = root.requireChildView(R.id.hadith_card)
        root.requireChildView<PelvaTixTextView>(R.id.hadith_card_title)
        val hijriDate: PelvaTixTextView = root.requireChildView(R.id.hijri_date)
        val ishaaUnit: PrayerTimeUnit = root.requireChildView(R.id.ishaa_layout)
        val locationName: PelvaTixTextView = root.requireChildView(R.id.location_name)
        val locationPin: PelvaTixImageButton = root.requireChildView(R.id.location_pin)
        val maghribUnit: PrayerTimeUnit = root.requireChildView(R.id.maghrib_layout)
        root.requireChildView<ConstraintLayout>(R.id.main_layout)
        val miladiDate: PelvaTixTextView = root.requireChildView(R.id.miladi_date)
        val mosqueImage: PelvaTixImageView = root.requireChildView(R.id.mosque_image)
        val nextDate: PelvaTixImageButton = root.requireChildView(R.id.next_date)
        val nextPrayerName: PelvaTixTextView = root.requireChildView(R.id.next_prayer_name)
        val notificationsDisabledHint: PelvaTixTextView =
            root.requireChildView(R.id.notifications_disabled_hint)
        val previousDate: PelvaTixImageButton = root.requireChildView(R.id.previous_date)
        val remainingTime: PelvaTixTextView = root.requireChildView(R.id.remaining_time)
        root.requireChildView<LinearLayout>(R.id.remaining_time_layout)
        val showToday: PelvaTixImageButton = root.requireChildView(R.id.show_today)
        val sunriseUnit: PrayerTimeUnit = root.requireChildView(R.id.sunrise_layout)
        // The root itself is cast rather than looked up, so a layout whose root is not a
        // SwipeRefreshLayout throws ClassCastException here.
        val swipeLayout: SwipeRefreshLayout = root as SwipeRefreshLayout
        val todaysDhikr: PelvaTixTextView = root.requireChildView(R.id.todays_dhikr)
        val todaysHadith: PelvaTixTextView = root.requireChildView(R.id.todays_hadith)

        val viewBinding = FragmentTodayBinding(
            adLayout = adLayout,
            asrLayout = asrUnit,
            dhikrCard = dhikrCard,
            dhuhrLayout = dhuhrUnit,
            fajrLayout = fajrUnit,
            hadithCard = hadithCard,
            hijriDate = hijriDate,
            ishaaLayout = ishaaUnit,
            locationName = locationName,
            locationPin = locationPin,
            maghribLayout = maghribUnit,
            miladiDate = miladiDate,
            mosqueImage = mosqueImage,
            nextDate = nextDate,
            nextPrayerName = nextPrayerName,
            notificationsDisabledHint = notificationsDisabledHint,
            previousDate = previousDate,
            remainingTime = remainingTime,
            showToday = showToday,
            sunriseLayout = sunriseUnit,
            swipeRefresh = swipeLayout,
            todaysDhikr = todaysDhikr,
            todaysHadith = todaysHadith,
        )

        // The ad work runs in its own coroutine, so the bindings below do not wait for getBanner.
        prepareAdView(this, viewBinding)

        // Unlike the other bindings, this collector runs in viewLifecycleOwner.lifecycleScope
        // instead of the receiver scope.
        todaysHadith.applyMultilineEllipsize(viewLifecycleOwner.lifecycleScope)

        // The same durationFlow feeds both the visible text and the accessibility description,
        // each through its own wrapper.
        remainingTime.bindTextIn(
            this,
            BindViewsFirstFlow(viewModel.durationFlow)
        )
        remainingTime.bindContentDescription(
            this,
            BindViewsSecondFlow(viewModel.durationFlow)
        )
        nextPrayerName.bindTextIn(this, viewModel.nextPrayerNameFlow)
        locationName.bindTextIn(this, viewModel.locationNameFlow)
        // Each prayer row binds to the view model property of the same prayer name.
        fajrUnit.bindViewModel(viewModel.fajrUnit, this)
        sunriseUnit.bindViewModel(viewModel.sunriseUnit, this)
        dhuhrUnit.bindViewModel(viewModel.dhuhrUnit, this)
        asrUnit.bindViewModel(viewModel.asrUnit, this)
        maghribUnit.bindViewModel(viewModel.maghribUnit, this)
        ishaaUnit.bindViewModel(viewModel.ishaaUnit, this)
        // Each emitted URL starts a new load into the mosque image using the injected image loader
        // and disk cache.
        viewModel.image
            .onEach { imageUrl ->
                mosqueImage.load(imageLoader, diskLruCache, imageUrl)
            }
            .launchIn(this)

        miladiDate.bindTextIn(this, viewModel.miladiDateFlow)
        hijriDate.bindTextIn(this, viewModel.hijriDateFlow)
        // The spinner follows the view model's refresh state, so it also reflects refreshes not
        // started by a swipe.
        viewModel.isRefreshingFlow
            .onEach { status ->
                viewBinding.updateRefreshIndicator(status)
            }.launchIn(this)

        // Pull-to-refresh and the location pin both lead to refreshLocation.
        swipeLayout.setOnRefreshListener {
            viewModel.refreshLocation()
        }

        // The conflated buffer keeps only the latest pending tap, so several taps that arrive
        // while the collector is busy collapse into one call.
        locationPin.clicks()
            .buffer(Channel.CONFLATED)
            .onEach {
                viewModel.refreshLocation()
            }
            .launchIn(this)

        nextDate.clicks()
            .onEach {
                viewModel.analyticsReporter.reportEvent("today_fragment_next_day_tapped", null)
                // update applies the change atomically to the current date; starting from the
                // 10th, two taps give the 12th.
                viewModel.dateChannel.update { date -> date.plusDays(1) }
            }.launchIn(this)

        previousDate.clicks()
            .onEach {
                viewModel.analyticsReporter.reportEvent("today_fragment_previous_day_tapped", null)
                viewModel.dateChannel.update { date -> date.minusDays(1) }
            }.launchIn(this)

        // The return-to-today button is visible only while the shown date differs from today.
        showToday.bindVisibility(
            this,
            viewModel.isTodayFlow.map { isToday -> !isToday }
        )

        // A tap on either date label or on the show-today button assigns today's date from
        // clockProvider directly, discarding any offset made with next or previous.
        merge(
            miladiDate.clicks(),
            hijriDate.clicks(),
            showToday.clicks()
        ).onEach { viewModel.dateChannel.value = viewModel.clockProvider.today() }
            .launchIn(this)

        todaysHadith.bindTextIn(this, viewModel.hadith)
        // The tap does not navigate here; it only emits Unit, and the view model answers on
        // navigateToHadithScreen with the hadith to open.
        hadithCard.clicks().onEach {
            viewModel.analyticsReporter.reportEvent("today_fragment_hadith_tapped", null)
            viewModel.navigateToHadithScreenClicks.emit(Unit)
        }.launchIn(this)

        // The hadith's four fields are copied into a ParcelableHadith so it can travel as a
        // navigation argument.
        viewModel.navigateToHadithScreen.onEach { hadith ->
            val parcelableHadith = ParcelableHadith(
                text = hadith.text,
                reference = hadith.reference,
                translation = hadith.translation,
                translatedReference = hadith.translatedReference
            )

            showInterstitialThenNavigate(
                TodayFragmentDirections.actionTodayToHadithNavGraph(parcelableHadith),
                null
            )
        }.launchIn(this)

        todaysDhikr.bindTextIn(this, viewModel.dhikr)
        dhikrCard.clicks().onEach {
            viewModel.analyticsReporter.reportEvent("today_fragment_dhikr_tapped", null)
            viewModel.navigateToDhikrScreenClicks.emit(Unit)
        }.launchIn(this)

        // The dhikr is passed as the argument to read and also supplies its own type as the
        // remembrance type.
        viewModel.navigateToDhikrScreen.onEach { dhikr ->
            showInterstitialThenNavigate(
                TodayFragmentDirections.actionTodayToDhikrNavGraph(
                    dhikrToRead = dhikr,
                    remembranceType = dhikr.type
                ),
                null
            )
        }.launchIn(this)

        // The hint shows while the disableAllEvents setting is observed as set.
        notificationsDisabledHint.bindVisibility(
            this,
            viewModel.settings.disableAllEvents.observe()
        )
        notificationsDisabledHint.clicks().onEach {
            // Yes runs ResetDisableAllEvents for this fragment; No has an empty callback and only
            // dismisses.
            alert(
                requireActivity(),
                title = getString(R.string.today_fragment_notifications_disabled),
                message = getString(R.string.today_fragment_notifications_disabled_message),
                AlertButton(
                    text = getString(R.string.yes),
                    callback = ResetDisableAllEvents(this@TodayFragment)
                ),
                AlertButton(
                    text = getString(R.string.no),
                    callback = { }
                )
            )
        }.launchIn(this)
    }

    // Looks up a child view, failing with the resource name of the missing view
    private fun <T : View> View.requireChildView(id: Int): T =
        ViewBindings.findChildViewById(this, id)
            ?: throw NullPointerException("Missing required view with ID: ${resources.getResourceName(id)}")

    // Limits the visible lines to the available height so the ellipsis lands on the last visible line
    private fun TextView.applyMultilineEllipsize(scope: LifecycleCoroutineScope) {
        // Empty text is skipped; each non-empty change waits for a layout pass before measuring,
        // because height is only valid after layout.
        textChanges()
            .filter { text -> text.isNotEmpty() }
            .onEach {
                doOnLayout {
                    // Whole lines that fit inside the padded height set the limit; with height
                    // 200, padding 10 and 10, and lineHeight 40, the limit is 180 / 40 = 4 lines,
                    // and a view shorter than one line still gets 1.
                    maxLines = ((height - paddingTop - paddingBottom) / lineHeight).coerceAtLeast(1)
                    ellipsize = TextUtils.TruncateAt.END
                }
            }
            .launchIn(scope)
    }

    private fun prepareAdView(
        viewLifecycleOwnerLifecycleScope: CoroutineScope,
        viewBinding: FragmentTodayBinding
    ) {
        // getBanner may return null, in which case no view is added and only the pause watcher
        // below runs.
        viewLifecycleOwnerLifecycleScope.launch {
            adsHandler.getBanner(
                AdViewPlacement.Today,
                this@TodayFragment
            )?.let { bannerAdView ->
                viewBinding.adLayout.addView(bannerAdView)
            }
            // The pause watcher is launched inside the same coroutine, so it lives only as long as
            // the passed scope; each true value clears everything in adLayout.
            val state = adsHandler.areAdsPaused
            state.filter { paused -> paused }.onEach {
                viewBinding.adLayout.removeAllViews()
            }.launchIn(this)
        }
    }

}
