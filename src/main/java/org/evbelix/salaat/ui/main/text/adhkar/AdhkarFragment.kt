/*
 * Shows the adhkar menu screen: it titles the toolbar, makes its navigation icon go back, and
 * turns taps on the morning, evening and sleeping buttons into a RemembranceType that is passed to
 * the dhikr navigation graph. All click flows are collected in the LifecycleCoroutineScope given
 * to bindViews.
 */
package org.evbelix.salaat.ui.main.text.adhkar

import androidx.lifecycle.LifecycleCoroutineScope
import androidx.navigation.fragment.findNavController
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onEach
import org.evbelix.salaat.R
import org.evbelix.salaat.data.text.adhkar.RemembranceType
import org.evbelix.salaat.databinding.FragmentAdhkarBinding
import org.evbelix.salaat.ui.BaseFullFragment
import org.koin.androidx.viewmodel.ext.android.viewModel
import ru.ldralighieri.corbind.appcompat.navigationClicks
import ru.ldralighieri.corbind.view.clicks

class AdhkarFragment : BaseFullFragment<AdhkarViewModel>(R.layout.fragment_adhkar) {

    /**
     * Resolved lazily through Koin's viewModel delegate on first access.
     */
    override val viewModel: AdhkarViewModel by viewModel()

    /**
     * Because this runs as an extension of the scope, launchIn(this) stops both collectors when
     * that scope is cancelled.
     */
    override fun LifecycleCoroutineScope.bindViews() {
        // requireView throws if the fragment's view does not exist yet, so this must run after the
        // view is created.
        val binding = FragmentAdhkarBinding.bind(requireView())
        val adhkarToolbar = binding.appbar.toolbar
        val morningButton = binding.morningRemembranceButton
        val eveningButton = binding.eveningRemembranceButton
        val sleepingButton = binding.sleepingRemembranceButton
        adhkarToolbar.title = getString(R.string.adhkar_fragment_title)
        adhkarToolbar.navigationClicks()
            .onEach { findNavController().navigateUp() }
            .launchIn(this)
        // Each button opens the remembrance list of its type
        merge(
            morningButton.clicks().map { RemembranceType.Morning },
            eveningButton.clicks().map { RemembranceType.Evening },
            sleepingButton.clicks().map { RemembranceType.Sleeping },
        ).onEach {
            // The emitted type travels as the first action argument, with null passed as the
            // second.
            findNavController()
                .navigate(
                    AdhkarFragmentDirections.actionAdhkarFragmentToDhikrNavGraph(it, null)
                )
        }.launchIn(this)
    }
}
