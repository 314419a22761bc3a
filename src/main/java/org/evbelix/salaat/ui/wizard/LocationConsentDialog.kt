/*
 * Shows a two-page location consent dialog that the user can only leave through a button. Page 2
 * is reached through the more-settings button. Accept or save sets the CONSENT_DONE navigation
 * result and dismisses the dialog. The switch state is written to settings and reported to
 * analytics each time the view's lifecycle scope is cancelled.
 */
package org.evbelix.salaat.ui.wizard

import android.os.Bundle
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import org.evbelix.salaat.R
import org.evbelix.salaat.data.IAnalyticsReporter
import org.evbelix.salaat.data.settings.ISettings
import org.evbelix.salaat.databinding.LocationConsentDialogBinding
import org.evbelix.salaat.ui.setNavigationResult
import org.evbelix.salaat.util.setVisible
import org.koin.android.ext.android.inject
import ru.ldralighieri.corbind.view.clicks

class LocationConsentDialog : DialogFragment(R.layout.location_consent_dialog) {

    private val settings: ISettings by inject()
    private val analyticsReporter: IAnalyticsReporter by inject()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.DialogTheme)
        // Back press and outside taps cannot close it, so a button has to be used.
        isCancelable = false
    }

    /**
     * Visible page: 1 shows step1Layout, 2 shows step2Layout, and any other value hides both.
     */
    private val step = MutableStateFlow(1)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = LocationConsentDialogBinding.bind(view)
        step.onEach {
            binding.step1Layout.setVisible(it == 1)
            binding.step2Layout.setVisible(it == 2)
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        // Persist the consent choice once the view lifecycle ends
        viewLifecycleOwner.lifecycleScope.launch{
            try {
                // Suspends until the view is destroyed; the finally block then records the
                // switch's last state, even if page 2 was never opened.
                awaitCancellation()
            } finally {
                settings.thirdPartyPartnersReporting.value =  binding.networkMeasurementsSwitch.isChecked
                analyticsReporter.reportEvent( if (binding.networkMeasurementsSwitch.isChecked) "location_consent_accepted" else "location_consent_denied", null )
            }
        }

        binding.moreSettingsButton.setOnClickListener { step.value = 2 }

        merge(
            binding.acceptButton.clicks(),
            binding.saveButton.clicks(),
        ).onEach {
            // Both buttons give the same result; the consent value itself is saved later, when
            // dismissal tears down the view.
            setNavigationResult(CONSENT_DONE, true)
            dismiss()
        }.launchIn(viewLifecycleOwner.lifecycleScope)
    }

    companion object{
        const val CONSENT_DONE = "consent-done"
    }
}
