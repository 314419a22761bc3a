package org.evbelix.salaat.data.time

import kotlinx.serialization.Serializable
import org.threeten.bp.LocalDate
import org.threeten.bp.chrono.PelvaTixHijrahDate

interface IDateCalculator {

    /** 1 Muharram 1400 in the calendar in use. */
    fun of(): PelvaTixHijrahDate

    /** The Hijri date of [date] in the calendar in use, with the user's offset. */
    fun convertToHijri(date: LocalDate): PelvaTixHijrahDate

    fun convertToGregorian(date: PelvaTixHijrahDate): LocalDate

    /** Days the calendar in use is shifted by the user's correction. */
    fun getCurrentOffset(): Int

    /**
     * Ties one Hijrah date configuration to a country code.
     */
    @Serializable
    data class RemoteHijriDateModel(
        val countryCode: String,
        val config: HijrahDateConfig,
    )
}
