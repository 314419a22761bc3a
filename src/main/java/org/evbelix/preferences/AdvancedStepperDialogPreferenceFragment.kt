/*
 * Shows the stepper dialog for an AdvancedStepperDialogPreference: the label at a working index is
 * displayed, and the plus and minus buttons move that index. The index starts from the
 * preference's value each time the view is bound, and the preference changes only when the dialog
 * closes with a positive result.
 */
package org.evbelix.preferences

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.preference.PreferenceDialogFragmentCompat
import org.evbelix.preferences.databinding.PreferenceAdvancedStepperBinding
import org.evbelix.salaat.R

class AdvancedStepperDialogPreferenceFragment : PreferenceDialogFragmentCompat() {


    private val stepperPreference by lazy {
        preference as AdvancedStepperDialogPreference
    }

    private var currentIndex: Int = 0

    private fun refreshState(binding: PreferenceAdvancedStepperBinding) {
        binding.valueText.text = stepperPreference.availableValues[currentIndex]
        // Disabling the buttons at the ends keeps the index between 0 and size minus 1; with a
        // single label both are off.
        binding.minButton.isEnabled = currentIndex > 0
        binding.plusButton.isEnabled = currentIndex < stepperPreference.availableValues.size - 1
    }

    override fun onBindDialogView(view: View) {
        super.onBindDialogView(view)

        currentIndex = stepperPreference.value
        val binding = PreferenceAdvancedStepperBinding.bind(view)
        binding.plusButton.setOnClickListener {
            currentIndex += 1
            refreshState(binding)
        }

        binding.minButton.setOnClickListener {
            currentIndex -= 1
            refreshState(binding)
        }

        refreshState(binding)

    }

    override fun onDialogClosed(positiveResult: Boolean) {
        // An unchanged index skips the write, the row refresh and the change listener.
        if (positiveResult && stepperPreference.value != currentIndex) {
            stepperPreference.value = currentIndex
            stepperPreference.notifyChanged()
            stepperPreference.callChangeListener(currentIndex)
        }
    }

    override fun onCreateDialogView(context: Context): View {
        return LayoutInflater.from(context).inflate(R.layout.preference_advanced_stepper, null)
    }

    companion object
}
