/*
 * A serializable bundle of Gregorian and Hijri date strings, a city, and string lists for today
 * and tomorrow.
 */
package org.evbelix.salaat.wearengine

import kotlinx.serialization.Serializable

@Serializable
data class PrayerData(
    val date: String,
    val dateHijri: String,
    val city: String,
    val today: List<String>,
    val tomorrow: List<String>,
)
