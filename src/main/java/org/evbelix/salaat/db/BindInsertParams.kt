/*
 * Writes one prayer-times row into a prepared insert statement: when called with the statement, it
 * binds each stored value by position. Text columns hold the method's constant name and each
 * time's string form, so whatever reads these columns back must accept the same formats.
 */
package org.evbelix.salaat.db

import app.cash.sqldelight.driver.android.AndroidStatement
import kotlinx.datetime.LocalTime
import org.evbelix.salaat.models.prayertimes.CalculationMethod

class BindInsertParams(private val dayOfYear: Long,
  private val year: Long,
  private val queries: DayPrayersQueries,
  private val method: CalculationMethod,
  private val fajr: LocalTime,
  private val sunrise: LocalTime,
  private val dhuhr: LocalTime,
  private val asr: LocalTime,
  private val maghrib: LocalTime,
  private val ishaa: LocalTime,
  private val latitude: Double,
  private val longitude: Double,
  private val isPrimary: Boolean) : (AndroidStatement) -> Unit {
  /**
   * Indices 0 to 11 follow the insert's column order, and no id is bound.
   */
  override fun invoke(statement: AndroidStatement): Unit {
    statement.bindLong(0, dayOfYear)
    statement.bindLong(1, year)
    // Stored by constant name, so renaming a CalculationMethod constant changes what new rows
    // hold.
    statement.bindString(2, method.name)
    // ISO text, e.g. 05:12 for 5:12 a.m., or 05:12:30 when the seconds are nonzero.
    statement.bindString(3, fajr.toString())
    statement.bindString(4, sunrise.toString())
    statement.bindString(5, dhuhr.toString())
    statement.bindString(6, asr.toString())
    statement.bindString(7, maghrib.toString())
    statement.bindString(8, ishaa.toString())
    statement.bindDouble(9, latitude)
    statement.bindDouble(10, longitude)
    statement.bindBoolean(11, isPrimary)
  }
}
