/*
 * Maps each hadith from the source flow to its translation, formatted by makeQuotableText with the
 * fragment's context and emitted in source order.
 */
package org.evbelix.salaat.ui.main.text.hadith

import android.text.SpannableStringBuilder

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

import org.evbelix.salaat.models.text.Hadith
import org.evbelix.salaat.ui.main.text.makeQuotableText

class TranslationTextFlow (private val source: Flow<Hadith>, private val fragment: HadithFragment): Flow<SpannableStringBuilder>{
    override suspend fun collect(collector: FlowCollector<SpannableStringBuilder>) {
        source.collect(object: FlowCollector<Hadith>{
            override suspend fun emit(value: Hadith) {
                // Precondition: the translation must be non-null and the fragment attached for
                // requireContext, or this throws.
                val text = value.translation!!.makeQuotableText(fragment.requireContext(), false)
                collector.emit(text)
            }
        })
    }
}
