/*
 * Sets up a Room database with a single table of per-day prayer times and gives out its DAO.
 * createOpenHelper builds a delegate that Room calls at set points. createAllTables runs on a
 * fresh file, onValidateSchema compares the table on disk with the expected layout, and onOpen
 * keeps the connection and starts change tracking. The DAO is built on first request and every
 * later caller gets the same instance. getRequiredTypeConverters tells Room that this DAO needs no
 * type converters.
 */
package org.evbelix.salaat.data.prayertimes;

import android.content.Context;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Room database implementation holding a single table, prayer_times_static, at schema version
 * 5.
 */
public final class StaticPrayerTimesDatabase_Impl extends StaticPrayerTimesDatabase {

    /**
     * Holds the DAO once it has been built. It is volatile so that the unlocked read in
     * staticTimesDao sees an instance that another thread created and stored under the lock.
     */
    public volatile StaticPrayerTimesDao_Impl _staticPrayerTimesDao;

    @Override
    public final InvalidationTracker createInvalidationTracker() {
        // The invalidation tracker watches only prayer_times_static; a new table must be added
        // here or observers of it are never notified.
        return new InvalidationTracker(this, new HashMap(0), new HashMap(0), "prayer_times_static");
    }

    @Override
    public final SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        // The 5 passed to the delegate is the schema version; the two hashes after the delegate
        // must match the one written into room_master_table, or opening fails the identity check.
        RoomOpenHelper openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(5) {
            // Runs on a fresh database file. It creates the data table and room_master_table, then
            // stores the identity hash in row 42 so that later opens can compare it. IF NOT EXISTS
            // and INSERT OR REPLACE let these statements run again without error.
            public final void createAllTables(SupportSQLiteDatabase frameworkSQLiteDatabase) {
                // Each column here must match the TableInfo built in onValidateSchema by name,
                // type, nullability and primary-key position, or validation fails. id is the only
                // key, and AUTOINCREMENT stops SQLite from reusing an id after its row is deleted.
                frameworkSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `prayer_times_static` (`dayOfYear` INTEGER NOT NULL, `method` TEXT NOT NULL, `fajr` TEXT NOT NULL, `sunrise` TEXT NOT NULL, `dhuhr` TEXT NOT NULL, `asr` TEXT NOT NULL, `maghrib` TEXT NOT NULL, `ishaa` TEXT NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL)");
                frameworkSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                frameworkSQLiteDatabase.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'ac08922c04d5ccd1bb9f32ebdf69df1d')");
            }

            // Drops only the data table and leaves room_master_table in place. When the tables are
            // rebuilt, the INSERT OR REPLACE in createAllTables overwrites row 42.
            public final void dropAllTables(SupportSQLiteDatabase frameworkSQLiteDatabase) {
                frameworkSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `prayer_times_static`");
                StaticPrayerTimesDatabase_Impl staticPrayerTimesDatabase_Impl = StaticPrayerTimesDatabase_Impl.this;
                List<? extends RoomDatabase.Callback> databaseCallbacks = staticPrayerTimesDatabase_Impl.mCallbacks;
                if (databaseCallbacks != null) {
                    for (RoomDatabase.Callback it : databaseCallbacks) {
                        it.getClass();
                    }
                }
            }

            public final void onCreate(SupportSQLiteDatabase db) {
                StaticPrayerTimesDatabase_Impl staticPrayerTimesDatabase_Impl = StaticPrayerTimesDatabase_Impl.this;
                List<? extends RoomDatabase.Callback> databaseCallbacks = staticPrayerTimesDatabase_Impl.mCallbacks;
                if (databaseCallbacks != null) {
                    for (RoomDatabase.Callback it : databaseCallbacks) {
                        it.getClass();
                    }
                }
            }

            // The connection is stored and the invalidation tracker is set up on it before the
            // registered callbacks' onOpen runs. Those callbacks therefore get a database whose
            // change tracking is already in place.
            public final void onOpen(SupportSQLiteDatabase db) {
                StaticPrayerTimesDatabase_Impl.this.mDatabase = db;
                StaticPrayerTimesDatabase_Impl.this.internalInitInvalidationTracker(db);
                List<? extends RoomDatabase.Callback> databaseCallbacks = StaticPrayerTimesDatabase_Impl.this.mCallbacks;
                if (databaseCallbacks != null) {
                    for (RoomDatabase.Callback it : databaseCallbacks) {
                        it.onOpen(db);
                    }
                }
            }

            public final void onPostMigrate() {}

            // Drops any FTS sync triggers before migrations run. This schema declares no FTS
            // table.
            public final void onPreMigrate(SupportSQLiteDatabase frameworkSQLiteDatabase) {
                DBUtil.dropFtsSyncTriggers(frameworkSQLiteDatabase);
            }

            // Builds the expected TableInfo and compares it with what TableInfo.read finds in the
            // file. A mismatch returns false with both layouts in the message, and the open fails.
            // The Column arguments are name, SQLite type, notNull, primary-key position (1 only
            // for id, 0 for the rest), default value (none) and created-from marker 1.
            public final RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                HashMap _columnsStaticDayPrayersEntity = new HashMap(11);
                _columnsStaticDayPrayersEntity.put("dayOfYear", new TableInfo.Column("dayOfYear", "INTEGER", true, 0, null, 1));
                _columnsStaticDayPrayersEntity.put("method", new TableInfo.Column("method", "TEXT", true, 0, null, 1));
                _columnsStaticDayPrayersEntity.put("fajr", new TableInfo.Column("fajr", "TEXT", true, 0, null, 1));
                _columnsStaticDayPrayersEntity.put("sunrise", new TableInfo.Column("sunrise", "TEXT", true, 0, null, 1));
                _columnsStaticDayPrayersEntity.put("dhuhr", new TableInfo.Column("dhuhr", "TEXT", true, 0, null, 1));
                _columnsStaticDayPrayersEntity.put("asr", new TableInfo.Column("asr", "TEXT", true, 0, null, 1));
                _columnsStaticDayPrayersEntity.put("maghrib", new TableInfo.Column("maghrib", "TEXT", true, 0, null, 1));
                _columnsStaticDayPrayersEntity.put("ishaa", new TableInfo.Column("ishaa", "TEXT", true, 0, null, 1));
                _columnsStaticDayPrayersEntity.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsStaticDayPrayersEntity.put("latitude", new TableInfo.Column("latitude", "REAL", true, 0, null, 1));
                _columnsStaticDayPrayersEntity.put("longitude", new TableInfo.Column("longitude", "REAL", true, 0, null, 1));
                // No foreign keys and no indices are expected. If the CREATE TABLE gains either,
                // these two sets must gain it too.
                TableInfo infoStaticDayPrayersEntity = new TableInfo("prayer_times_static", _columnsStaticDayPrayersEntity, new HashSet(0), new HashSet(0));
                TableInfo existingStaticDayPrayersEntity = TableInfo.read(db, "prayer_times_static");
                if (!infoStaticDayPrayersEntity.equals(existingStaticDayPrayersEntity)) {
                    return new RoomOpenHelper.ValidationResult(false, "prayer_times_static(org.evbelix.salaat.data.prayertimes.StaticDayPrayersEntity).\n Expected:\n" + infoStaticDayPrayersEntity + "\n Found:\n" + existingStaticDayPrayersEntity);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "ac08922c04d5ccd1bb9f32ebdf69df1d", "57867ee37a626afb5134ac06ea86f27b");
        // The SQLite helper gets the Room callback, so its create, upgrade and open events pass
        // through the delegate above. A null config.name gives an in-memory database instead of a
        // file.
        Context context = config.context;
        SupportSQLiteOpenHelper.Configuration.Builder builder = SupportSQLiteOpenHelper.Configuration.builder(context);
        builder.name(config.name);
        builder.callback(openCallback);
        SupportSQLiteOpenHelper.Configuration configuration = builder.build();
        return config.sqliteOpenHelperFactory.create(configuration);
    }

    /**
     * Returns an empty list, so no version step is migrated automatically.
     */
    @Override
    public final List getAutoMigrations(Map autoMigrationSpecsMap) {
        return Arrays.asList();
    }

    /**
     * Empty, which matches the empty list of automatic migrations above.
     */
    public final Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        return new HashSet();
    }

    /**
     * Maps each DAO to the type converters it needs. The empty list means no converter has to be
     * supplied for StaticPrayerTimesDao.
     */
    public final Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        HashMap hashMap = new HashMap();
        hashMap.put(StaticPrayerTimesDao.class, Collections.emptyList());
        return hashMap;
    }

    /**
     * Uses double-checked locking. The unlocked read serves the common case, and the second null
     * check inside the lock stops two threads that arrive first from each building a DAO.
     */
    @Override
    public final StaticPrayerTimesDao staticTimesDao() {
        StaticPrayerTimesDao_Impl staticPrayerTimesDao_Impl;
        if (this._staticPrayerTimesDao != null) {
            return this._staticPrayerTimesDao;
        }
        synchronized (this) {
            if (this._staticPrayerTimesDao == null) {
                this._staticPrayerTimesDao = new StaticPrayerTimesDao_Impl(this);
            }
            staticPrayerTimesDao_Impl = this._staticPrayerTimesDao;
        }
        return staticPrayerTimesDao_Impl;
    }

    public final void clearAllTables() {
        throw null;
    }
}
