/*
 * Formats each incoming Hadith's text with makeQuotableText in bulleted-list mode and forwards the
 * result downstream, one item at a time.
 */
package org.evbelix.salaat.ui.main.text.hadith

import android.text.SpannableStringBuilder
import kotlinx.coroutines.flow.FlowCollector
import org.evbelix.salaat.models.text.Hadith
import org.evbelix.salaat.ui.main.text.makeQuotableText

class BindHadithTextInlinedMap1Collector<T>(
    private val downstream: FlowCollector<SpannableStringBuilder>,
    private val fragment: HadithFragment
) : FlowCollector<T> {
    /**
     * requireContext runs for every item, so the fragment must be attached whenever an item
     * arrives, or the call throws IllegalStateException.
     */
    override suspend fun emit(value: T) {
        (value as Hadith).text.let { text ->
            downstream.emit(
                text.makeQuotableText(
                    fragment.requireContext(),
                    useBulletedList = true
                )
            )
        }
    }
}
