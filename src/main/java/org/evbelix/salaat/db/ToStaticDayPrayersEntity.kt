/*
 * Builds a StaticDayPrayersEntity from thirteen row values, id first, in the column order of the
 * SELECT lists in DayPrayersQueries.
 */
package org.evbelix.salaat.db

import kotlinx.datetime.LocalTime
import org.evbelix.salaat.models.prayertimes.CalculationMethod

class ToStaticDayPrayersEntity : (
  Long,
  Long,
  Long,
  CalculationMethod,
  LocalTime,
  LocalTime,
  LocalTime,
  LocalTime,
  LocalTime,
  LocalTime,
  Double,
  Double,
  Boolean
) -> StaticDayPrayersEntity {
  /**
   * Arguments pass through by position. With six LocalTime and two Double parameters, a swap still
   * compiles, so this order must follow the entity constructor.
   */
  override fun invoke(
    id: Long,
    dayOfYear: Long,
    year: Long,
    method: CalculationMethod,
    fajr: LocalTime,
    sunrise: LocalTime,
    dhuhr: LocalTime,
    asr: LocalTime,
    maghrib: LocalTime,
    ishaa: LocalTime,
    latitude: Double,
    longitude: Double,
    isPrimary: Boolean
  ): StaticDayPrayersEntity = StaticDayPrayersEntity(id, dayOfYear, year, method, fajr, sunrise,
      dhuhr, asr, maghrib, ishaa, latitude, longitude, isPrimary)
}
