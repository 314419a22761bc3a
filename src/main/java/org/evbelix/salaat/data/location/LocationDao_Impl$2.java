/*
 * Runs a prepared Location query and turns every row of the result into a LocationEntity list.
 * LocationDao_Impl.queryLocation binds the statement and hands an instance to
 * CoroutinesRoom.execute, which invokes call(). call() closes the cursor and releases the
 * statement in its finally block, both on success and on an exception.
 */
package org.evbelix.salaat.data.location;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class LocationDao_Impl$2 implements Callable<List<LocationEntity>> {

    public final LocationDao_Impl dao;

    public final RoomSQLiteQuery statement;

    public LocationDao_Impl$2(final LocationDao_Impl dao, final RoomSQLiteQuery statement) {
        this.dao = dao;
        this.statement = statement;
    }

    @Override
    public final List<LocationEntity> call() throws Exception {
        // The null argument means the query runs with no cancellation signal at this level.
        final Cursor _cursor = DBUtil.query(dao.__db, statement, false, null);
        try {
            // All column indexes are resolved by name once, before the loop; getColumnIndexOrThrow
            // throws if a column is absent, so a schema mismatch fails here instead of on some
            // row.
            int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "Id");
            int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "Name");
            int _cursorIndexOfLat = CursorUtil.getColumnIndexOrThrow(_cursor, "Latitude");
            int _cursorIndexOfLon = CursorUtil.getColumnIndexOrThrow(_cursor, "Longitude");
            int _cursorIndexOfAltitude = CursorUtil.getColumnIndexOrThrow(_cursor, "Altitude");
            int _cursorIndexOfCcode = CursorUtil.getColumnIndexOrThrow(_cursor, "CountryCode");
            // getCount sizes the list up front; a query with no rows returns an empty list, not
            // null.
            List<LocationEntity> _result = new ArrayList<>(_cursor.getCount());
            // The cursor starts before the first row, so moveToNext visits each row exactly once
            // and stops at the end.
            while (_cursor.moveToNext()) {
                LocationEntity _item;
                // The id is read but not passed to the entity
                if (!_cursor.isNull(_cursorIndexOfId)) {
                    _cursor.getInt(_cursorIndexOfId);
                }
                final String _tmpName;
                // Every column is tested with isNull before it is read, so a SQL NULL becomes a
                // Java null instead of a default value from getString or getInt.
                if (_cursor.isNull(_cursorIndexOfName)) {
                    _tmpName = null;
                } else {
                    _tmpName = _cursor.getString(_cursorIndexOfName);
                }
                final Integer _tmpLatitude;
                if (_cursor.isNull(_cursorIndexOfLat)) {
                    _tmpLatitude = null;
                } else {
                    // Latitude, longitude and altitude are INTEGER columns and are boxed to
                    // Integer here so that they can be null.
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
                // The constructor takes name, latitude, longitude, altitude and country code, in
                // that order.
                _item = new LocationEntity(_tmpName, _tmpLatitude, _tmpLongitude, _tmpAltitude, _tmpCountryCode);
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor is closed before the statement is released, and both happen on every exit
            // path.
            _cursor.close();
            statement.release();
        }
    }

}
