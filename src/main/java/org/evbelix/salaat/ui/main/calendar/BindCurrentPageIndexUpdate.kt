/*
 * Reports the pager's current page to the index callback unless an animated scroll holds the
 * shared pending flag, so programmatic scrolls aren't fed back as user changes.
 */
package org.evbelix.salaat.ui.main.calendar

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableState

class BindCurrentPageIndexUpdate(
    private val updateIndex: (Int) -> Unit,
    private val pagerState: PagerState,
    private val isAnimationPending: MutableState<Boolean>
) {
    suspend operator fun invoke() {
        if (!isAnimationPending.value) {
            val currentPage = pagerState.currentPage
            updateIndex(currentPage)
        }
    }
}
