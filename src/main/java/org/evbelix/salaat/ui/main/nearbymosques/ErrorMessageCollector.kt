/*
 * Maps each received Resource to a user-facing error string and passes that string on to the
 * wrapped collector.
 */
package org.evbelix.salaat.ui.main.nearbymosques

import kotlinx.coroutines.flow.FlowCollector
import org.evbelix.salaat.R
import org.evbelix.salaat.data.location.LocationSettingsDisabledException
import org.evbelix.salaat.models.Resource

class ErrorMessageCollector<T : Resource<*>>(
    private val collector: FlowCollector<String>,
    private val fragment: NearbyMosquesFragment
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        // A null error or any other exception type yields the generic message; only
        // LocationSettingsDisabledException gets the location text.
        val message = when (value.error is LocationSettingsDisabledException) {
            true -> {
                fragment.getString(R.string.location_services_disabled)
            }
            else -> fragment.getString(R.string.mosques_fragment_error)
        }
        collector.emit(message)
    }
}
