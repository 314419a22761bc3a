/*
 * Holds a display network type, an override type and an update time, each nullable.
 */
package com.raltatia

internal data class TelephonyDisplayInfoCoreResult(
    val displayNetworkTypeInt: Int?,
    val displayOverrideNetworkTypeInt: Int?,
    val updateTime: Long?
)
