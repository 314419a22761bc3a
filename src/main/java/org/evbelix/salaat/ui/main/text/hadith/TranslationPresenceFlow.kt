/*
 * Maps each hadith from the source flow to whether it has a translation, emitting true or false in
 * the same order as the source.
 */
package org.evbelix.salaat.ui.main.text.hadith

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

import org.evbelix.salaat.models.text.Hadith

class TranslationPresenceFlow (private val source: Flow<Hadith>): Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        return source.collect(object : FlowCollector<Hadith> {
            override suspend fun emit(value: Hadith) {
                // A null translation gives false.
                val translationPresent = value.translation != null
                collector.emit(translationPresent)
            }
        })
    }

}
