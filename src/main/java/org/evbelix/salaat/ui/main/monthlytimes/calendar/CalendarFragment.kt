/*
 * Shows a horizontally paged month selector whose visible page and the view model's month index
 * follow each other. Setup waits until the recycler is measured, so each month item can take the
 * recycler's full width and the snap helper can page one month at a time. Flows bound to the
 * lifecycle scope then move the list when the index changes, write the settled page back into the
 * index, tell the parent view model when a drag starts, and rebind items when the mode changes. A
 * swipe writes the index, and that index emission then asks the list to scroll to the page it
 * already shows.
 */
package org.evbelix.salaat.ui.main.monthlytimes.calendar

import androidx.lifecycle.LifecycleCoroutineScope
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.runningFold
import kotlinx.coroutines.flow.update
import org.evbelix.databinding.visibleItemChanges
import org.evbelix.salaat.R
import org.evbelix.salaat.databinding.FragmentCalendarBinding
import org.evbelix.salaat.ui.BaseFragment
import org.evbelix.salaat.ui.TranslationProvider
import org.evbelix.salaat.ui.main.monthlytimes.CalendarPrayerTimesViewModel
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import ru.ldralighieri.corbind.recyclerview.scrollStateChanges
import ru.ldralighieri.corbind.view.clicks

class CalendarFragment :
    BaseFragment<CalendarViewModel>(R.layout.fragment_calendar) {

    // Built with the parent fragment's view model as parameter
    override val viewModel: CalendarViewModel by viewModel {
        // requireParentFragment throws if this fragment is not hosted inside another fragment, so
        // it must be nested in one that provides CalendarPrayerTimesViewModel.
        parametersOf(requireParentFragment().getViewModel<CalendarPrayerTimesViewModel>())
    }

    private val translationProvider: TranslationProvider by inject()

    override fun LifecycleCoroutineScope.bindViews() {
        val binding = FragmentCalendarBinding.bind(requireView())
        val recycler: RecyclerView = binding.monthsSelector
        val next = binding.nextButton
        val prev = binding.previousButton

        recycler.setHasFixedSize(true)
        // With no item animator, the full rebinds caused by mode changes redraw without change
        // animations.
        recycler.itemAnimator = null

        // Wait for layout to measure width
        recycler.post {
            val size = recycler.measuredWidth

            // --- ADAPTER ---
            recycler.adapter = MonthsAdapter(
                viewModel = viewModel,
                uiScope = this@bindViews,
                itemWidth = size,
                translationProvider = translationProvider
            )

            PagerSnapHelper().attachToRecyclerView(recycler)

            // Follow the selected month index; jumps of more than one month skip the animation
            viewModel.monthIndex
                .runningFold(0 to 0) { acc, current -> acc.second to current }
                .onEach { (oldIdx, newIdx) ->
                    if (oldIdx != newIdx) {
                        // runningFold first emits the seed (0, 0), which is skipped. If the index
                        // then emits 3, the pair (0, 3) jumps straight to page 3. A later click to
                        // 4 gives (3, 4), which scrolls smoothly.
                        if (abs(newIdx - oldIdx) > 1) recycler.scrollToPosition(newIdx)
                        else recycler.smoothScrollToPosition(newIdx)
                    }
                }.launchIn(this@bindViews)

            // Keep the selected month in sync with the page the user settled on
            recycler.visibleItemChanges()
                .onEach { viewModel._monthIndex.value = it }
                .launchIn(this@bindViews)

            // Tell the parent when the user starts dragging the calendar
            recycler.scrollStateChanges()
                .distinctUntilChanged() // Avoid duplicate state triggers
                .onEach { state ->
                    if (state == RecyclerView.SCROLL_STATE_DRAGGING) {
                        // distinctUntilChanged lets only the change into dragging through, so each
                        // drag sends one event.
                        viewModel.parentViewModel._calendarScrollEvent.emit(Unit)
                    }
                }.launchIn(this@bindViews)

            // Each emission of mode, including the first, rebinds every visible item.
            viewModel.mode.onEach {
                // Forces the recycler to re-call onBindViewHolder for visible items
                recycler.adapter!!.notifyDataSetChanged()
            }.launchIn(this@bindViews)

            // --- LISTENERS ---
            next.clicks().onEach { viewModel._monthIndex.update { it + 1 } }.launchIn(this@bindViews)
            // Each button press moves the index by one, and the index flow above then scrolls the
            // list smoothly.
            prev.clicks().onEach { viewModel._monthIndex.update { it - 1 } }.launchIn(this@bindViews)
        }
    }

}
