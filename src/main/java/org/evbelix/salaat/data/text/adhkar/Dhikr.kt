/*
 * Single-language, Serializable view of a dhikr, built by DhikrEntity.toDhikr.
 */
package org.evbelix.salaat.data.text.adhkar

import java.io.Serializable

data class Dhikr(
    val text: String,
    val type: RemembranceType,
    val transliteration : String? = null,
    val translation :String? = null,
    val times: Int
): Serializable
