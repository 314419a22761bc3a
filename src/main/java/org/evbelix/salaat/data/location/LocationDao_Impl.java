/*
 * Implements the two location lookups by binding parameters into pooled RoomSQLiteQuery
 * statements. It wraps each statement in LocationDao_Impl$5 or LocationDao_Impl$2 and passes it to
 * CoroutinesRoom.execute as a suspending call. Those wrappers read the cursor and release the
 * statement, so these methods only acquire the statement and bind it.
 */
package org.evbelix.salaat.data.location;

import android.os.CancellationSignal;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import androidx.room.CoroutinesRoom;

import java.util.List;

import kotlin.coroutines.Continuation;

public final class LocationDao_Impl implements LocationDao {

    public final RoomDatabase __db;

    public LocationDao_Impl(LocationsDatabase __db) {
        this.__db = __db;
    }

    @Override
    public final Object nearestLocation(final double latitude, final double longitude, Continuation<? super LocationEntity> continuation) {
        // Rows are ranked by squared distance between the stored values and the inputs times 100,
        // so the comparison is in hundredths of the input; e.g. input latitude 33.57 becomes 3357,
        // and a stored Latitude of 3360 adds 3*3 = 9.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("\n        SELECT * FROM Location\n         ORDER BY (latitude - 100*?)*(latitude - 100*?) + (longitude - 100*?)*(longitude - 100*?)\n         LIMIT 1", 4);
        // Each coordinate appears twice in the squared terms, so it is bound twice: indexes 1 and
        // 2 are latitude, 3 and 4 are longitude.
        _statement.bindDouble(1, latitude);
        _statement.bindDouble(2, latitude);
        _statement.bindDouble(3, longitude);
        _statement.bindDouble(4, longitude);
        LocationDao_Impl$5 callable = new org.evbelix.salaat.data.location.LocationDao_Impl$5(this, _statement);

        // false means the query is not wrapped in a transaction; the new CancellationSignal lets a
        // cancelled coroutine stop the query.
        return CoroutinesRoom.execute(__db, false, new CancellationSignal(), callable, continuation);

    }

    @Override
    public final Object queryLocation(final String name, Continuation<? super List<LocationEntity>> continuation) {
        // The name is wrapped in % on both sides, so any substring matches, and at most 20 rows
        // are returned; SQLite LIKE ignores case for ASCII letters.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(" SELECT * FROM Location WHERE Name LIKE '%' || ? || '%' LIMIT 20", 1);
        // A null name is bound as NULL, which makes the LIKE pattern NULL, so no row matches and
        // the list comes back empty.
        if (name == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, name);
        }
        LocationDao_Impl$2 callable = new org.evbelix.salaat.data.location.LocationDao_Impl$2(this, _statement);
        return CoroutinesRoom.execute(__db, false, new CancellationSignal(), callable, continuation);
    }

}
