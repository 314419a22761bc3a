package org.evbelix.salaat.ui.main.text.hadith

/**
 * The two screens the hadith fragment switches between: one hadith, or search.
 */
enum class HadithFragmentState {
    //States
    DISPLAY_HADITH,
    SEARCH
}
