/*
 * Holds whether location is enabled; null means the state is unknown.
 */
package com.raltatia

data class LocationSettingsResult(
    val locationEnabled: Boolean?
)
