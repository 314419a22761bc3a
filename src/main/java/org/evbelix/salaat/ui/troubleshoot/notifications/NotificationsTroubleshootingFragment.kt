/*
 * Hosts the notifications troubleshooting screen in a fragment by returning a ComposeView in place
 * of an inflated layout. The view model comes from Koin and is passed straight to the composable,
 * which renders inside the app theme.
 */
package org.evbelix.salaat.ui.troubleshoot.notifications

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import org.evbelix.salaat.ui.BaseFullFragment
import org.evbelix.salaat.ui.compose.PelvaTixTheme
import org.koin.androidx.viewmodel.ext.android.viewModel

class NotificationsTroubleshootingFragment : BaseFullFragment<NotificationsTroubleshootingViewModel>() {

    /**
     * Koin resolves this lazily on first access, scoped to this fragment.
     */
    override val viewModel by viewModel<NotificationsTroubleshootingViewModel>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            // Dispose of the Composition when the view's LifecycleOwner is destroyed
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            // This only sets the content. Composition starts once the view is attached to a
            // window.
            setContent {
                PelvaTixTheme {
                    NotificationsTroubleshootingScreen(viewModel)
                }
            }
        }
    }

}
