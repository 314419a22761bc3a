/*
 * Builds the Room database behind the two DAOs. It supplies an open helper whose callback creates,
 * drops, validates and opens the Location and UserLocation tables at schema version 1, an
 * invalidation tracker that watches both tables, and DAO instances created lazily. Room calls
 * createOpenHelper while setting up the database. The helper then runs createAllTables and
 * onCreate for a new file, onValidateSchema to compare a file against the expected layout, and
 * onOpen, which stores the open database and starts invalidation tracking before any user callback
 * runs.
 */
package org.evbelix.salaat.data.location;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.sqlite.db.SupportSQLiteDatabase;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class LocationsDatabase_Impl extends LocationsDatabase {

    // volatile, so the unlocked first check in locationDao sees an instance fully published by
    // another thread; the same holds for the field below.
    public volatile LocationDao_Impl _locationDao;

    public volatile UserLocationDao_Impl _userLocationDao;

    @Override
    public final SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // Delegate(1) sets the schema version; the two strings after the delegate are the identity
        // hash and the legacy hash that RoomOpenHelper checks against room_master_table.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public final void createAllTables(final SupportSQLiteDatabase db) {
                // Every Location column is nullable and Id is the primary key; IF NOT EXISTS
                // leaves an existing table untouched.
                db.execSQL("CREATE TABLE IF NOT EXISTS `Location` (`Id` INTEGER, `Name` TEXT, `Latitude` INTEGER, `Longitude` INTEGER, `Altitude` INTEGER, `CountryCode` TEXT, PRIMARY KEY(`Id`))");
                // Every UserLocation column is NOT NULL, and AUTOINCREMENT makes SQLite hand out
                // increasing ids that are never reused after a delete.
                db.execSQL("CREATE TABLE IF NOT EXISTS `UserLocation` (`name` TEXT NOT NULL, `altitude` REAL NOT NULL, `countryCode` TEXT NOT NULL, `localizedName` TEXT NOT NULL, `localizedCountry` TEXT NOT NULL, `zoneId` TEXT NOT NULL, `isMain` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL)");
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE keeps a single row, with id 42, that holds the identity hash;
                // Room compares it with the hash given to RoomOpenHelper when it opens the file.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'b6ab241d77fa356db42144d35f92aa9f')");
            }

            @Override
            public final void dropAllTables(final SupportSQLiteDatabase db) {
                db.execSQL("DROP TABLE IF EXISTS `Location`");
                db.execSQL("DROP TABLE IF EXISTS `UserLocation`");
                // Each registered callback is only touched by getClass, which throws on a null
                // entry and otherwise has no effect.
                final List<? extends RoomDatabase.Callback> _callbacks = LocationsDatabase_Impl.this.mCallbacks;
                if (_callbacks != null) {
                    final int _size = _callbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        LocationsDatabase_Impl.this.mCallbacks.get(_i).getClass();
                    }
                }
            }

            @Override
            public final void onCreate(final SupportSQLiteDatabase db) {
                // Calls each registered callback's onCreate in list order, after the tables
                // already exist.
                final List<? extends RoomDatabase.Callback> _callbacks = LocationsDatabase_Impl.this.mCallbacks;
                if (_callbacks != null) {
                    final int _size = _callbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        LocationsDatabase_Impl.this.mCallbacks.get(_i).onCreate(db);
                    }
                }
            }

            @Override
            public final void onOpen(final SupportSQLiteDatabase db) {
                // The database is stored and the tracker started before user onOpen callbacks run,
                // so those callbacks see a working database and a working tracker.
                LocationsDatabase_Impl.this.mDatabase = db;
                LocationsDatabase_Impl.this.internalInitInvalidationTracker(db);
                final List<? extends RoomDatabase.Callback> _callbacks = LocationsDatabase_Impl.this.mCallbacks;
                if (_callbacks != null) {
                    final int _size = _callbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        LocationsDatabase_Impl.this.mCallbacks.get(_i).onOpen(db);
                    }
                }
            }

            @Override
            public final void onPreMigrate(final SupportSQLiteDatabase db) {
                // Drops full-text-search sync triggers before migrating; createAllTables declares
                // no FTS table, and onPostMigrate does nothing.
                DBUtil.dropFtsSyncTriggers(db);
            }

            @Override
            public final void onPostMigrate(final SupportSQLiteDatabase db) {}

            @Override
            public final RoomOpenHelper.ValidationResult onValidateSchema(final SupportSQLiteDatabase db) {
                // Column arguments are name, SQL type, notNull, primary-key position (0 for none,
                // 1 for the first key column), a null default and a final flag; the whole expected
                // table is compared with what TableInfo.read finds.
                final HashMap<String, TableInfo.Column> _columnsLocation = new HashMap<>(6);
                _columnsLocation.put("Id", new TableInfo.Column("Id", "INTEGER", false, 1, null, 1));
                _columnsLocation.put("Name", new TableInfo.Column("Name", "TEXT", false, 0, null, 1));
                _columnsLocation.put("Latitude", new TableInfo.Column("Latitude", "INTEGER", false, 0, null, 1));
                _columnsLocation.put("Longitude", new TableInfo.Column("Longitude", "INTEGER", false, 0, null, 1));
                _columnsLocation.put("Altitude", new TableInfo.Column("Altitude", "INTEGER", false, 0, null, 1));
                _columnsLocation.put("CountryCode", new TableInfo.Column("CountryCode", "TEXT", false, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysLocation = new HashSet<>(0);
                final HashSet<TableInfo.Index> _indicesLocation = new HashSet<>(0);
                final TableInfo _infoLocation = new TableInfo("Location", _columnsLocation, _foreignKeysLocation, _indicesLocation);
                final TableInfo _existingLocation = TableInfo.read(db, "Location");
                // A mismatch returns an invalid result instead of throwing here, and its message
                // lists the expected and found layouts side by side.
                if (!_infoLocation.equals(_existingLocation)) {
                    return new RoomOpenHelper.ValidationResult(false, "Location(org.evbelix.salaat.data.location.LocationEntity).\n" + " Expected:\n" + _infoLocation + "\n" + " Found:\n" + _existingLocation);
                }
                final HashMap<String, TableInfo.Column> _columnsUserLocation = new HashMap<>(10);
                _columnsUserLocation.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
                _columnsUserLocation.put("altitude", new TableInfo.Column("altitude", "REAL", true, 0, null, 1));
                _columnsUserLocation.put("countryCode", new TableInfo.Column("countryCode", "TEXT", true, 0, null, 1));
                _columnsUserLocation.put("localizedName", new TableInfo.Column("localizedName", "TEXT", true, 0, null, 1));
                _columnsUserLocation.put("localizedCountry", new TableInfo.Column("localizedCountry", "TEXT", true, 0, null, 1));
                _columnsUserLocation.put("zoneId", new TableInfo.Column("zoneId", "TEXT", true, 0, null, 1));
                _columnsUserLocation.put("isMain", new TableInfo.Column("isMain", "INTEGER", true, 0, null, 1));
                // id is the only primary-key column of UserLocation, at position 1.
                _columnsUserLocation.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsUserLocation.put("latitude", new TableInfo.Column("latitude", "REAL", true, 0, null, 1));
                _columnsUserLocation.put("longitude", new TableInfo.Column("longitude", "REAL", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysUserLocation = new HashSet<>(0);
                final HashSet<TableInfo.Index> _indicesUserLocation = new HashSet<>(0);
                final TableInfo _infoUserLocation = new TableInfo("UserLocation", _columnsUserLocation, _foreignKeysUserLocation, _indicesUserLocation);
                final TableInfo _existingUserLocation = TableInfo.read(db, "UserLocation");
                if (!_infoUserLocation.equals(_existingUserLocation)) {
                    return new RoomOpenHelper.ValidationResult(false, "UserLocation(org.evbelix.salaat.data.location.UserLocationEntity).\n" + " Expected:\n" + _infoUserLocation + "\n" + " Found:\n" + _existingUserLocation);
                }
                // Reached only when both tables match the expected layout exactly.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "b6ab241d77fa356db42144d35f92aa9f", "5375aa0cae9b0e4aeb8041e587e4e03e");
        // The helper configuration takes the context and file name from Room's configuration plus
        // the callback built above, and the configured factory creates the helper.
        final SupportSQLiteOpenHelper.Configuration.Builder builder = SupportSQLiteOpenHelper.Configuration.builder(configuration.context);
        builder.name(configuration.name);
        builder.callback(_openCallback);
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = builder.build();
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    public final InvalidationTracker createInvalidationTracker() {
        final HashMap<String, String> _shadowTablesMap = new HashMap<>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<>(0);
        // Both tables are tracked, so observers of either one are notified when it changes; the
        // empty maps declare no shadow tables and no views.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "Location", "UserLocation");
    }

    @Override
    public final void clearAllTables() {
        // Calling this throws a NullPointerException, and no table is cleared.
        throw null;
    }

    @Override
    public final Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        // Both DAOs map to empty lists, so neither needs a type converter.
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<>();
        _typeConvertersMap.put(LocationDao.class, Collections.emptyList());
        _typeConvertersMap.put(UserLocationDao.class, Collections.emptyList());
        return _typeConvertersMap;
    }

    @Override
    public final List<Migration> getAutoMigrations(final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
        // No auto-migrations exist, so Room gets an empty list here and an empty spec set below.
        return Arrays.asList(new Migration[0]);
    }

    @Override
    public final Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        return new HashSet<>();
    }

    @Override
    public final LocationDao locationDao() {
        // Double-checked locking: once the field is set, the fast path returns without taking the
        // lock, and the re-check inside the lock creates at most one LocationDao_Impl per
        // database.
        if (_locationDao != null) {
            return _locationDao;
        } else {
            synchronized(this) {
                if(_locationDao == null) {
                    _locationDao = new LocationDao_Impl(this);
                }
                return _locationDao;
            }
        }
    }

    @Override
    public final UserLocationDao userLocationDao() {
        // Same pattern as locationDao and the same lock on this, so it creates at most one
        // UserLocationDao_Impl per database.
        if (_userLocationDao != null) {
            return _userLocationDao;
        } else {
            synchronized(this) {
                if(_userLocationDao == null) {
                    _userLocationDao = new UserLocationDao_Impl(this);
                }
                return _userLocationDao;
            }
        }
    }

}
