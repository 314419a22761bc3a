/*
 * Constructor values are cast per branch into callbacks or state; invoke reads its item from the
 * second argument, the Composer from the third and, in branch 0, an Int from the fourth, ignoring
 * the first.
 */
package org.evbelix.salaat.ui.settings

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import com.arkivanov.decompose.Child
import org.evbelix.salaat.ui.main.text.dhikr.reader.DhikrReaderComponent
import org.evbelix.salaat.ui.main.text.dhikr.reader.DhikrReaderItem

/**
 * Shared body for two lambdas, selected by [classId]:
 * 0 renders the animated child content of the settings container,
 * any other value renders one page of the dhikr reader pager.
 */
class SettingsContainerScreenKtExternalSyntheticLambda1(
    private val first: Any?,
    private val second: Any?,
    private val third: Any?,
    private val classId: Int,
) : Function4<Any?, Any?, Any?, Any?, Unit> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(
        obj: Any?,
        obj2: Any?,
        obj3: Any?,
        obj4: Any?,
    ) {
        when (classId) {
            0 -> {
                val function3 = first as Function3<Any?, Any?, Any?, Any?>
                val function32 = second as Function3<Any?, Any?, Any?, Any?>
                val fallbackChild = third as Child.Created<*, *>
                // A null child makes this branch fall back to the captured child and the second
                // function.
                val child = obj2 as Child.Created<*, *>?
                val currentComposer = obj3 as Composer
                val changed = obj4 as Int
                if (child != null) {
                    // Each path runs in its own replace group with a distinct key.
                    currentComposer.startReplaceGroup(713091411)
                    // The flag passed on is derived from changed: for changed = 86, 86 shr 3 = 10,
                    // 10 and 14 = 10, 10 or 48 = 58.
                    function3.invoke(child, currentComposer, (changed shr 3) and 0xe or 0x30)
                    currentComposer.endReplaceGroup()
                } else {
                    currentComposer.startReplaceGroup(713155116)
                    function32.invoke(fallbackChild, currentComposer, 48)
                    currentComposer.endReplaceGroup()
                }
            }
            else -> {
                val uiState = first as DhikrReaderComponent.UiState
                val pagerState = second as PagerState
                val onClick = third as () -> Unit
                // Page indexes adhkars directly, so it must be below the list size or the lookup
                // throws.
                val page = obj2 as Int
                val currentComposer = obj3 as Composer
                // The third argument is true only while the pager is not scrolling.
                DhikrReaderItem(
                    uiState.adhkars[page],
                    uiState.fontScale,
                    !pagerState.isScrollInProgress,
                    onClick,
                    Modifier.fillMaxSize(),
                    currentComposer,
                    24576,
                )
            }
        }
    }
}
