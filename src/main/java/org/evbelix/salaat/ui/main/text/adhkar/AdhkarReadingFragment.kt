/*
 * Shows one remembrance type's adhkar as horizontally swiped pages and keeps the page, the
 * previous/next buttons, the repeat counter and the progress bar in step with the view model. The
 * view model is built from the navigation arguments. bindViews turns clicks into view model
 * updates and turns view model flows into view updates, all collected in the scope it runs in. The
 * current index moves both ways: dhikrIndex scrolls the list, while swipes and button clicks write
 * back to _dhikrIndex. Tapping either the counter or an adapter item reports the same event and
 * emits advanceDhikrProgressEvent.
 */
package org.evbelix.salaat.ui.main.text.adhkar

import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import org.evbelix.databinding.bindEnableState
import org.evbelix.databinding.bindTextIn
import org.evbelix.databinding.bindVisibility
import org.evbelix.databinding.visibleItemChanges
import org.evbelix.salaat.R
import org.evbelix.salaat.data.settings.ISettings
import org.evbelix.salaat.data.text.adhkar.RemembranceType
import org.evbelix.salaat.databinding.FragmentAdhkarReadingBinding
import org.evbelix.salaat.ui.BaseFullFragment
import org.evbelix.salaat.util.hasNougat
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.parametersOf
import ru.ldralighieri.corbind.appcompat.navigationClicks
import ru.ldralighieri.corbind.view.clicks

class AdhkarReadingFragment :
    BaseFullFragment<AdhkarReadingViewModel>(R.layout.fragment_adhkar_reading) {

    val args: AdhkarReadingFragmentArgs by navArgs()

    override val viewModel: AdhkarReadingViewModel by viewModel {
        // Koin passes the type and the dhikr to read to the view model positionally, in this
        // order.
        parametersOf(args.remembranceType, args.dhikrToRead)
    }

    @OptIn(KoinInternalApi::class)
    private val adapter by lazy {
        // Built lazily on first use in prepareRecyclerView, after the view exists. It receives the
        // settings text scale as a flow, and a tap callback that launches a coroutine because emit
        // suspends.
        AdhkarAdapter(
            getKoinScope().get<ISettings>().hadithDhikrTextScale.observe(),
            lifecycleScope
        ) {
            lifecycleScope.launch {
                viewModel.analyticsReporter.reportEvent("adhkar_soubha_tapped")
                viewModel.advanceDhikrProgressEvent.emit(Unit)
            }
        }
    }

    private fun prepareRecyclerView(recyclerView: RecyclerView) {
        recyclerView.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        recyclerView.adapter = adapter

        // Snapping makes each swipe settle on a single item, so the horizontal list behaves like a
        // pager.
        val snapHelper = PagerSnapHelper()
        snapHelper.attachToRecyclerView(recyclerView)
    }

    override fun LifecycleCoroutineScope.bindViews() {
        val binding = FragmentAdhkarReadingBinding.bind(requireView())

        binding.toolbar.navigationClicks()
            .onEach {
                findNavController().navigateUp()
            }.launchIn(this)

        binding.settingsButton.clicks()
            .onEach {
                findNavController().navigate(R.id.action_adhkarReadingFragment_to_adhkarSettingsDialogFragment)
            }
            .launchIn(this)


        // The when is an argument, so it must be exhaustive: any new RemembranceType needs a title
        // branch here.
        binding.toolbar.setTitle(
            when (args.remembranceType) {
                RemembranceType.Morning -> R.string.morning_remembrance_title
                RemembranceType.Evening -> R.string.evening_remembrance_title
                RemembranceType.Sleeping -> R.string.sleeping_remembrance_title
                RemembranceType.Today -> R.string.today_dhikr_card
            }
        )
        prepareRecyclerView(binding.adhkarRecyclerView)

        viewModel.adhkarsUiModels.onEach {
            adapter.adhkar = it
        }.launchIn(this)

        // Changes to the index, from the buttons or the view model, animate the list to that page.
        viewModel.dhikrIndex.onEach { index ->
            binding.adhkarRecyclerView.smoothScrollToPosition(index)
        }.launchIn(this)

        // Keep the current index in sync with the page the user swiped to
        binding.adhkarRecyclerView
            .visibleItemChanges()
            .onEach { position ->
                if (position != RecyclerView.NO_POSITION) {
                    // NO_POSITION is skipped so that a moment with no visible item never
                    // overwrites the index.
                    viewModel._dhikrIndex.value = position
                }
            }
            .launchIn(this)

        binding.dhikrTimesText.bindTextIn(this, viewModel.dhikrTimesText)

        binding.nextDhikrButton.clicks()
            .onEach {
                // The index is raised here with no bounds check; the button's enabled state comes
                // from isNextButtonEnabled, bound below.
                viewModel._dhikrIndex.value++
            }
            .launchIn(this)

        binding.nextDhikrButton.bindEnableState(this, viewModel.isNextButtonEnabled)

        binding.nextDhikrButton.bindVisibility(this, viewModel.adhkarListVisibility)

        binding.previousDhikrButton.clicks()
            .onEach {
                viewModel._dhikrIndex.value--
            }
            .launchIn(this)

        binding.previousDhikrButton.bindEnableState(this, viewModel.previousButtonEnabled)

        binding.previousDhikrButton.bindVisibility(this, viewModel.adhkarListVisibility)

        binding.dhikrProgressText.bindTextIn(this, viewModel.dhikrReadTimesProgress.map { it.toString() })

        binding.dhikrProgressText.clicks()
            .onEach {
                // Matches the adapter's tap callback, so tapping the counter or an item advances
                // the count the same way.
                viewModel.analyticsReporter.reportEvent("adhkar_soubha_tapped")
                viewModel.advanceDhikrProgressEvent.emit(Unit)
            }
            .launchIn(this)
        viewModel.dhikrProgress
            .onEach { percentage ->
                val percentage = (percentage * 100).toInt()
                // The animated setProgress(int, boolean) overload exists from API 24. Older
                // devices set the value without animation.
                if (hasNougat()) {
                    binding.dhikrProgress.setProgress(percentage, true)
                } else {
                    binding.dhikrProgress.progress = percentage
                }
            }.launchIn(this)
    }
}
