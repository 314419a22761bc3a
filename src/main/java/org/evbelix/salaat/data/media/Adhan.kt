/*
 * Describes one adhan sound by its storage kind, location, type and titles in three languages,
 * with a built-in default that names an embedded resource.
 */
package org.evbelix.salaat.data.media

import kotlinx.serialization.Serializable

@Serializable
data class Adhan(
    val fileType: FileType,
    val location: String,
    val arTitle: String,
    val frTitle: String,
    val enTitle: String,
    val type: AdhanType,
) {
    fun getTitle(language : String): String{
        return when {
            // Matching is a case-insensitive substring test checked in order, so "AR" or "ar-SA"
            // gives Arabic, and a tag with neither "ar" nor "fr" gets English.
            language.contains("ar", true) -> arTitle
            language.contains("fr", true) -> frTitle
            else -> enTitle
        }
    }
    companion object {
        val DEFAULT_ADHAN = Adhan(
            fileType = FileType.Embedded,
            location = "makkah",
            arTitle = "المسجد الحرام بمكة",
            frTitle = "Al-Masjid al-Haram",
            enTitle  = "Al-Masjid al-Haram",
            type = AdhanType.Regular,
        )
    }
}

/** Tells the adhan's sound file apart: its location, a raw resource name, a file or an address. */
val Adhan.key: String
    get() = location
