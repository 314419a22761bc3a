/*
 * Serializable message pairing a type string with one PrayerData payload.
 */
package org.evbelix.salaat.huaweiwear

import kotlinx.serialization.Serializable

@Serializable
data class HOSWearData(val type: String, val prayerData: PrayerData)
