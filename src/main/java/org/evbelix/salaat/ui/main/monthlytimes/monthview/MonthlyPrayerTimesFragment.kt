/*
 * Shows one month of prayer times. The navigation argument's month data seeds the view model
 * through Koin, and bindViews wires the toolbar's up button, both month titles and the day list to
 * the view model's flows, all collected in the given lifecycle scope. Each emitted list replaces
 * the adapter's items.
 */
package org.evbelix.salaat.ui.main.monthlytimes.monthview

import androidx.lifecycle.LifecycleCoroutineScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import org.evbelix.databinding.bindTextIn
import org.evbelix.databinding.bindVisibility
import org.evbelix.salaat.R
import org.evbelix.salaat.databinding.FragmentMonthlyPrayerTimesBinding
import org.evbelix.salaat.ui.BaseFullFragment
import org.evbelix.salaat.util.setVisible
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import ru.ldralighieri.corbind.appcompat.navigationClicks

class MonthlyPrayerTimesFragment :
    BaseFullFragment<MonthlyPrayerTimesViewModel>(R.layout.fragment_monthly_prayer_times) {

    private val args by navArgs<MonthlyPrayerTimesFragmentArgs>()

    private val adapter by lazy { MonthlyTimesAdapter() }
    /**
     * Built lazily with args.monthData as its parameter, so the navigation arguments must be
     * present on first access.
     */
    override val viewModel: MonthlyPrayerTimesViewModel by viewModel { parametersOf(args.monthData) }

    override fun LifecycleCoroutineScope.bindViews() {
        // view!! throws if bindViews runs before the view exists.
        val binding = FragmentMonthlyPrayerTimesBinding.bind(view!!)
        // The sunrise header follows a resource flag, so it can differ by device configuration.
        val shouldShowSunrise = resources.getBoolean(R.bool.show_sunrise_on_monthly_times)
        binding.sunrise.setVisible(shouldShowSunrise)

        binding.toolbar.navigationClicks().onEach {
            findNavController().navigateUp()
        }.launchIn(this)

        with(viewModel) {
            binding.mainMonth.bindTextIn(this@bindViews, mainMonth)
            binding.secondaryMonth.bindTextIn(this@bindViews, secondaryMonth)
            binding.timesRecyclerView.adapter = adapter

            // An empty list shows only the progress view; any rows hide it and show the list and
            // day header.
            binding.timesRecyclerView.bindVisibility(this@bindViews, items.map { it.isNotEmpty() })
            binding.daysLayout.bindVisibility(this@bindViews, items.map { it.isNotEmpty() })
            binding.progressView.bindVisibility(this@bindViews, items.map { it.isEmpty() })

            items.onEach { times ->
                adapter.items = times
            }.launchIn(this@bindViews)

        }
    }

}
