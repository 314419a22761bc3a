/*
 * Moves the primary flag to one location inside a transaction: all flagged rows are cleared, then
 * every row at the exact given coordinates, of any day, is flagged.
 */
package org.evbelix.salaat.db

import app.cash.sqldelight.TransactionWrapper
import app.cash.sqldelight.driver.android.AndroidSqliteDriver

class SetPrimaryTransaction(private val queries: DayPrayersQueries,
  private val latitude: Double,
  private val longitude: Double) : (TransactionWrapper) -> Any {
  override fun invoke(wrapper: TransactionWrapper): Any {
    val driver = queries.F as AndroidSqliteDriver
    // Clearing must come first; in the reverse order, this statement would also unset the rows
    // just flagged.
    driver.execute(-750061732, """UPDATE StaticDayPrayersEntity SET isPrimary = 0 WHERE isPrimary = 1""", null)
    return driver.execute(-750061731, """UPDATE StaticDayPrayersEntity SET isPrimary = 1 WHERE latitude = ? AND longitude = ?""", BindLatLng(latitude,
        longitude))
  }
}
