/*
 * Holds six prayer times, each a PrayerMathValue.
 */
package org.evbelix.salaat.prayertimes.calculation.models

/**
 * Field order fixes the componentN order, so any destructuring depends on it.
 */
data class PrayerHours(
    val fajr: PrayerMathValue,
    val shurooq: PrayerMathValue,
    val dhuhr: PrayerMathValue,
    val asr: PrayerMathValue,
    val maghrib: PrayerMathValue,
    val ishaa: PrayerMathValue
)
