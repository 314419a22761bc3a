/*
 * Immutable record for one remembrance entry; its text, transliteration and translation may be
 * null.
 */
package org.evbelix.salaat.models.text

import org.evbelix.salaat.data.text.adhkar.RemembranceType

/**
 * Equality, hashing and copy use all six constructor fields.
 */
data class Dhikr(
    val id: Long,
    val text: String?,
    val type: RemembranceType,
    val transliteration: String?,
    val translation: String?,
    val times: Int,
)
