/*
 * Serializable network record of one day's prayer times for a city, which toModel converts into
 * the app's StaticDayPrayers once the caller supplies the coordinates and calculation method that
 * the record itself does not carry.
 */
package org.evbelix.salaat.prayertimes.static_

import kotlinx.datetime.LocalTime
import kotlinx.serialization.Serializable
import org.evbelix.salaat.models.location.Coordinates
import org.evbelix.salaat.models.prayertimes.CalculationMethod
import org.evbelix.salaat.models.prayertimes.StaticDayPrayers

/**
 * Static prayer times for a day
 */
@Serializable
data class NetworkStaticDayPrayers(
    val cityName: String,
    val countryCode: String,
    val dayOfYear: Int,
    val year: Int,
    val gmtOffset: Double = 0.0,

    val fajr: LocalTime,
    val sunrise: LocalTime,
    val dhuhr: LocalTime,
    val asr: LocalTime,
    val maghrib: LocalTime,
    val ishaa: LocalTime
) {
    /**
     * Copies the six times, dayOfYear, and year (as gregorianYear) across, while cityName,
     * countryCode and gmtOffset are not passed on.
     */
    fun toModel(position: Coordinates, method: CalculationMethod): StaticDayPrayers {
        return StaticDayPrayers(
            position = position,
            dayOfYear = this.dayOfYear,
            gregorianYear = this.year,
            method = method,
            fajr = this.fajr,
            sunrise = this.sunrise,
            dhuhr = this.dhuhr,
            asr = this.asr,
            maghrib = this.maghrib,
            ishaa = this.ishaa
        )
    }
}
