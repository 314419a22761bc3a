/*
 * Forwards each non-null location batch from the HMS callback into a flow's producer scope as a
 * domain result, logging it at debug level.
 */
package org.evbelix.salaat.geolocation

import com.huawei.agconnect.config.impl.j
import com.huawei.hms.location.LocationCallback
import com.huawei.hms.location.LocationResult
import io.ktor.util.logging.outerClassSimpleNameInternalOnlyDoNotUseKThxBye
import kotlinx.coroutines.channels.ProducerScope
import org.evbelix.salaat.log.LogPriority
import org.evbelix.salaat.log.Logger
import org.evbelix.salaat.models.location.DeviceLocationResult

class ObserveLocationCallback(
    private val scope: ProducerScope<DeviceLocationResult>,
) : LocationCallback() {
    override fun onLocationResult(locationResult: LocationResult?) {
        locationResult?.let {
            val logger = Logger.logger
            val tag = outerClassSimpleNameInternalOnlyDoNotUseKThxBye()
            if (logger.isLoggable(LogPriority.DEBUG)) {
                logger.log(tag, LogPriority.DEBUG, "current location ${locationResult.lastLocation}")
            }
            // trySend does not suspend the callback thread; if the channel is closed or full, this
            // location is dropped instead of throwing.
            scope.trySend(j.toDomainModel(it.lastLocation))
        }

    }

}
