package org.evbelix.salaat

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.filterNotNull
import org.evbelix.salaat.data.location.ILocationRepository
import org.evbelix.salaat.models.location.Location
import org.evbelix.salaat.models.prayertimes.DayPrayers

/**
 * What the whole app shows at a time: the location in use and the prayer times of its day. [App]
 * writes them; everything else reads them, or collects their flows to follow them.
 */
class ApplicationState {

    private val _currentLocationFlow = MutableStateFlow(ILocationRepository.DEFAULT_LOCATION)

    /** The location in use, starting with the default one until the main location is read. */
    val currentLocationFlow: StateFlow<Location> = _currentLocationFlow.asStateFlow()

    var currentLocation: Location
        get() = _currentLocationFlow.value
        set(value) {
            _currentLocationFlow.value = value
        }

    private val _prayerTimesFlow = MutableStateFlow<DayPrayers?>(null)

    /** The prayer times of the day, from the first time they are computed on. */
    val prayerTimesFlow: Flow<DayPrayers> = _prayerTimesFlow.filterNotNull()

    /** The day's prayer times; reading them before they are first computed is an error. */
    var prayerTimes: DayPrayers
        get() = checkNotNull(_prayerTimesFlow.value) { "The prayer times are not computed yet" }
        set(value) {
            _prayerTimesFlow.value = value
        }
}
