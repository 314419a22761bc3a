/*
 * Scrolls the pager to the state's current index with animation, keeping the shared pending flag
 * raised meanwhile.
 */
package org.evbelix.salaat.ui.main.calendar

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableState

class BindCurrentPageAnimateScroll(
    private val pagerState: PagerState,
    private val uiState: CalendarComponent.UiState,
    private val isAnimationPending: MutableState<Boolean>
) {
    suspend operator fun invoke() {
        try {
            isAnimationPending.value = true
            pagerState.animateScrollToPage(uiState.currentIndex)
        } finally {
            // Reset in finally, so a cancelled animation doesn't leave index updates blocked.
            isAnimationPending.value = false
        }
    }
}
