/*
 * Applies a screen state to the hadith views. DISPLAY_HADITH shows the card, settings button and
 * share button and hides the list. SEARCH reverses this and expands the search view.
 */
package org.evbelix.salaat.ui.main.text.hadith

import org.evbelix.salaat.databinding.FragmentHadithBinding
import org.evbelix.salaat.util.setVisible

class ScreenStateBinder (private val binding: FragmentHadithBinding){
    suspend operator fun invoke(state: HadithFragmentState) = when (state) {
            HadithFragmentState.DISPLAY_HADITH -> {
                // The search view is collapsed only when it is expanded, so an already-collapsed
                // view gets no redundant setter call.
                if (!binding.searchView.isIconified) binding.searchView.isIconified = true
                binding.hadithCard.setVisible(true)
                binding.hadithsList.setVisible(false)
                binding.settingsButton.setVisible(true)
                binding.shareButton.show()
            }
            HadithFragmentState.SEARCH -> {
                if (binding.searchView.isIconified) binding.searchView.isIconified = false
                binding.hadithCard.setVisible(false)
                binding.hadithsList.setVisible(true)
                binding.settingsButton.setVisible(false)
                binding.shareButton.hide()
            }
        }
}
