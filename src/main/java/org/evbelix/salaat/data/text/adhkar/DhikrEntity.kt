/*
 * Room row for one dhikr: text, type and repetition count, plus optional English, French and
 * Spanish transliterations and translations, which toDhikr narrows to one language.
 */
package org.evbelix.salaat.data.text.adhkar

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "DhikrEntity")
data class DhikrEntity(
    @PrimaryKey(autoGenerate = false) val id: Int,
    val type: RemembranceType,
    val text: String,
    val enTransliteration: String? = null,
    val enTranslation: String? = null,
    val frTransliteration: String? = null,
    val frTranslation: String? = null,
    val esTransliteration: String? = null,
    val esTranslation: String? = null,
    val times: Int,
) {
    /**
     * Translations have no fallback, so 'fr' with a null frTranslation yields null, and an empty
     * frTransliteration still falls back. Any other language code leaves both fields null.
     */
    fun toDhikr(language: String): Dhikr {
        return Dhikr(
            text = text,
            type = type,
            transliteration = when (language) {
                "en" -> enTransliteration
                "fr" -> frTransliteration?.takeIf { it.isNotEmpty() } ?: enTransliteration // Fallback to En if Fr missing
                "es" -> esTransliteration?.takeIf { it.isNotEmpty() } ?: enTransliteration // Fallback to En if Es missing
                else -> null
            },
            translation = when (language) {
                "en" -> enTranslation
                "fr" -> frTranslation
                "es" -> esTranslation
                else -> null
            },
            times = times
        )
    }
}
