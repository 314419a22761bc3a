package org.evbelix.salaat.ui.main.text.hadith

/**
 * Suspends while the fragment's view model refreshes its hadith.
 */
internal class RefreshHadithAction(private val fragment: HadithFragment) {
    suspend operator fun invoke() = fragment.viewModel.refreshHadith()
}
