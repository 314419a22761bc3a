/*
 * A serializable envelope that tags one PrayerData payload with a type string.
 */
package org.evbelix.salaat.wearengine

import kotlinx.serialization.Serializable

@Serializable
data class HOSWearData(
    val type: String,
    val prayerData: PrayerData
)
