package org.evbelix.salaat.ui.main.text.hadith

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

import org.evbelix.salaat.models.text.Hadith

/*
Passes on only the hadiths that HadithFilterCollector lets through to the given collector.
 */
class HadithFilterFlow(private val source: Flow<Hadith>) : Flow<Hadith> {
    /**
     * Wraps the downstream collector per collection, so each collect call gets its own filtering
     * state and nothing is shared between collectors.
     */
    override suspend fun collect(collector: FlowCollector<Hadith>) {
        source.collect(HadithFilterCollector(collector))
    }
}
