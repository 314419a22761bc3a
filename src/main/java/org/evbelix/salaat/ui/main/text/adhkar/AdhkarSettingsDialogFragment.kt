/*
 * Bottom sheet for changing the shared reading settings. Two buttons step hadithDhikrTextScale by
 * 0.05, and an observer enables each button only while the scale stays inside 70 to 130
 * hundredths. A switch writes displayArabicVowelMarks. The settings come from Koin, and every flow
 * runs in the view's lifecycle scope, so all collection stops when the view is destroyed.
 */
package org.evbelix.salaat.ui.main.text.adhkar

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import kotlin.math.roundToInt
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.evbelix.salaat.R
import org.evbelix.salaat.data.settings.ISettings
import org.evbelix.salaat.databinding.DialogAdhkarSettingsBinding
import org.koin.android.ext.android.inject
import ru.ldralighieri.corbind.view.clicks
import ru.ldralighieri.corbind.widget.checkedChanges

class AdhkarSettingsDialogFragment: BottomSheetDialogFragment(){

    private val settings : ISettings by inject()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The dialog already exists here, because DialogFragment creates it before inflating the
        // view; a dim amount of zero leaves the screen behind undimmed.
        requireDialog().window?.setDimAmount(0F)
        return inflater.inflate(R.layout.dialog_adhkar_settings, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = DialogAdhkarSettingsBinding.bind(view)

        binding.increaseFont.clicks().onEach {
            // Nothing clamps the value here; the bounds are kept only by the observer below
            // disabling the buttons.
            settings.hadithDhikrTextScale.value+=0.05f
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        binding.decreaseFont.clicks().onEach {
            settings.hadithDhikrTextScale.value-=0.05f
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        settings.hadithDhikrTextScale.observe().onEach {
            // The buttons are disabled outside 0.70 to 1.30, compared in hundredths: float steps
            // land just beside a bound, for example 1.2999997, which would leave one more step.
            binding.decreaseFont.isEnabled = ((it * 100).roundToInt() > 70)
            // Starting at 1.00, six presses give a value that rounds to 130, which disables this
            // button. One decrease then re-enables it.
            binding.increaseFont.isEnabled = ((it * 100).roundToInt() < 130)
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        binding.arabicVowelMarks.apply {
            // The stored value is applied before subscribing, so the switch opens in the saved
            // state.
            isChecked = settings.displayArabicVowelMarks.value
            // skip the initial state emitted on subscription
            checkedChanges().drop(1).onEach {
                // Each later toggle writes straight to the setting, with no separate confirm step.
                settings.displayArabicVowelMarks.value = it
            }.launchIn(viewLifecycleOwner.lifecycleScope)
        }
    }
}
