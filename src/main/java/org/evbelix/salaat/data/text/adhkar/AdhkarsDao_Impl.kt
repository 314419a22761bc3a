/*
 * Implements AdhkarsDao over the Room database. Each method binds its argument into a pooled
 * RoomSQLiteQuery and runs it through CoroutinesRoom.execute, which can cancel the query through a
 * CancellationSignal. It then maps cursor rows to DhikrEntity column by column. The type column
 * goes through one shared RemembranceTypeConverter, and nullable language columns are checked with
 * isNull before reading. Both methods close the cursor and release the statement in a finally
 * block. getAdhkar collects all matching rows, while getTodaysDhikr reads at most the first row.
 */
package org.evbelix.salaat.data.text.adhkar

import android.database.Cursor
import android.os.CancellationSignal
import androidx.room.CoroutinesRoom
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query
import java.util.concurrent.Callable
import org.evbelix.salaat.data.text.HadithsAdhkarsDatabase

@Suppress("UNCHECKED_CAST", "DEPRECATION")
public class AdhkarsDao_Impl(
  __db: HadithsAdhkarsDatabase,
) : AdhkarsDao {
  /**
   * Held as the base RoomDatabase type, which is all that query() and CoroutinesRoom.execute need.
   */
  private val __db: RoomDatabase

  /**
   * One converter instance is reused for every row of both queries.
   */
  private val __remembranceTypeConverter: RemembranceTypeConverter = RemembranceTypeConverter()

  init {
    this.__db = __db
  }

  /**
   * Returns every row whose type column equals the argument; the list is empty when none match.
   */
  public override suspend fun getAdhkar(type: String?): List<DhikrEntity> {
    val _sql: String = "SELECT * FROM DhikrEntity WHERE type = ?"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
    var _argIndex: Int = 1
    // A SQL comparison with NULL is never true, so a null type binds NULL and the query returns an
    // empty list.
    if (type == null) {
      _statement.bindNull(_argIndex)
    } else {
      _statement.bindString(_argIndex, type)
    }
    // Handed to CoroutinesRoom.execute so that cancelling the calling coroutine can also cancel
    // the running query.
    val _cancellationSignal: CancellationSignal = CancellationSignal()
    // false means the query runs outside a transaction.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal,
        object : Callable<List<DhikrEntity>> {
      public override fun call(): List<DhikrEntity> {
        // Runs the bound statement; the finally block below must close this cursor.
        val _cursor: Cursor = query(__db, _statement, false, null)
        try {
          // Column positions are looked up once before the loop; a missing column throws here
          // instead of reading the wrong field.
          val _columnIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
          val _columnIndexOfType: Int = getColumnIndexOrThrow(_cursor, "type")
          val _columnIndexOfText: Int = getColumnIndexOrThrow(_cursor, "text")
          val _columnIndexOfEnTransliteration: Int = getColumnIndexOrThrow(_cursor,
              "enTransliteration")
          val _columnIndexOfEnTranslation: Int = getColumnIndexOrThrow(_cursor, "enTranslation")
          val _columnIndexOfFrTransliteration: Int = getColumnIndexOrThrow(_cursor,
              "frTransliteration")
          val _columnIndexOfFrTranslation: Int = getColumnIndexOrThrow(_cursor, "frTranslation")
          val _columnIndexOfEsTransliteration: Int = getColumnIndexOrThrow(_cursor,
              "esTransliteration")
          val _columnIndexOfEsTranslation: Int = getColumnIndexOrThrow(_cursor, "esTranslation")
          val _columnIndexOfTimes: Int = getColumnIndexOrThrow(_cursor, "times")
          // Presized to the cursor's row count so the list does not grow while it is filled.
          val _result: MutableList<DhikrEntity> = ArrayList<DhikrEntity>(_cursor.getCount())
          while (_cursor.moveToNext()) {
            val _item: DhikrEntity
            val _tmpId: Int
            _tmpId = _cursor.getInt(_columnIndexOfId)
            val _tmpType: RemembranceType
            val _tmp: String
            // type is read as non-null text and converted to a RemembranceType by the converter.
            _tmp = _cursor.getString(_columnIndexOfType)
            _tmpType = __remembranceTypeConverter.toType(_tmp)
            val _tmpText: String
            _tmpText = _cursor.getString(_columnIndexOfText)
            // Each optional transliteration or translation column is checked with isNull first, so
            // a SQL NULL maps to null in the entity.
            val _tmpEnTransliteration: String?
            if (_cursor.isNull(_columnIndexOfEnTransliteration)) {
              _tmpEnTransliteration = null
            } else {
              _tmpEnTransliteration = _cursor.getString(_columnIndexOfEnTransliteration)
            }
            val _tmpEnTranslation: String?
            if (_cursor.isNull(_columnIndexOfEnTranslation)) {
              _tmpEnTranslation = null
            } else {
              _tmpEnTranslation = _cursor.getString(_columnIndexOfEnTranslation)
            }
            val _tmpFrTransliteration: String?
            if (_cursor.isNull(_columnIndexOfFrTransliteration)) {
              _tmpFrTransliteration = null
            } else {
              _tmpFrTransliteration = _cursor.getString(_columnIndexOfFrTransliteration)
            }
            val _tmpFrTranslation: String?
            if (_cursor.isNull(_columnIndexOfFrTranslation)) {
              _tmpFrTranslation = null
            } else {
              _tmpFrTranslation = _cursor.getString(_columnIndexOfFrTranslation)
            }
            val _tmpEsTransliteration: String?
            if (_cursor.isNull(_columnIndexOfEsTransliteration)) {
              _tmpEsTransliteration = null
            } else {
              _tmpEsTransliteration = _cursor.getString(_columnIndexOfEsTransliteration)
            }
            val _tmpEsTranslation: String?
            if (_cursor.isNull(_columnIndexOfEsTranslation)) {
              _tmpEsTranslation = null
            } else {
              _tmpEsTranslation = _cursor.getString(_columnIndexOfEsTranslation)
            }
            val _tmpTimes: Int
            _tmpTimes = _cursor.getInt(_columnIndexOfTimes)
            // Argument order must match DhikrEntity's constructor: id, type, text, the six
            // language fields, then times.
            _item = DhikrEntity(_tmpId,_tmpType,_tmpText,_tmpEnTransliteration,_tmpEnTranslation,_tmpFrTransliteration,_tmpFrTranslation,_tmpEsTransliteration,_tmpEsTranslation,_tmpTimes)
            _result.add(_item)
          }
          return _result
        } finally {
          _cursor.close()
          _statement.release()
        }
      }
    })
  }

  /**
   * Rotates through the 'Today' rows by day: OFFSET is dayOfYear modulo the number of 'Today'
   * rows. With 10 such rows and dayOfYear 23, the offset is 3, so the fourth row is returned; day
   * 33 gives that row again.
   */
  public override suspend fun getTodaysDhikr(dayOfYear: Int): DhikrEntity? {
    // trimMargin strips everything up to each '|', leaving the same query as the interface's
    // @Query.
    val _sql: String = """
        |
        |        SELECT * FROM DhikrEntity 
        |        WHERE type = 'Today'
        |        LIMIT 1 OFFSET (? % (SELECT count(*) FROM DhikrEntity WHERE type = 'Today'))
        |        
        """.trimMargin()
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
    var _argIndex: Int = 1
    // Bound as a long because SQLite integer parameters are 64-bit; this value fills the single ?
    // placeholder.
    _statement.bindLong(_argIndex, dayOfYear.toLong())
    val _cancellationSignal: CancellationSignal = CancellationSignal()
    return CoroutinesRoom.execute(__db, false, _cancellationSignal,
        object : Callable<DhikrEntity?> {
      public override fun call(): DhikrEntity? {
        val _cursor: Cursor = query(__db, _statement, false, null)
        try {
          val _columnIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
          val _columnIndexOfType: Int = getColumnIndexOrThrow(_cursor, "type")
          val _columnIndexOfText: Int = getColumnIndexOrThrow(_cursor, "text")
          val _columnIndexOfEnTransliteration: Int = getColumnIndexOrThrow(_cursor,
              "enTransliteration")
          val _columnIndexOfEnTranslation: Int = getColumnIndexOrThrow(_cursor, "enTranslation")
          val _columnIndexOfFrTransliteration: Int = getColumnIndexOrThrow(_cursor,
              "frTransliteration")
          val _columnIndexOfFrTranslation: Int = getColumnIndexOrThrow(_cursor, "frTranslation")
          val _columnIndexOfEsTransliteration: Int = getColumnIndexOrThrow(_cursor,
              "esTransliteration")
          val _columnIndexOfEsTranslation: Int = getColumnIndexOrThrow(_cursor, "esTranslation")
          val _columnIndexOfTimes: Int = getColumnIndexOrThrow(_cursor, "times")
          val _result: DhikrEntity?
          if (_cursor.moveToFirst()) {
            val _tmpId: Int
            _tmpId = _cursor.getInt(_columnIndexOfId)
            val _tmpType: RemembranceType
            val _tmp: String
            _tmp = _cursor.getString(_columnIndexOfType)
            _tmpType = __remembranceTypeConverter.toType(_tmp)
            val _tmpText: String
            _tmpText = _cursor.getString(_columnIndexOfText)
            val _tmpEnTransliteration: String?
            if (_cursor.isNull(_columnIndexOfEnTransliteration)) {
              _tmpEnTransliteration = null
            } else {
              _tmpEnTransliteration = _cursor.getString(_columnIndexOfEnTransliteration)
            }
            val _tmpEnTranslation: String?
            if (_cursor.isNull(_columnIndexOfEnTranslation)) {
              _tmpEnTranslation = null
            } else {
              _tmpEnTranslation = _cursor.getString(_columnIndexOfEnTranslation)
            }
            val _tmpFrTransliteration: String?
            if (_cursor.isNull(_columnIndexOfFrTransliteration)) {
              _tmpFrTransliteration = null
            } else {
              _tmpFrTransliteration = _cursor.getString(_columnIndexOfFrTransliteration)
            }
            val _tmpFrTranslation: String?
            if (_cursor.isNull(_columnIndexOfFrTranslation)) {
              _tmpFrTranslation = null
            } else {
              _tmpFrTranslation = _cursor.getString(_columnIndexOfFrTranslation)
            }
            val _tmpEsTransliteration: String?
            if (_cursor.isNull(_columnIndexOfEsTransliteration)) {
              _tmpEsTransliteration = null
            } else {
              _tmpEsTransliteration = _cursor.getString(_columnIndexOfEsTransliteration)
            }
            val _tmpEsTranslation: String?
            if (_cursor.isNull(_columnIndexOfEsTranslation)) {
              _tmpEsTranslation = null
            } else {
              _tmpEsTranslation = _cursor.getString(_columnIndexOfEsTranslation)
            }
            val _tmpTimes: Int
            _tmpTimes = _cursor.getInt(_columnIndexOfTimes)
            _result = DhikrEntity(_tmpId,_tmpType,_tmpText,_tmpEnTransliteration,_tmpEnTranslation,_tmpFrTransliteration,_tmpFrTranslation,_tmpEsTransliteration,_tmpEsTranslation,_tmpTimes)
          } else {
            _result = null
          }
          return _result
        } finally {
          _cursor.close()
          _statement.release()
        }
      }
    })
  }
}
