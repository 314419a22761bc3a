/*
 * Groups hadith grades into three named classes, plus OTHER for any grade outside them.
 */
package org.evbelix.salaat.models.text

/**
 * The class a hadith's grade falls in: authentic (sahih), good (hasan), weak (da'if), or another
 * grade.
 */
enum class HadithGradeClass {
    SAHIH,
    HASAN,
    DAIF,
    OTHER,
}
