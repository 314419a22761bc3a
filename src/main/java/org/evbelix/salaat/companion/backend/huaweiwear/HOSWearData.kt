/*
 * Serializable message pairing a type string with the prayer data it carries.
 */
package org.evbelix.salaat.companion.backend.huaweiwear

import kotlinx.serialization.Serializable

@Serializable
data class HOSWearData(val type: String, val prayerData: PrayerData)
