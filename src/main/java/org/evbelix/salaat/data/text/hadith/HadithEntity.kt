/*
 * Holds one hadith row, with its Arabic text and optional French, English and Spanish
 * translations, and maps it to the app's Hadith model for a chosen language.
 */
package org.evbelix.salaat.data.text.hadith

import org.evbelix.salaat.models.text.Hadith
import org.evbelix.salaat.models.text.HadithGradeClass

class HadithEntity(
    val text: String,
    val reference: String,
    val englishTranslation: String?,
    val englishReference: String?,
    val frenchTranslation: String?,
    val frenchReference: String?,
    val spanishTranslation: String?,
    val spanishReference: String?,
) {
    /**
     * The language code picks the translation and the translated reference from the same pair. For
     * example, "fr" yields frenchTranslation and frenchReference, while any other code, such as
     * "de", leaves both null, which searchAhadith then treats as untranslated.
     */
    fun toHadith(language: String) = Hadith(
        // this table holds no id, grade or title
        id = 0,
        grade = "",
        title = "",
        gradeClass = HadithGradeClass.OTHER,
        localizedTitle = null,
        localizedGrade = null,
        text = text,
        reference = reference,
        translation = when (language) {
            "fr" -> frenchTranslation
            "en" -> englishTranslation
            "es" -> spanishTranslation
            else -> null
        },
        translatedReference = when (language) {
            "fr" -> frenchReference
            "en" -> englishReference
            "es" -> spanishReference
            else -> null
        }
    )
}
