/*
 * Stores and reads the user's saved locations in the UserLocation table through Room. insert
 * writes one entity inside a transaction and replaces any row that has the same id.
 * getMainLocation reads the flagged main row once, and observeMainLocation emits that same row
 * again each time the table changes. All three share the RoomDatabase held in __db, and the
 * insertion adapter built in init is reused by every insert. Rows map back to UserLocationEntity
 * column by column: isMain is stored as 1 or 0, and position is split into latitude and longitude.
 */
package org.evbelix.salaat.data.location

import android.database.Cursor
import android.os.CancellationSignal
import androidx.room.CoroutinesRoom
import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query
import androidx.sqlite.db.SupportSQLiteStatement
import kotlinx.coroutines.flow.Flow
import java.util.concurrent.Callable
import org.evbelix.salaat.models.location.Coordinates

@Suppress("UNCHECKED_CAST")
public class UserLocationDao_Impl(
  __db: LocationsDatabase,
) : UserLocationDao {
  private val __db: RoomDatabase

  /**
   * Built once in init and reused for every call to insert, so each insert binds a fresh entity
   * into the same statement.
   */
  private val __insertionAdapterOfUserLocationEntity: EntityInsertionAdapter<UserLocationEntity>
  init {
    this.__db = __db
    this.__insertionAdapterOfUserLocationEntity = object : EntityInsertionAdapter<UserLocationEntity>(__db) {
      // INSERT OR REPLACE makes an insert with an existing id delete the old row and write the new
      // one. nullif(?, 0) turns an id of 0 into NULL, so SQLite assigns a fresh key. For example,
      // id 0 becomes NULL and gets the next rowid, while id 7 overwrites row 7.
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `UserLocation` (`name`,`altitude`,`countryCode`,`localizedName`,`localizedCountry`,`zoneId`,`isMain`,`id`,`latitude`,`longitude`) VALUES (?,?,?,?,?,?,?,nullif(?, 0),?,?)"

      // Placeholders 1 through 10 are bound in the column order written in createQuery. Changing
      // the order on only one side shifts values into the wrong columns.
      protected override fun bind(statement: SupportSQLiteStatement, entity: UserLocationEntity) {
        if (entity.name == null) {
          statement.bindNull(1)
        } else {
          statement.bindString(1, entity.name)
        }
        statement.bindDouble(2, entity.altitude)
        if (entity.countryCode == null) {
          statement.bindNull(3)
        } else {
          statement.bindString(3, entity.countryCode)
        }
        if (entity.localizedName == null) {
          statement.bindNull(4)
        } else {
          statement.bindString(4, entity.localizedName)
        }
        if (entity.localizedCountry == null) {
          statement.bindNull(5)
        } else {
          statement.bindString(5, entity.localizedCountry)
        }
        if (entity.zoneId == null) {
          statement.bindNull(6)
        } else {
          statement.bindString(6, entity.zoneId)
        }
        // SQLite has no boolean type, so isMain is stored as 1 or 0, and the readers below turn it
        // back into a boolean with != 0.
        val _tmp: Int = if (entity.isMain) 1 else 0
        statement.bindLong(7, _tmp.toLong())
        // The id is bound as it is; the nullif in the query is what turns 0 into a new key.
        statement.bindLong(8, entity.id.toLong())
        // The embedded position fills two columns, and a null position writes NULL to both.
        val _tmpPosition: Coordinates? = entity.position
        if (_tmpPosition != null) {
          statement.bindDouble(9, _tmpPosition.latitude)
          statement.bindDouble(10, _tmpPosition.longitude)
        } else {
          statement.bindNull(9)
          statement.bindNull(10)
        }
      }
    }
    // The update adapter is created but never used.
    object : EntityDeletionOrUpdateAdapter<UserLocationEntity>(__db) {
      protected override fun createQuery(): String =
          "UPDATE OR REPLACE `UserLocation` SET `name` = ?,`altitude` = ?,`countryCode` = ?,`localizedName` = ?,`localizedCountry` = ?,`zoneId` = ?,`isMain` = ?,`id` = ?,`latitude` = ?,`longitude` = ? WHERE `id` = ?"

      protected override fun bind(statement: SupportSQLiteStatement, entity: UserLocationEntity) {
        if (entity.name == null) {
          statement.bindNull(1)
        } else {
          statement.bindString(1, entity.name)
        }
        statement.bindDouble(2, entity.altitude)
        if (entity.countryCode == null) {
          statement.bindNull(3)
        } else {
          statement.bindString(3, entity.countryCode)
        }
        if (entity.localizedName == null) {
          statement.bindNull(4)
        } else {
          statement.bindString(4, entity.localizedName)
        }
        if (entity.localizedCountry == null) {
          statement.bindNull(5)
        } else {
          statement.bindString(5, entity.localizedCountry)
        }
        if (entity.zoneId == null) {
          statement.bindNull(6)
        } else {
          statement.bindString(6, entity.zoneId)
        }
        val _tmp: Int = if (entity.isMain) 1 else 0
        statement.bindLong(7, _tmp.toLong())
        statement.bindLong(8, entity.id.toLong())
        val _tmpPosition: Coordinates? = entity.position
        if (_tmpPosition != null) {
          statement.bindDouble(9, _tmpPosition.latitude)
          statement.bindDouble(10, _tmpPosition.longitude)
        } else {
          statement.bindNull(9)
          statement.bindNull(10)
        }
        statement.bindLong(11, entity.id.toLong())
      }
    }
  }

  /**
   * Suspends until the row is written, with the work run by Room's executor; the true flag marks
   * the call as a transaction. The explicit begin, setTransactionSuccessful and end sequence
   * commits only if insert returns normally. If insert throws, endTransaction in the finally block
   * rolls back and the exception reaches the caller. The method returns Unit, so the key chosen
   * for an entity with id 0 is not reported back.
   */
  public override suspend fun insert(location: UserLocationEntity): Unit = CoroutinesRoom.execute(__db, true,
      object : Callable<Unit> {
    public override fun call() {
      __db.beginTransaction()
      try {
        __insertionAdapterOfUserLocationEntity.insert(location)
        // This must come after the insert and before endTransaction; without it, endTransaction
        // discards the write.
        __db.setTransactionSuccessful()
      } finally {
        __db.endTransaction()
      }
    }
  })

  /**
   * Reads once and returns the first row with isMain = 1, or null when no row has the flag. If
   * several rows are flagged, LIMIT 1 without ORDER BY leaves the choice of row to SQLite.
   */
  public override suspend fun getMainLocation(): UserLocationEntity? {
    val _sql: String = "SELECT * FROM UserLocation WHERE isMain = 1 LIMIT 1"
    // The query has no bind arguments. The statement comes from Room's pool, and the finally block
    // releases it after this single run.
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 0)
    val _cancellationSignal: CancellationSignal = CancellationSignal()
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, object : Callable<UserLocationEntity?> {
      public override fun call(): UserLocationEntity? {
        val _cursor: Cursor = query(__db, _statement, false, null)
        try {
          // Column indexes are looked up by name, so SELECT * works whatever column order the
          // table has; a missing column throws IllegalArgumentException.
          val _cursorIndexOfName: Int = getColumnIndexOrThrow(_cursor, "name")
          val _cursorIndexOfAltitude: Int = getColumnIndexOrThrow(_cursor, "altitude")
          val _cursorIndexOfCountryCode: Int = getColumnIndexOrThrow(_cursor, "countryCode")
          val _cursorIndexOfLocalizedName: Int = getColumnIndexOrThrow(_cursor, "localizedName")
          val _cursorIndexOfLocalizedCountry: Int = getColumnIndexOrThrow(_cursor, "localizedCountry")
          val _cursorIndexOfZoneId: Int = getColumnIndexOrThrow(_cursor, "zoneId")
          val _cursorIndexOfIsMain: Int = getColumnIndexOrThrow(_cursor, "isMain")
          val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
          val _cursorIndexOfLatitude: Int = getColumnIndexOrThrow(_cursor, "latitude")
          val _cursorIndexOfLongitude: Int = getColumnIndexOrThrow(_cursor, "longitude")
          val _result: UserLocationEntity?
          if (_cursor.moveToFirst()) {
            val _tmpName: String?
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName)
            }
            val _tmpAltitude: Double
            _tmpAltitude = _cursor.getDouble(_cursorIndexOfAltitude)
            val _tmpCountryCode: String?
            if (_cursor.isNull(_cursorIndexOfCountryCode)) {
              _tmpCountryCode = null
            } else {
              _tmpCountryCode = _cursor.getString(_cursorIndexOfCountryCode)
            }
            val _tmpLocalizedName: String?
            if (_cursor.isNull(_cursorIndexOfLocalizedName)) {
              _tmpLocalizedName = null
            } else {
              _tmpLocalizedName = _cursor.getString(_cursorIndexOfLocalizedName)
            }
            val _tmpLocalizedCountry: String?
            if (_cursor.isNull(_cursorIndexOfLocalizedCountry)) {
              _tmpLocalizedCountry = null
            } else {
              _tmpLocalizedCountry = _cursor.getString(_cursorIndexOfLocalizedCountry)
            }
            val _tmpZoneId: String?
            if (_cursor.isNull(_cursorIndexOfZoneId)) {
              _tmpZoneId = null
            } else {
              _tmpZoneId = _cursor.getString(_cursorIndexOfZoneId)
            }
            val _tmpIsMain: Boolean
            val _tmp: Int
            _tmp = _cursor.getInt(_cursorIndexOfIsMain)
            _tmpIsMain = _tmp != 0
            val _tmpPosition: Coordinates
            val _tmpLatitude: Double
            _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude)
            val _tmpLongitude: Double
            _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude)
            _tmpPosition = Coordinates(_tmpLatitude,_tmpLongitude)
            // Each !! throws NullPointerException if its text column holds NULL, such as a row
            // written with a null name. Such a row fails the whole read instead of returning null.
            _result = UserLocationEntity(_tmpName!!,_tmpPosition,_tmpAltitude,_tmpCountryCode!!,_tmpLocalizedName!!,_tmpLocalizedCountry!!,_tmpZoneId!!,_tmpIsMain)
            // id is not a constructor parameter, so it is assigned after construction from the id
            // column.
            _result.id = _cursor.getInt(_cursorIndexOfId)
          } else {
            _result = null
          }
          return _result
        } finally {
          // Closing the cursor before releasing the statement frees the query result before the
          // statement goes back to the pool.
          _cursor.close()
          _statement.release()
        }
      }
    })
  }

  /**
   * Returns a cold Flow, so nothing runs until it is collected. Room then runs the query, emits
   * the row or null, and runs it again each time a write invalidates the UserLocation table. For
   * example, an insert that flags a different row as main leads to that row being emitted.
   */
  public override fun observeMainLocation(): Flow<UserLocationEntity?> {
    val _sql: String = "SELECT * FROM UserLocation WHERE isMain = 1 LIMIT 1"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 0)
    // Only the tables named in this list are watched, so writes to other tables never trigger a
    // rerun.
    return CoroutinesRoom.createFlow(__db, false, arrayOf("UserLocation"), object : Callable<UserLocationEntity?> {
      public override fun call(): UserLocationEntity? {
        val _cursor: Cursor = query(__db, _statement, false, null)
        try {
          val _cursorIndexOfName: Int = getColumnIndexOrThrow(_cursor, "name")
          val _cursorIndexOfAltitude: Int = getColumnIndexOrThrow(_cursor, "altitude")
          val _cursorIndexOfCountryCode: Int = getColumnIndexOrThrow(_cursor, "countryCode")
          val _cursorIndexOfLocalizedName: Int = getColumnIndexOrThrow(_cursor, "localizedName")
          val _cursorIndexOfLocalizedCountry: Int = getColumnIndexOrThrow(_cursor, "localizedCountry")
          val _cursorIndexOfZoneId: Int = getColumnIndexOrThrow(_cursor, "zoneId")
          val _cursorIndexOfIsMain: Int = getColumnIndexOrThrow(_cursor, "isMain")
          val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
          val _cursorIndexOfLatitude: Int = getColumnIndexOrThrow(_cursor, "latitude")
          val _cursorIndexOfLongitude: Int = getColumnIndexOrThrow(_cursor, "longitude")
          val _result: UserLocationEntity?
          if (_cursor.moveToFirst()) {
            val _tmpName: String?
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName)
            }
            val _tmpAltitude: Double
            _tmpAltitude = _cursor.getDouble(_cursorIndexOfAltitude)
            val _tmpCountryCode: String?
            if (_cursor.isNull(_cursorIndexOfCountryCode)) {
              _tmpCountryCode = null
            } else {
              _tmpCountryCode = _cursor.getString(_cursorIndexOfCountryCode)
            }
            val _tmpLocalizedName: String?
            if (_cursor.isNull(_cursorIndexOfLocalizedName)) {
              _tmpLocalizedName = null
            } else {
              _tmpLocalizedName = _cursor.getString(_cursorIndexOfLocalizedName)
            }
            val _tmpLocalizedCountry: String?
            if (_cursor.isNull(_cursorIndexOfLocalizedCountry)) {
              _tmpLocalizedCountry = null
            } else {
              _tmpLocalizedCountry = _cursor.getString(_cursorIndexOfLocalizedCountry)
            }
            val _tmpZoneId: String?
            if (_cursor.isNull(_cursorIndexOfZoneId)) {
              _tmpZoneId = null
            } else {
              _tmpZoneId = _cursor.getString(_cursorIndexOfZoneId)
            }
            val _tmpIsMain: Boolean
            val _tmp: Int
            _tmp = _cursor.getInt(_cursorIndexOfIsMain)
            _tmpIsMain = _tmp != 0
            val _tmpPosition: Coordinates
            val _tmpLatitude: Double
            _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude)
            val _tmpLongitude: Double
            _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude)
            _tmpPosition = Coordinates(_tmpLatitude,_tmpLongitude)
            _result = UserLocationEntity(_tmpName!!,_tmpPosition,_tmpAltitude,_tmpCountryCode!!,_tmpLocalizedName!!,_tmpLocalizedCountry!!,_tmpZoneId!!,_tmpIsMain)
            _result.id = _cursor.getInt(_cursorIndexOfId)
          } else {
            _result = null
          }
          return _result
        } finally {
          // Only the cursor is closed here, because the same statement runs again on every rerun
          // of the query.
          _cursor.close()
        }
      }

      // The pooled statement is returned only when this callable is finalized, because the
      // statement must outlive every emission of the flow.
      protected fun finalize() {
        _statement.release()
      }
    })
  }
}
