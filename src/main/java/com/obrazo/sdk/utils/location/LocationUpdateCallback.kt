package com.obrazo.sdk.utils.location

import com.arkivanov.decompose.UtilsKt
import com.google.android.gms.location.LocationResult
import com.huawei.agconnect.config.impl.j
import io.ktor.util.logging.outerClassSimpleNameInternalOnlyDoNotUseKThxBye
import kotlinx.coroutines.channels.ProducerScope
import org.evbelix.salaat.log.LogPriority
import org.evbelix.salaat.log.Logger
import org.evbelix.salaat.models.location.DeviceLocationResult

internal class LocationUpdateCallback(
    private val target: Any,
) : UtilsKt() {
    /**
     * The element type of ProducerScope is erased at runtime, so the type check proves only some
     * ProducerScope and the later cast stays unchecked.
     */
    @Suppress("UNCHECKED_CAST")
    override fun onLocationResult(result: LocationResult) {
        if (target is LocationProviderHolder) {
            result.lastLocation?.let {
                target.state.lastLocation = it
            }
        } else if (target is ProducerScope<*>) {
            result.lastLocation
                ?.let {
                    val logger = Logger.logger
                    // Checked first so the message string is built only when DEBUG logging is
                    // enabled.
                    if (logger.isLoggable(LogPriority.DEBUG)) {
                        logger.log(
                            outerClassSimpleNameInternalOnlyDoNotUseKThxBye(),
                            LogPriority.DEBUG,
                            "got location $it"
                        )
                    }
                    (target as ProducerScope<DeviceLocationResult>)
                        .trySend(j.toDomainModel(it))
                }
        }
    }
}
