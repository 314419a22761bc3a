/*
 * Runs a prepared Location query and maps only its first row to a LocationEntity, returning null
 * when there are no rows. LocationDao_Impl.nearestLocation binds the four coordinate parameters
 * and passes an instance to CoroutinesRoom.execute, which invokes call(). Any rows after the first
 * are ignored, and the finally block closes the cursor and releases the statement on every exit.
 */
package org.evbelix.salaat.data.location;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.util.concurrent.Callable;

public final class LocationDao_Impl$5 implements Callable<LocationEntity> {

    public final LocationDao_Impl dao;

    public final RoomSQLiteQuery statement;

    public LocationDao_Impl$5(final LocationDao_Impl dao, final RoomSQLiteQuery statement) {
        this.dao = dao;
        this.statement = statement;
    }

    @Override
    public final LocationEntity call() throws Exception {
        final LocationEntity _result;
        final Cursor _cursor = DBUtil.query(dao.__db, statement, false, null);
        try {
            // The six column indexes are looked up before the cursor moves, so a missing column
            // throws even when the query returns no rows.
            int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "Id");
            int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "Name");
            int _cursorIndexOfLat = CursorUtil.getColumnIndexOrThrow(_cursor, "Latitude");
            int _cursorIndexOfLon = CursorUtil.getColumnIndexOrThrow(_cursor, "Longitude");
            int _cursorIndexOfAltitude = CursorUtil.getColumnIndexOrThrow(_cursor, "Altitude");
            int _cursorIndexOfCcode = CursorUtil.getColumnIndexOrThrow(_cursor, "CountryCode");
            // moveToFirst returns false for an empty result, which sends control to the branch
            // that yields null.
            if (_cursor.moveToFirst()) {
                // The id is read but not passed to the entity
                if (!_cursor.isNull(_cursorIndexOfId)) {
                    _cursor.getInt(_cursorIndexOfId);
                }
                final String _tmpName;
                // Every field is tested with isNull first, so SQL NULLs stay Java nulls instead of
                // becoming defaults from getString or getInt.
                if (_cursor.isNull(_cursorIndexOfName)) {
                    _tmpName = null;
                } else {
                    _tmpName = _cursor.getString(_cursorIndexOfName);
                }
                final Integer _tmpLatitude;
                if (_cursor.isNull(_cursorIndexOfLat)) {
                    _tmpLatitude = null;
                } else {
                    // Coordinates and altitude are INTEGER columns, boxed to Integer so that they
                    // can hold null.
                    _tmpLatitude = _cursor.getInt(_cursorIndexOfLat);
                }
                final Integer _tmpLongitude;
                if (_cursor.isNull(_cursorIndexOfLon)) {
                    _tmpLongitude = null;
                } else {
                    _tmpLongitude = _cursor.getInt(_cursorIndexOfLon);
                }
                final Integer _tmpAltitude;
                if (_cursor.isNull(_cursorIndexOfAltitude)) {
                    _tmpAltitude = null;
                } else {
                    _tmpAltitude = _cursor.getInt(_cursorIndexOfAltitude);
                }
                final String _tmpCountryCode;
                if (_cursor.isNull(_cursorIndexOfCcode)) {
                    _tmpCountryCode = null;
                } else {
                    _tmpCountryCode = _cursor.getString(_cursorIndexOfCcode);
                }
                _result = new LocationEntity(_tmpName, _tmpLatitude, _tmpLongitude, _tmpAltitude, _tmpCountryCode);
            } else {
                // Finding no row is not an error: the caller gets null and must handle it.
                _result = null;
            }
            return _result;
        } finally {
            // This runs after a return and after an exception alike, so the pooled statement is
            // released in both cases.
            _cursor.close();
            statement.release();
        }
    }

}
