/*
 * Shows the "More" menu as a Compose screen and turns the ViewModel's navigation events into
 * screen changes. onCreateView hosts MoreScreen in a ComposeView and hands it the same
 * MoreViewModel that bindViews listens to. Each of the five event flows leads to one fixed
 * navigation action, run through showInterstitialThenNavigate.
 */
package org.evbelix.salaat.ui.main.more

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.navigation.ActionOnlyNavDirections
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.evbelix.salaat.R
import org.evbelix.salaat.ui.BaseFullFragment
import org.evbelix.salaat.ui.showInterstitialThenNavigate
import org.evbelix.salaat.ui.compose.PelvaTixTheme
import org.koin.androidx.viewmodel.ext.android.viewModel

class MoreFragment : BaseFullFragment<MoreViewModel>() {

    /**
     * Resolved lazily through Koin on first access, so the Compose screen and the flow collectors
     * share one instance.
     */
    override val viewModel: MoreViewModel by viewModel()

    /**
     * Every collector is launched in the receiver scope, so all five stop when that scope is
     * cancelled.
     */
    override fun LifecycleCoroutineScope.bindViews() {
        // Collect navigation events from the ViewModel
        viewModel.navigateToHadith.onEach {
            // Inside this extension `this` is the coroutine scope, so the fragment must be named
            // explicitly as the receiver.
            this@MoreFragment.showInterstitialThenNavigate(ActionOnlyNavDirections(R.id.action_fragment_more_to_hadithFragment), null)
        }.launchIn(this)

        viewModel.navigateToAdhkar.onEach {
            this@MoreFragment.showInterstitialThenNavigate(ActionOnlyNavDirections(R.id.action_fragment_more_to_adhkarFragment), null)
        }.launchIn(this)

        viewModel.navigateToCalendar.onEach {
            this@MoreFragment.showInterstitialThenNavigate(ActionOnlyNavDirections(R.id.action_fragment_more_to_calendarPrayerTimesFragment), null)
        }.launchIn(this)

        viewModel.navigateToSettings.onEach {
            this@MoreFragment.showInterstitialThenNavigate(
                ActionOnlyNavDirections(R.id.action_fragment_more_to_mainSettingsFragment),
                null
            )
        }.launchIn(this)

        viewModel.navigateToTroubleshooting.onEach {
            this@MoreFragment.showInterstitialThenNavigate(
                ActionOnlyNavDirections(R.id.action_fragment_more_to_troubleshootingFragment),
                null
            )
        }.launchIn(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Built in code instead of inflated from XML, so inflater and container go unused.
        return ComposeView(requireContext()).apply {
            // Dispose the composition when the view tree's lifecycle is destroyed
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                PelvaTixTheme {
                    MoreScreen(viewModel)
                }
            }
        }
    }
}
