/*
 * Holds the read queries over stored daily prayer times. Each inner class keeps its arguments and,
 * when the library's Query base runs it, executes a fixed SELECT and binds those arguments by
 * position. The mapper given at construction turns each row into T, while the mapper passed to
 * execute handles the cursor.
 */
package org.evbelix.salaat.db

import app.cash.sqldelight.Query
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.driver.android.AndroidSqliteDriver
import com.raltatia.tpR
import com.raltatia.vwA

class DayPrayersQueries(
    driver: AndroidSqliteDriver,
    val StaticDayPrayersEntityAdapter: vwA
) : tpR(7, driver) {

  /**
   * Matches on exact equality of doubles, so the coordinates must equal the stored values bit for
   * bit; a rounded latitude finds no row.
   */
  inner class GetTimesForDayQuery<out T : Any>(
    public val year: Long,
    public val dayOfYear: Long,
    public val latitude: Double,
    public val longitude: Double,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    /**
     * ORDER BY id DESC LIMIT 1 picks the newest of duplicate rows, e.g. ids 4 and 9 for the same
     * day and place yield 9; the trailing 4 is the number of placeholders bound below.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>) =
        (this@DayPrayersQueries.F as AndroidSqliteDriver).executeQuery(1392504727, """SELECT StaticDayPrayersEntity.id, StaticDayPrayersEntity.dayOfYear, StaticDayPrayersEntity.year, StaticDayPrayersEntity.method, StaticDayPrayersEntity.fajr, StaticDayPrayersEntity.sunrise, StaticDayPrayersEntity.dhuhr, StaticDayPrayersEntity.asr, StaticDayPrayersEntity.maghrib, StaticDayPrayersEntity.ishaa, StaticDayPrayersEntity.latitude, StaticDayPrayersEntity.longitude, StaticDayPrayersEntity.isPrimary FROM StaticDayPrayersEntity WHERE year = ? AND dayOfYear = ? AND latitude = ? AND longitude = ? ORDER BY id DESC LIMIT 1""", mapper, 4) {
          bindLong(0, year)
          bindLong(1, dayOfYear)
          bindDouble(2, latitude)
          bindDouble(3, longitude)
      }

    override fun toString(): kotlin.String = "DayPrayers.sq:getTimesForDay"
  }

  /**
   * Has no coordinate filter: it answers with the location flagged primary, and finds nothing
   * until some row has isPrimary set.
   */
  inner class GetPrimaryTimesForDayQuery<out T : Any>(
    public val year: Long,
    public val dayOfYear: Long,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>) =
        (this@DayPrayersQueries.F as AndroidSqliteDriver).executeQuery(127414585, """SELECT StaticDayPrayersEntity.id, StaticDayPrayersEntity.dayOfYear, StaticDayPrayersEntity.year, StaticDayPrayersEntity.method, StaticDayPrayersEntity.fajr, StaticDayPrayersEntity.sunrise, StaticDayPrayersEntity.dhuhr, StaticDayPrayersEntity.asr, StaticDayPrayersEntity.maghrib, StaticDayPrayersEntity.ishaa, StaticDayPrayersEntity.latitude, StaticDayPrayersEntity.longitude, StaticDayPrayersEntity.isPrimary FROM StaticDayPrayersEntity WHERE year = ? AND dayOfYear = ? AND isPrimary = 1 LIMIT 1""", mapper, 2) {
          bindLong(0, year)
          bindLong(1, dayOfYear)
      }

    override fun toString(): kotlin.String = "DayPrayers.sq:getPrimaryTimesForDay"
  }

  inner class CountQuery<out T : Any>(
    public val year: Long,
    public val latitude: Double,
    public val longitude: Double,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    /**
     * COUNT(*) yields exactly one row, 0 when nothing matches, and counts every day of the year at
     * that place, duplicates included.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>) =
        (this@DayPrayersQueries.F as AndroidSqliteDriver).executeQuery(494243515, """SELECT COUNT(*) FROM StaticDayPrayersEntity WHERE year = ? AND latitude = ? AND longitude = ?""", mapper, 3) {
          bindLong(0, year)
          bindDouble(1, latitude)
          bindDouble(2, longitude)
      }

    override fun toString(): kotlin.String = "DayPrayers.sq:count"
  }
}
