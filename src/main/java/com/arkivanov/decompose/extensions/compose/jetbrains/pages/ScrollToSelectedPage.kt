/*
 * Jumps straight to the selected page, without animation, only when scroll animation is disabled
 * and the pager is on a different page.
 */
package com.arkivanov.decompose.extensions.compose.jetbrains.pages

import androidx.compose.foundation.pager.PagerState

internal suspend fun scrollToSelectedPage(state: PagerState, selectedIndex: Int, scrollAnimation: PagesScrollAnimation) {
    if ((state.currentPage != selectedIndex) && (scrollAnimation is PagesScrollAnimation.Disabled)) {
        state.scrollToPage(selectedIndex)
    }
}
