/*
 * A bottom sheet that changes the hadith and dhikr text scale and two display switches, writing
 * each change straight into the injected settings. All wiring happens in onViewCreated through
 * flows launched in the view lifecycle scope, so collection stops with the view. The font buttons
 * only write the scale, and a separate observer of the stored scale turns them on or off, so the
 * button state also follows changes made elsewhere.
 */
package org.evbelix.salaat.ui.main.text.hadith

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import kotlin.math.roundToInt
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import org.evbelix.salaat.R
import org.evbelix.salaat.data.settings.ISettings
import org.evbelix.salaat.databinding.DialogHadithSettingsBinding
import org.evbelix.salaat.util.setVisible
import org.koin.android.ext.android.inject
import ru.ldralighieri.corbind.view.clicks
import ru.ldralighieri.corbind.widget.checkedChanges

class HadithSettingsDialogFragment : BottomSheetDialogFragment() {
    private val settings: ISettings by inject()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // A dim amount of zero keeps the screen behind the sheet from being darkened.
        requireDialog().window?.setDimAmount(0f)
        return inflater.inflate(R.layout.dialog_hadith_settings, container, false)
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        val binding = DialogHadithSettingsBinding.bind(view)

        binding.increaseFont.clicks().onEach {
            // No clamping happens here; only the button states set by the observer below keep the
            // value inside its range.
            settings.hadithDhikrTextScale.value += 0.05f
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        binding.decreaseFont.clicks().onEach {
            settings.hadithDhikrTextScale.value -= 0.05f
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        // Buttons disable past the bounds, so the scale stays 0.7 to 1.3, e.g. 1.25 + 0.05
        // reaches 1.3 and disables increase (compared in hundredths: six float steps of 0.05 from 1
        // give 1.2999997, which is below 1.3).
        settings.hadithDhikrTextScale.observe().onEach { scale ->
            binding.decreaseFont.isEnabled = (scale * 100).roundToInt() > 70
            binding.increaseFont.isEnabled = (scale * 100).roundToInt() < 130
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        // The switch is hidden when settings.isArabic() returns true, but it is still bound below.
        binding.untranslatedSwitch.setVisible(!settings.isArabic())
        // The switch is set from settings before subscribing, so the first emission dropped below
        // is this stored value and does not write it back.
        binding.untranslatedSwitch.isChecked = settings.displayUntranslatedHadith.value
        // checkedChanges emits the current state first; skip it
        binding.untranslatedSwitch.checkedChanges().drop(1).onEach {
            settings.displayUntranslatedHadith.value = it
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        // Same pattern as the untranslated switch: set first, then skip the first emission.
        binding.arabicVowelMarks.isChecked = settings.displayArabicVowelMarks.value
        binding.arabicVowelMarks.checkedChanges().drop(1).onEach {
            settings.displayArabicVowelMarks.value = it
        }.launchIn(viewLifecycleOwner.lifecycleScope)
    }
}
