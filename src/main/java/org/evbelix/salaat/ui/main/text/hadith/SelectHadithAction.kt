package org.evbelix.salaat.ui.main.text.hadith

import org.evbelix.salaat.models.text.Hadith

/**
 * Switches the view model back to one hadith: clears the query, sets the display state, then emits
 * the chosen hadith.
 */
internal class SelectHadithAction(
    private val fragment: HadithFragment,
    private val hadith: Hadith,
) {
    suspend operator fun invoke(): Unit = with(fragment.viewModel) {
        queryText.value = ""
        _screenState.value = HadithFragmentState.DISPLAY_HADITH
        _hadith.emit(this@SelectHadithAction.hadith)
    }
}
