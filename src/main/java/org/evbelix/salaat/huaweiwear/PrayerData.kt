/*
 * Serializable prayer snapshot; the Instant lists need a contextual serializer registered in the
 * serializers module used for encoding.
 */
package org.evbelix.salaat.huaweiwear

import kotlinx.datetime.Instant
import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

@Serializable
data class PrayerData(
    val date: String,
    val dateHijri: String,
    val city: String,
    val today: List<@Contextual Instant>,
    val tomorrow: List<@Contextual Instant>
)
