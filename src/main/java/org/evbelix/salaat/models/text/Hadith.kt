package org.evbelix.salaat.models.text

/**
 * Original fields are non-null. Their translated or localized counterparts may each be null.
 */
data class Hadith(
    val id: Long,
    val text: String,
    val reference: String, // Original reference
    val grade: String,     // Original grade
    val title: String,     // Original title

    val gradeClass: HadithGradeClass,

    // Translation for the body of the hadith
    val translation: String?,

    // Localized versions of other fields
    val translatedReference: String?,
    val localizedTitle: String?,
    val localizedGrade: String?
)
