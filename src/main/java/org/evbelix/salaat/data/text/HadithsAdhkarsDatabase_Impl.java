/*
 * Sets up a Room database at schema version 12 with two text tables, HadithEntity and DhikrEntity,
 * and gives out one DAO for each. On a fresh file, createOpenHelper's delegate creates both tables
 * plus room_master_table. It checks both tables against the expected column sets before Room
 * accepts the file. On open, it stores the connection and starts change tracking before the
 * registered callbacks are told. The invalidation tracker watches both tables, so observers of
 * either one hear about writes. Each DAO is built once, on first request, while holding the lock
 * on the database object, and later calls reuse it.
 */
package org.evbelix.salaat.data.text;

import android.content.Context;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.evbelix.salaat.data.text.adhkar.AdhkarsDao;
import org.evbelix.salaat.data.text.adhkar.AdhkarsDao_Impl;
import org.evbelix.salaat.data.text.hadith.HadithDao;
import org.evbelix.salaat.data.text.hadith.HadithDao_Impl;

public final class HadithsAdhkarsDatabase_Impl extends HadithsAdhkarsDatabase {

    /**
     * Holds the built DAOs, this field and _hadithDao below. They are volatile so that the
     * unlocked fast path in adhkarsDao and hadithsDao sees an instance that another thread stored
     * under the lock.
     */
    public volatile AdhkarsDao_Impl _adhkarsDao;

    public volatile HadithDao_Impl _hadithDao;

    /**
     * Returns the cached DAO without locking when it is already set. Otherwise it re-checks inside
     * synchronized(this) before building one, so threads that all call first still share a single
     * instance.
     */
    @Override
    public final AdhkarsDao adhkarsDao() {
        AdhkarsDao_Impl adhkarsDao_Impl;
        if (this._adhkarsDao != null) {
            return this._adhkarsDao;
        }
        synchronized (this) {
            if (this._adhkarsDao == null) {
                this._adhkarsDao = new AdhkarsDao_Impl(this);
            }
            adhkarsDao_Impl = this._adhkarsDao;
        }
        return adhkarsDao_Impl;
    }

    /**
     * Names both tables, so a write to either invalidates its observers. The two empty maps mean
     * no shadow tables and no views are tracked.
     */
    @Override
    public final InvalidationTracker createInvalidationTracker() {
        return new InvalidationTracker(this, new HashMap(0), new HashMap(0), "HadithEntity", "DhikrEntity");
    }

    @Override
    public final SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        // 12 is the schema version recorded in the file. A file at any other version goes through
        // Room's migration handling before this delegate validates it.
        RoomOpenHelper openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(12) {
            public final void createAllTables(SupportSQLiteDatabase frameworkSQLiteDatabase) {
                // id is the only primary key and is declared without AUTOINCREMENT. text and
                // reference are required, while each en, fr and es translation and reference
                // column accepts null.
                frameworkSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `HadithEntity` (`id` INTEGER NOT NULL, `text` TEXT NOT NULL, `reference` TEXT NOT NULL, `enTranslation` TEXT, `enReference` TEXT, `frTranslation` TEXT, `frReference` TEXT, `esTranslation` TEXT, `esReference` TEXT, PRIMARY KEY(`id`))");
                // type and text are required text, times is a required integer, and the six
                // per-language transliteration and translation columns accept null. Any change
                // here must also be made in _columnsDhikrEntity.
                frameworkSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `DhikrEntity` (`id` INTEGER NOT NULL, `type` TEXT NOT NULL, `text` TEXT NOT NULL, `enTransliteration` TEXT, `enTranslation` TEXT, `frTransliteration` TEXT, `frTranslation` TEXT, `esTransliteration` TEXT, `esTranslation` TEXT, `times` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                frameworkSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Row 42 holds the identity hash. It must equal the first hash passed to
                // RoomOpenHelper below, or the open fails the identity check.
                frameworkSQLiteDatabase.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '4694e8542a7e342ea7060bf5c3618045')");
            }

            // Drops both data tables but keeps room_master_table. When the tables are rebuilt, the
            // INSERT OR REPLACE in createAllTables overwrites its row.
            public final void dropAllTables(SupportSQLiteDatabase frameworkSQLiteDatabase) {
                frameworkSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `HadithEntity`");
                frameworkSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `DhikrEntity`");
                HadithsAdhkarsDatabase_Impl hadithsAdhkarsDatabase_Impl = HadithsAdhkarsDatabase_Impl.this;
                List<? extends RoomDatabase.Callback> databaseCallbacks = hadithsAdhkarsDatabase_Impl.mCallbacks;
                if (databaseCallbacks != null) {
                    for (RoomDatabase.Callback it : databaseCallbacks) {
                        it.getClass();
                    }
                }
            }

            public final void onCreate(SupportSQLiteDatabase db) {
                HadithsAdhkarsDatabase_Impl hadithsAdhkarsDatabase_Impl = HadithsAdhkarsDatabase_Impl.this;
                List<? extends RoomDatabase.Callback> databaseCallbacks = hadithsAdhkarsDatabase_Impl.mCallbacks;
                if (databaseCallbacks != null) {
                    for (RoomDatabase.Callback it : databaseCallbacks) {
                        it.getClass();
                    }
                }
            }

            // The connection is stored and the tracker is set up before the registered callbacks'
            // onOpen runs. Those callbacks therefore see a database with change tracking already
            // in place.
            public final void onOpen(SupportSQLiteDatabase db) {
                HadithsAdhkarsDatabase_Impl.this.mDatabase = db;
                HadithsAdhkarsDatabase_Impl.this.internalInitInvalidationTracker(db);
                List<? extends RoomDatabase.Callback> databaseCallbacks = HadithsAdhkarsDatabase_Impl.this.mCallbacks;
                if (databaseCallbacks != null) {
                    for (RoomDatabase.Callback it : databaseCallbacks) {
                        it.onOpen(db);
                    }
                }
            }

            public final void onPostMigrate() {}

            // Drops any FTS sync triggers before migrations run. Neither table here is an FTS
            // table.
            public final void onPreMigrate(SupportSQLiteDatabase frameworkSQLiteDatabase) {
                DBUtil.dropFtsSyncTriggers(frameworkSQLiteDatabase);
            }

            // Checks HadithEntity first and returns on its mismatch, so DhikrEntity is checked
            // only when HadithEntity matches. A failure message names the table, the entity class,
            // and the expected and found layouts. The result is valid only when both tables match.
            public final RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                HashMap _columnsHadithEntity = new HashMap(9);
                // The Column arguments are name, SQLite type, notNull, primary-key position,
                // default value (none) and created-from marker 1. notNull is false for exactly the
                // six optional language columns, which matches the CREATE TABLE.
                _columnsHadithEntity.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsHadithEntity.put("text", new TableInfo.Column("text", "TEXT", true, 0, null, 1));
                _columnsHadithEntity.put("reference", new TableInfo.Column("reference", "TEXT", true, 0, null, 1));
                _columnsHadithEntity.put("enTranslation", new TableInfo.Column("enTranslation", "TEXT", false, 0, null, 1));
                _columnsHadithEntity.put("enReference", new TableInfo.Column("enReference", "TEXT", false, 0, null, 1));
                _columnsHadithEntity.put("frTranslation", new TableInfo.Column("frTranslation", "TEXT", false, 0, null, 1));
                _columnsHadithEntity.put("frReference", new TableInfo.Column("frReference", "TEXT", false, 0, null, 1));
                _columnsHadithEntity.put("esTranslation", new TableInfo.Column("esTranslation", "TEXT", false, 0, null, 1));
                _columnsHadithEntity.put("esReference", new TableInfo.Column("esReference", "TEXT", false, 0, null, 1));
                // The foreign-key and index sets are empty. If either is added to the table, it
                // must be added here as well, or validation fails.
                TableInfo infoHadithEntity = new TableInfo("HadithEntity", _columnsHadithEntity, new HashSet(0), new HashSet(0));
                TableInfo existingHadithEntity = TableInfo.read(db, "HadithEntity");
                if (!infoHadithEntity.equals(existingHadithEntity)) {
                    return new RoomOpenHelper.ValidationResult(false, "HadithEntity(org.evbelix.salaat.data.text.hadith.HadithEntity).\n Expected:\n" + infoHadithEntity + "\n Found:\n" + existingHadithEntity);
                }
                HashMap _columnsDhikrEntity = new HashMap(10);
                // As in HadithEntity, only id has primary-key position 1. The six language columns
                // are the only ones with notNull false.
                _columnsDhikrEntity.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsDhikrEntity.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, 1));
                _columnsDhikrEntity.put("text", new TableInfo.Column("text", "TEXT", true, 0, null, 1));
                _columnsDhikrEntity.put("enTransliteration", new TableInfo.Column("enTransliteration", "TEXT", false, 0, null, 1));
                _columnsDhikrEntity.put("enTranslation", new TableInfo.Column("enTranslation", "TEXT", false, 0, null, 1));
                _columnsDhikrEntity.put("frTransliteration", new TableInfo.Column("frTransliteration", "TEXT", false, 0, null, 1));
                _columnsDhikrEntity.put("frTranslation", new TableInfo.Column("frTranslation", "TEXT", false, 0, null, 1));
                _columnsDhikrEntity.put("esTransliteration", new TableInfo.Column("esTransliteration", "TEXT", false, 0, null, 1));
                _columnsDhikrEntity.put("esTranslation", new TableInfo.Column("esTranslation", "TEXT", false, 0, null, 1));
                _columnsDhikrEntity.put("times", new TableInfo.Column("times", "INTEGER", true, 0, null, 1));
                TableInfo infoDhikrEntity = new TableInfo("DhikrEntity", _columnsDhikrEntity, new HashSet(0), new HashSet(0));
                TableInfo existingDhikrEntity = TableInfo.read(db, "DhikrEntity");
                if (!infoDhikrEntity.equals(existingDhikrEntity)) {
                    return new RoomOpenHelper.ValidationResult(false, "DhikrEntity(org.evbelix.salaat.data.text.adhkar.DhikrEntity).\n Expected:\n" + infoDhikrEntity + "\n Found:\n" + existingDhikrEntity);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "4694e8542a7e342ea7060bf5c3618045", "1686691d68f23d22e710818395883b0c");
        // The SQLite helper gets the Room callback, so its create, upgrade and open events reach
        // the delegate above. A null config.name gives an in-memory database.
        Context context = config.context;
        SupportSQLiteOpenHelper.Configuration.Builder builder = SupportSQLiteOpenHelper.Configuration.builder(context);
        builder.name(config.name);
        builder.callback(openCallback);
        SupportSQLiteOpenHelper.Configuration configuration = builder.build();
        return config.sqliteOpenHelperFactory.create(configuration);
    }

    /**
     * Returns an empty list. Together with the empty set below, this means Room has no automatic
     * path from one version to another.
     */
    @Override
    public final List<Migration> getAutoMigrations(Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
        return Arrays.asList();
    }

    @Override
    public final Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        return new HashSet();
    }

    /**
     * Lists both DAOs with empty converter lists, so neither DAO needs a type converter supplied.
     */
    public final Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        HashMap hashMap = new HashMap();
        hashMap.put(HadithDao.class, Collections.emptyList());
        hashMap.put(AdhkarsDao.class, Collections.emptyList());
        return hashMap;
    }

    /**
     * Works the same way as adhkarsDao. Both methods lock on this, so building one DAO for the
     * first time briefly blocks the first build of the other.
     */
    @Override
    public final HadithDao hadithsDao() {
        HadithDao_Impl hadithDao_Impl;
        if (this._hadithDao != null) {
            return this._hadithDao;
        }
        synchronized (this) {
            if (this._hadithDao == null) {
                this._hadithDao = new HadithDao_Impl(this);
            }
            hadithDao_Impl = this._hadithDao;
        }
        return hadithDao_Impl;
    }

    @Override
    public final void clearAllTables() {
        throw null;
    }
}
