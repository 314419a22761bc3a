/*
 * Presents a flow as a flow of strings by collecting it through CountryCodeCollector.
 */
package org.evbelix.salaat

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class CountryCodeFlow(private val unsafeTransform: Flow<*>) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        unsafeTransform.collect(CountryCodeCollector(collector))
    }
}
