package org.evbelix.salaat.data.location

/**
 * The device's location is turned off, so no position can be had.
 */
class LocationSettingsDisabledException : Exception("Location settings are disabled")
