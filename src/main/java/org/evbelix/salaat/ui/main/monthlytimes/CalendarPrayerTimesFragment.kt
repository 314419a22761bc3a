/*
 * Shows one day's prayer times in a bottom sheet beside a calendar by binding view-model flows to
 * views inside the lifecycle scope that bindViews receives. Every collector is launched in that
 * scope, so they all stop together when it ends. Calendar scrolls collapse the sheet, and new date
 * selections expand it. The monthly button reports an analytics event and emits into the view
 * model, whose openMonthlyViewAction flow then drives navigation.
 */
package org.evbelix.salaat.ui.main.monthlytimes

import androidx.lifecycle.LifecycleCoroutineScope
import androidx.navigation.fragment.findNavController
import com.google.android.material.bottomsheet.BottomSheetBehavior
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import org.evbelix.databinding.bindTextIn
import org.evbelix.salaat.R
import org.evbelix.salaat.databinding.FragmentCalendarPrayerTimesBinding
import org.evbelix.salaat.models.prayertimes.PrayerId
import org.evbelix.salaat.ui.BaseFullFragment
import org.evbelix.salaat.ui.showInterstitialThenNavigate
import org.koin.androidx.viewmodel.ext.android.viewModel
import ru.ldralighieri.corbind.appcompat.navigationClicks
import ru.ldralighieri.corbind.view.clicks

class CalendarPrayerTimesFragment :
    BaseFullFragment<CalendarPrayerTimesViewModel>(R.layout.fragment_calendar_prayer_times) {

    /**
     * Koin's viewModel returns a Lazy, so the view model is resolved on the first read of the
     * overriding getter.
     */
    private val viewModelDelegate = this.viewModel<CalendarPrayerTimesViewModel>()

    override val viewModel: CalendarPrayerTimesViewModel
        get() = viewModelDelegate.value

    override fun LifecycleCoroutineScope.bindViews() {
        // Binds to the already inflated view, so requireView throws if this runs before the
        // fragment's view exists.
        val binding = FragmentCalendarPrayerTimesBinding.bind(requireView())
        with(binding) {
            toolbar.setTitle(R.string.calendar_fragment_title)
            val bottomSheetBehaviors = BottomSheetBehavior.from(bottomSheet)
            toolbar.navigationClicks().onEach { findNavController().navigateUp() }.launchIn(this@bindViews)

            // The cast throws if the times map lacks a key, so every emitted map must hold all six
            // prayer ids.
            fajrTime.bindTextIn(this@bindViews, viewModel.times.map { it[PrayerId.FAJR] as CharSequence })
            sunriseTime.bindTextIn(this@bindViews, viewModel.times.map { it[PrayerId.SUNRISE] as CharSequence })
            dhuhrTime.bindTextIn(this@bindViews, viewModel.times.map { it[PrayerId.DHUHR] as CharSequence })
            asrTime.bindTextIn(this@bindViews, viewModel.times.map { it[PrayerId.ASR] as CharSequence })
            maghribTime.bindTextIn(this@bindViews, viewModel.times.map { it[PrayerId.MAGHRIB] as CharSequence })
            ishaaTime.bindTextIn(this@bindViews, viewModel.times.map { it[PrayerId.ISHAA] as CharSequence })
            selectedDay.bindTextIn(this@bindViews, viewModel.date)

            // Collapsing on scroll keeps the sheet from covering the calendar while the user moves
            // through it.
            viewModel.calendarScrollEvent.onEach {
                bottomSheetBehaviors.state = BottomSheetBehavior.STATE_COLLAPSED
            }.launchIn(this@bindViews)

            // Expand the sheet on each new selection, skipping the initial value
            viewModel.selectedDate.drop(1).onEach {
                bottomSheetBehaviors.state = BottomSheetBehavior.STATE_EXPANDED
            }.launchIn(this@bindViews)

            monthlyViewButton.clicks().onEach {
                viewModel.analyticsReporter.reportEvent("monthly_prayer_times_clicked", null)
                // emit may suspend until the view model's flow accepts the click, pausing this
                // collector meanwhile.
                viewModel.monthlyViewClicks.emit(Unit)
            }.launchIn(this@bindViews)

            // Each emitted value becomes the navigation argument for the monthly times screen.
            viewModel.openMonthlyViewAction.onEach {
                showInterstitialThenNavigate(
                    CalendarPrayerTimesFragmentDirections
                        .actionCalendarPrayerTimesFragmentToMonthlyPrayerTimesFragment(it),
                    null,
                )
            }.launchIn(this@bindViews)
        }
    }
}
