/*
 * Declares a source that delivers device orientation updates as a flow.
 */
package org.evbelix.salaat.data

import kotlinx.coroutines.flow.Flow

interface IDeviceOrientationCalculator {
    fun deviceOrientationChanges(): Flow<DeviceOrientation>
}
