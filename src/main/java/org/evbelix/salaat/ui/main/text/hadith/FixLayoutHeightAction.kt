package org.evbelix.salaat.ui.main.text.hadith

import org.evbelix.salaat.databinding.FragmentHadithBinding

//use runnable to wait for layout draw to be completed
internal class FixLayoutHeightAction(private val binding: FragmentHadithBinding) {
    /**
     * Posting defers the measurement until after layout, when measuredHeight and the view
     * positions are set.
     */
    operator fun invoke() {
        binding.hadithLayout.post(FixCardHeightRunnable(binding))
    }
}
