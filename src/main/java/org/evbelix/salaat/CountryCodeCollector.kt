/*
 * Adapts a collector of strings to accept locations, passing only each location's country code
 * downstream.
 */
package org.evbelix.salaat

import kotlinx.coroutines.flow.FlowCollector
import org.evbelix.salaat.models.location.Location

internal class CountryCodeCollector(private val unsafeFlow: FlowCollector<String>) : FlowCollector<Location> {
    override suspend fun emit(value: Location) {
        val returnRef = value.countryCode
        unsafeFlow.emit(returnRef)
    }
}
