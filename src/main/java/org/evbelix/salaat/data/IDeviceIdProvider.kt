package org.evbelix.salaat.data

/**
 * Gives the id that identifies this device to the analytics service.
 */
interface IDeviceIdProvider {
    val deviceId: String
}
