/*
 * Hosts a Compose troubleshooting screen built from its view model, and opens each URL string the
 * view model emits in an external viewer. The view model is resolved lazily through Koin.
 * bindViews collects openUrlEvent in the scope it is called on. Each string becomes an ACTION_VIEW
 * intent.
 */
package org.evbelix.salaat.ui.troubleshoot.hoswear

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.lifecycle.LifecycleCoroutineScope
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.evbelix.salaat.ui.BaseFullFragment
import org.evbelix.salaat.ui.compose.PelvaTixTheme
import org.koin.androidx.viewmodel.ext.android.viewModel

class HOSWearTroubleshootingFragment : BaseFullFragment<HOSWearTroubleshootingViewModel>() {

    private val viewModelDelegate: kotlin.Lazy<HOSWearTroubleshootingViewModel>

    override val viewModel: HOSWearTroubleshootingViewModel
        get() = viewModelDelegate.value

    init {
        // Koin returns a Lazy here, so the view model is only resolved when the viewModel getter
        // is first read.
        viewModelDelegate = viewModel<HOSWearTroubleshootingViewModel>()
    }

    override fun LifecycleCoroutineScope.bindViews() {
        viewModel.openUrlEvent.onEach {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(it))
            try {
                startActivity(intent)
            } catch (thrown: Throwable) {
                Toast.makeText(requireActivity(), "Error", Toast.LENGTH_LONG).show()
            }
        }.launchIn(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = ComposeView(requireContext()).apply {
        // The composition is disposed when the view tree's lifecycle is destroyed, so it follows
        // the fragment's view rather than the fragment itself.
        setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        setContent {
            PelvaTixTheme {
                HOSWearTroubleshootingScreen(viewModel)
            }
        }
    }
}
