/*
 * Holds one table row's display strings for a day, with a flag marking today.
 */
package org.evbelix.salaat.ui.main.monthlytimes.monthview

data class DayPrayersModel(
    val mainDay: String,
    val secondary: String,
    val isToday: Boolean,
    val fajr: String,
    val sunrise: String,
    val dhuhr: String,
    val asr: String,
    val maghrib: String,
    val ishaa: String

)
