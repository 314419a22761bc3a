/*
 * Serializable prayer payload: date, Hijri date, city, and string lists for today and tomorrow.
 */
package org.evbelix.salaat.companion.backend.huaweiwear

import kotlinx.serialization.Serializable

@Serializable
data class PrayerData(
    val date: String,
    val dateHijri: String,
    val city: String,
    val today: List<String>,
    val tomorrow: List<String>
)
