/*
 * Implements StaticPrayerTimesDao on Room for the prayer_times_static table: it inserts lists of
 * day entities, deletes every row, counts rows and reads one row by day of year. Every operation
 * goes through CoroutinesRoom.execute. The writes open their own transaction, and updateData wraps
 * the interface's default body in withTransaction so its steps commit together. Times go to and
 * from text through LocalDateConverter, the method is stored by its enum name, and the position is
 * split into latitude and longitude columns. Pooled statements and queries are released in finally
 * blocks after each use.
 */
package org.evbelix.salaat.data.prayertimes

import android.database.Cursor
import android.os.CancellationSignal
import androidx.room.CoroutinesRoom
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.RoomSQLiteQuery.Companion.acquire
import androidx.room.SharedSQLiteStatement
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query
import androidx.room.withTransaction
import androidx.sqlite.db.SupportSQLiteStatement
import org.evbelix.salaat.models.location.Coordinates
import org.evbelix.salaat.models.prayertimes.CalculationMethod
import org.threeten.bp.LocalTime

@Suppress("UNCHECKED_CAST")
class StaticPrayerTimesDao_Impl(
  __db: StaticPrayerTimesDatabase,
) : StaticPrayerTimesDao {
  /**
   * Database that every query and transaction runs against; it is held as a plain RoomDatabase
   * although the constructor receives the concrete StaticPrayerTimesDatabase.
   */
  val __db: RoomDatabase

  /**
   * Binds one StaticDayPrayersEntity per row to the insert statement below; the same adapter
   * serves every call to insertTimes.
   */
  val __insertionAdapterOfStaticDayPrayersEntity:
      EntityInsertionAdapter<StaticDayPrayersEntity>

  /**
   * Statement that clears the table; deleteAllTimes acquires it and releases it on each call.
   */
  val __preparedStmtOfDeleteAllTimes: SharedSQLiteStatement

  /**
   * Converts every LocalTime column in both directions, to text on insert and back to LocalTime in
   * getTimes.
   */
  val __localDateConverter: LocalDateConverter

  init {
    this.__db = __db
    this.__localDateConverter = LocalDateConverter
    this.__insertionAdapterOfStaticDayPrayersEntity = object :
        EntityInsertionAdapter<StaticDayPrayersEntity>(__db) {
      // INSERT OR ABORT makes a conflicting row abort the statement and throw. nullif(?, 0) stores
      // NULL instead of 0 for the id, so an entity whose id is still 0 leaves the key to the
      // database, while an id such as 7 is written as 7.
      override fun createQuery(): String =
          "INSERT OR ABORT INTO `prayer_times_static` (`dayOfYear`,`method`,`fajr`,`sunrise`,`dhuhr`,`asr`,`maghrib`,`ishaa`,`id`,`latitude`,`longitude`) VALUES (?,?,?,?,?,?,?,?,nullif(?, 0),?,?)"

      // Parameter positions follow the column list in createQuery: 1 is dayOfYear, 2 to 8 are the
      // method and the six times, 9 is the id, and 10 and 11 are latitude and longitude.
      override fun bind(statement: SupportSQLiteStatement, value: StaticDayPrayersEntity) {
        statement.bindLong(1, value.dayOfYear.toLong())
        // The method is stored as its enum constant name, which getTimes reads back with valueOf;
        // renaming a constant leaves existing rows unreadable.
        val _tmp: String? = value.method?.name
        if (_tmp == null) {
          statement.bindNull(2)
        } else {
          statement.bindString(2, _tmp)
        }
        // A null converter result binds SQL NULL; otherwise the text form of the time is stored.
        val _tmp_1: String? = __localDateConverter.fromLocalTime(value.fajr)
        if (_tmp_1 == null) {
          statement.bindNull(3)
        } else {
          statement.bindString(3, _tmp_1)
        }
        val _tmp_2: String? = __localDateConverter.fromLocalTime(value.sunrise)
        if (_tmp_2 == null) {
          statement.bindNull(4)
        } else {
          statement.bindString(4, _tmp_2)
        }
        val _tmp_3: String? = __localDateConverter.fromLocalTime(value.dhuhr)
        if (_tmp_3 == null) {
          statement.bindNull(5)
        } else {
          statement.bindString(5, _tmp_3)
        }
        val _tmp_4: String? = __localDateConverter.fromLocalTime(value.asr)
        if (_tmp_4 == null) {
          statement.bindNull(6)
        } else {
          statement.bindString(6, _tmp_4)
        }
        val _tmp_5: String? = __localDateConverter.fromLocalTime(value.maghrib)
        if (_tmp_5 == null) {
          statement.bindNull(7)
        } else {
          statement.bindString(7, _tmp_5)
        }
        val _tmp_6: String? = __localDateConverter.fromLocalTime(value.ishaa)
        if (_tmp_6 == null) {
          statement.bindNull(8)
        } else {
          statement.bindString(8, _tmp_6)
        }
        statement.bindLong(9, value.id.toLong())
        // Both coordinate columns are written together, so they are either both set or both NULL.
        val _tmpPosition: Coordinates? = value.position
        if (_tmpPosition != null) {
          statement.bindDouble(10, _tmpPosition.latitude)
          statement.bindDouble(11, _tmpPosition.longitude)
        } else {
          statement.bindNull(10)
          statement.bindNull(11)
        }
      }
    }
    // Has no WHERE clause, so it removes every row in the table.
    this.__preparedStmtOfDeleteAllTimes = object : SharedSQLiteStatement(__db) {
      override fun createQuery(): String = " DELETE FROM prayer_times_static "
    }
  }

  /**
   * The second argument true runs the call as a write. If any row aborts, setTransactionSuccessful
   * is skipped and endTransaction rolls back the whole batch, so a list is never stored in part.
   */
  override suspend fun insertTimes(times: List<StaticDayPrayersEntity>) {
    CoroutinesRoom.execute(__db, true, {
      __db.beginTransaction()
      try {
        __insertionAdapterOfStaticDayPrayersEntity.insert(times)
        __db.setTransactionSuccessful()
      } finally {
        __db.endTransaction()
      }
    })
  }

  override suspend fun deleteAllTimes(): Int {
    return CoroutinesRoom.execute(__db, true, {
      // The statement is acquired before the transaction and released in finally after
      // endTransaction, so it goes back to the shared slot even if the delete throws.
      val _stmt: SupportSQLiteStatement = __preparedStmtOfDeleteAllTimes.acquire()
      __db.beginTransaction()
      try {
        // Returns the number of rows removed, which is 0 on an empty table.
        val _result: Int = _stmt.executeUpdateDelete()
        __db.setTransactionSuccessful()
        _result
      } finally {
        __db.endTransaction()
        __preparedStmtOfDeleteAllTimes.release(_stmt)
      }
    })
  }

  // Runs the interface's default implementation inside a single transaction
  override suspend fun updateData(times: List<StaticDayPrayersEntity>) {
    // DAO calls made by the default body join this outer transaction, so a failure part-way undoes
    // everything the body wrote.
    __db.withTransaction { super@StaticPrayerTimesDao_Impl.updateData(times) }
  }

  /**
   * count(*) always yields one row, so the 0 branches are reached only if the cursor comes back
   * empty.
   */
  override suspend fun count(): Int {
    val _sql: String = "SELECT count(*) FROM prayer_times_static"
    // A pooled query with zero bound arguments, released in finally once the cursor has been read.
    val _statement: RoomSQLiteQuery = acquire(_sql, 0)
    // Lets CoroutinesRoom cancel the running query when the calling coroutine is cancelled.
    val _cancellationSignal: CancellationSignal = CancellationSignal()
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, {
      val _cursor: Cursor = query(__db, _statement, false, null)
      try {
        val _result: Int
        if (_cursor.moveToFirst()) {
          val _tmp: Int
          if (!_cursor.isNull(0)) {
            _tmp = _cursor.getInt(0)
          } else {
            _tmp = 0
          }
          _result = _tmp
        } else {
          _result = 0
        }
        _result
      } finally {
        _cursor.close()
        _statement.release()
      }
    })
  }

  /**
   * Returns the row whose dayOfYear matches, or null when there is none. Only the first row is
   * mapped, and with no ORDER BY clause, which of several duplicate rows comes first is not fixed.
   */
  override suspend fun getTimes(dayOfYear: Int): StaticDayPrayersEntity? {
    val _sql: String = """
        |
        |        SELECT * FROM prayer_times_static
        |        WHERE dayOfYear = ?
        |    
        """.trimMargin()
    val _statement: RoomSQLiteQuery = acquire(_sql, 1)
    var _argIndex: Int = 1
    // Bind positions are 1-based; this fills the single ? in the WHERE clause.
    _statement.bindLong(_argIndex, dayOfYear.toLong())
    val _cancellationSignal: CancellationSignal = CancellationSignal()
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, {
      val _cursor: Cursor = query(__db, _statement, false, null)
      try {
        // Columns are looked up by name, so the column order of SELECT * does not matter; a
        // missing column makes getColumnIndexOrThrow throw.
        val _cursorIndexOfDayOfYear: Int = getColumnIndexOrThrow(_cursor, "dayOfYear")
        val _cursorIndexOfMethod: Int = getColumnIndexOrThrow(_cursor, "method")
        val _cursorIndexOfFajr: Int = getColumnIndexOrThrow(_cursor, "fajr")
        val _cursorIndexOfSunrise: Int = getColumnIndexOrThrow(_cursor, "sunrise")
        val _cursorIndexOfDhuhr: Int = getColumnIndexOrThrow(_cursor, "dhuhr")
        val _cursorIndexOfAsr: Int = getColumnIndexOrThrow(_cursor, "asr")
        val _cursorIndexOfMaghrib: Int = getColumnIndexOrThrow(_cursor, "maghrib")
        val _cursorIndexOfIshaa: Int = getColumnIndexOrThrow(_cursor, "ishaa")
        val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
        val _cursorIndexOfLatitude: Int = getColumnIndexOrThrow(_cursor, "latitude")
        val _cursorIndexOfLongitude: Int = getColumnIndexOrThrow(_cursor, "longitude")
        val _result: StaticDayPrayersEntity?
        if (_cursor.moveToFirst()) {
          val _tmpDayOfYear: Int
          _tmpDayOfYear = _cursor.getInt(_cursorIndexOfDayOfYear)
          val _tmpMethod: CalculationMethod?
          val _tmp: String?
          if (_cursor.isNull(_cursorIndexOfMethod)) {
            _tmp = null
          } else {
            _tmp = _cursor.getString(_cursorIndexOfMethod)
          }
          // valueOf throws if the stored name matches no CalculationMethod constant.
          _tmpMethod = _tmp?.let { CalculationMethod.valueOf(it) }
          val _tmpFajr: LocalTime?
          val _tmp_1: String?
          if (_cursor.isNull(_cursorIndexOfFajr)) {
            _tmp_1 = null
          } else {
            _tmp_1 = _cursor.getString(_cursorIndexOfFajr)
          }
          // A NULL column passes null to the converter, and the !! checks below then reject the
          // row.
          _tmpFajr = __localDateConverter.fromString(_tmp_1)
          val _tmpSunrise: LocalTime?
          val _tmp_2: String?
          if (_cursor.isNull(_cursorIndexOfSunrise)) {
            _tmp_2 = null
          } else {
            _tmp_2 = _cursor.getString(_cursorIndexOfSunrise)
          }
          _tmpSunrise = __localDateConverter.fromString(_tmp_2)
          val _tmpDhuhr: LocalTime?
          val _tmp_3: String?
          if (_cursor.isNull(_cursorIndexOfDhuhr)) {
            _tmp_3 = null
          } else {
            _tmp_3 = _cursor.getString(_cursorIndexOfDhuhr)
          }
          _tmpDhuhr = __localDateConverter.fromString(_tmp_3)
          val _tmpAsr: LocalTime?
          val _tmp_4: String?
          if (_cursor.isNull(_cursorIndexOfAsr)) {
            _tmp_4 = null
          } else {
            _tmp_4 = _cursor.getString(_cursorIndexOfAsr)
          }
          _tmpAsr = __localDateConverter.fromString(_tmp_4)
          val _tmpMaghrib: LocalTime?
          val _tmp_5: String?
          if (_cursor.isNull(_cursorIndexOfMaghrib)) {
            _tmp_5 = null
          } else {
            _tmp_5 = _cursor.getString(_cursorIndexOfMaghrib)
          }
          _tmpMaghrib = __localDateConverter.fromString(_tmp_5)
          val _tmpIshaa: LocalTime?
          val _tmp_6: String?
          if (_cursor.isNull(_cursorIndexOfIshaa)) {
            _tmp_6 = null
          } else {
            _tmp_6 = _cursor.getString(_cursorIndexOfIshaa)
          }
          _tmpIshaa = __localDateConverter.fromString(_tmp_6)
          val _tmpLatitude: Double
          // Latitude and longitude are read without a NULL check, unlike the text columns.
          _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude)
          val _tmpLongitude: Double
          _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude)
          // The !! assertions require the method and all six times, so a row with any of them NULL
          // throws instead of returning a partly filled entity.
          _result = StaticDayPrayersEntity(
              Coordinates(_tmpLatitude, _tmpLongitude), _tmpDayOfYear, _tmpMethod!!, _tmpFajr!!,
              _tmpSunrise!!, _tmpDhuhr!!, _tmpAsr!!, _tmpMaghrib!!, _tmpIshaa!!)
          // id is not a constructor argument, so it is set after the entity is built.
          _result.id = _cursor.getInt(_cursorIndexOfId)
        } else {
          _result = null
        }
        _result
      } finally {
        // The cursor is closed and the pooled query released even when mapping the row throws.
        _cursor.close()
        _statement.release()
      }
    })
  }
}
