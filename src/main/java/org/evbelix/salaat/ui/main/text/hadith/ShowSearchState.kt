/*
 * Switches the fragment's view model screen state to SEARCH when invoked.
 */
package org.evbelix.salaat.ui.main.text.hadith

class ShowSearchState (private val fragment: HadithFragment) {
    suspend operator fun invoke() {
        fragment.viewModel._screenState.value = HadithFragmentState.SEARCH
    }

}
