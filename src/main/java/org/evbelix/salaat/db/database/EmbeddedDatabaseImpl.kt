/*
 * Defines the app's embedded SQLDelight database class and three schema objects that build and
 * upgrade its SQLite tables by sending raw SQL to a SqlDriver. The class passes one
 * AndroidSqliteDriver to its superclass and to each query object, so they all work through the
 * same driver. Each schema object pairs create, which builds its tables from nothing, with
 * migrate. Migrate first runs the caller's AfterVersion callbacks in ascending order, then applies
 * its own version-gated SQL steps. Those steps are checked in increasing version order, so an
 * upgrade that spans several versions, such as 1 to 3, applies every step it crosses in one call.
 */
package org.evbelix.salaat.db.database

import app.cash.sqldelight.db.AfterVersion
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlSchema
import app.cash.sqldelight.driver.android.AndroidSqliteDriver
import com.raltatia.tpR
import com.raltatia.zSf
import org.evbelix.salaat.db.DhikrQueries
import org.evbelix.salaat.db.HadithQueries
import org.evbelix.salaat.db.LocationEntity
import org.evbelix.salaat.db.LocationQueries

/**
 * Builds the query objects from the driver and adapters it is given; the adapters are constructor
 * parameters only, passed into the query constructors and not kept as fields.
 */
internal class EmbeddedDatabaseImpl(
    driver: AndroidSqliteDriver,
    dhikrEntityAdapter: zSf,
    locationEntityAdapter: LocationEntity.Adapter,

    ) : tpR(7, driver) {

    /**
     * All three query objects are built on the same driver instance that goes to the superclass,
     * so their statements share one driver.
     */
    val dhikrQueries:DhikrQueries = DhikrQueries(7, driver)
    val hadithQueries:HadithQueries = HadithQueries(driver, dhikrEntityAdapter)
    val locationQueries:LocationQueries = LocationQueries(driver, locationEntityAdapter)
    /**
     * Holds the UserLocation table on its own version track, separate from Schema. The row with id
     * 0 marks the main location, both in the seed written by create and in the result of the
     * version 3 migration.
     */
    object UserLocationSchema : SqlSchema<QueryResult.Value<Unit>> {
        // Reported as 3, matching the last step that migrate knows, the 2→3 block.
        override val version: Long
            get() = 3

        // Builds the table directly in its latest shape, with no isMain column, and seeds one row,
        // so a fresh database starts in the shape that migrate ends with.
        override fun create(driver: SqlDriver): QueryResult.Value<Unit> {
            // IF NOT EXISTS lets this run against a database that already holds the table without
            // failing; an existing table keeps its columns unchanged.
            driver.execute(
                identifier = null,
                sql = "CREATE TABLE IF NOT EXISTS UserLocation(\n" +
                        "    id INTEGER PRIMARY KEY AUTOINCREMENT,\n" +
                        "    name TEXT NOT NULL,\n" +
                        "    latitude REAL NOT NULL,\n" +
                        "    longitude REAL NOT NULL,\n" +
                        "    altitude REAL NOT NULL DEFAULT 0,\n" +
                        "    countryCode TEXT NOT NULL DEFAULT '',\n" +
                        "    localizedName TEXT NOT NULL DEFAULT '',\n" +
                        "    localizedCountry TEXT NOT NULL DEFAULT '',\n" +
                        "    zoneId TEXT NOT NULL DEFAULT ''\n" +
                        ")",
                parameters = 0,
                binders = null
            )
            // Seeds the default location with the explicit id 0, the id that marks the main
            // location. Altitude, localizedName and localizedCountry take their column defaults.
            // If a row with id 0 already exists, the primary key rejects this insert and the
            // driver call fails.
            driver.execute(
                identifier = null,
                sql = "INSERT INTO UserLocation(id, name, latitude, longitude, countryCode, zoneId)\n"+
                        "VALUES (0, 'Mekkah', 21.422510, 39.826168, 'SA',  'Asia/Riyadh')",
                parameters = 0,
                binders = null
            )
            return QueryResult.Unit
        }

        // Runs only the steps whose starting version falls inside the requested range; for
        // oldVersion 3 and newVersion 3 no step runs and the table is left as it is.
        override fun migrate(
            driver: SqlDriver,
            oldVersion: Long,
            newVersion: Long,
            vararg callbacks: AfterVersion
        ): QueryResult.Value<Unit> {
            // Callbacks whose afterVersion lies in [oldVersion, newVersion) run first, lowest
            // first. For old 1 and new 3, callbacks at 1 and 2 run and one at 3 does not. All of
            // them run before any SQL step below, not between the version steps.
            callbacks.filter { it.afterVersion in oldVersion until newVersion }.sortedBy { it.afterVersion }.forEach {
                it.block(driver)
            }
            // Step across 1→2: drops the separate Location table and rebuilds UserLocation with an
            // isMain column by rename, create, copy and drop, keeping every row's id.
            if (oldVersion <= 1 && newVersion > 1) {
                driver.execute(
                    identifier = null,
                    sql = "DROP TABLE IF EXISTS \"Location\"",
                    parameters = 0,
                    binders = null
                )
                // Renaming first frees the name UserLocation, so the new table can be created
                // under it while the old rows stay readable for the copy.
                driver.execute(
                    identifier = null,
                    sql = "ALTER TABLE UserLocation RENAME TO OldUserLocation",
                    parameters = 0,
                    binders = null
                )

                driver.execute(
                    identifier = null,
                    sql = "CREATE TABLE IF NOT EXISTS UserLocation(\n" +
                            "    id INTEGER PRIMARY KEY AUTOINCREMENT,\n" +
                            "    name TEXT NOT NULL,\n" +
                            "    latitude REAL NOT NULL,\n" +
                            "    longitude REAL NOT NULL,\n" +
                            "    altitude REAL NOT NULL DEFAULT 0,\n" +
                            "    countryCode TEXT NOT NULL DEFAULT '',\n" +
                            "    localizedName TEXT NOT NULL DEFAULT '',\n" +
                            "    localizedCountry TEXT NOT NULL DEFAULT '',\n" +
                            "    zoneId TEXT NOT NULL DEFAULT '',\n" +
                            "    isMain INTEGER NOT NULL DEFAULT 0\n" +
                            ")",
                    parameters = 0,
                    binders = null
                )
                // Copies every row together with its id, so the ids keep pointing at the same
                // locations after the rebuild.
                driver.execute(
                    identifier = null,
                    sql = "INSERT INTO UserLocation(id, name, latitude, longitude, altitude, countryCode, localizedName, localizedCountry, zoneId, isMain)\n"+
                            "SELECT id, name, latitude, longitude, altitude, countryCode, localizedName, localizedCountry, zoneId, isMain\n"+
                            "FROM OldUserLocation",
                    parameters = 0,
                    binders = null
                )

                // The renamed table is dropped only after the insert has run, so a failing copy
                // throws before this line and the old rows remain in OldUserLocation.
                driver.execute(
                    identifier = null,
                     sql = "DROP TABLE OldUserLocation",
                     parameters = 0,
                     binders = null
                 )
            }
            // Step across 2→3: folds the isMain flag into the id-0 convention, so at most one
            // flagged row survives and it ends at id 0, then rebuilds the table without isMain.
            if (oldVersion <= 2 && newVersion > 2) {
                // Temporary view that names the newest main row: MAX(id) over the rows with isMain
                // = 1, or NULL when no row is flagged.
                driver.execute(
                    identifier = null,
                    sql = "CREATE VIEW IF NOT EXISTS LastIsMainView AS\n" +
                            "SELECT MAX(id) AS last_id\n" +
                            "FROM UserLocation\n" +
                            "WHERE isMain = 1",
                    parameters = 0,
                    binders = null
                )

                // Clears id 0 unless it already is the newest main row, so the UPDATE below can
                // move that row to id 0 without a primary key clash. Example: main rows 4 and 7
                // plus a plain row 0 give last_id 7, so row 0 is deleted. With no main rows,
                // last_id is NULL, id != NULL is never true, and row 0 stays.
                driver.execute(
                    identifier = null,
                    sql = "DELETE FROM UserLocation\n" +
                            "WHERE id = 0 AND id != (SELECT last_id FROM LastIsMainView)",
                    parameters = 0,
                    binders = null
                )

                // Moves the newest main row to id 0; in the example, row 7 becomes row 0. With
                // last_id NULL no row matches, and nothing changes.
                driver.execute(
                    identifier = null,
                    sql = "UPDATE UserLocation\n" +
                            "SET id = 0\n" +
                            "WHERE id = (SELECT last_id FROM LastIsMainView)",
                    parameters = 0,
                    binders = null
                )

                // Removes every other row still flagged main; in the example row 4 goes, leaving
                // the former row 7 at id 0 as the only main row.
                driver.execute(
                    identifier = null,
                    sql = "DELETE FROM UserLocation WHERE id != 0 AND isMain = 1",
                    parameters = 0,
                    binders = null
                )

                // The view is dropped before the table is renamed and rebuilt, so no view depends
                // on UserLocation during those steps.
                driver.execute(
                    identifier = null,
                    sql = "DROP VIEW IF EXISTS LastIsMainView",
                    parameters = 0,
                    binders = null
                )

                // Same rename, create, copy and drop rebuild as in the 1→2 step, this time leaving
                // isMain out of the new table.
                driver.execute(
                    identifier = null,
                    sql = "ALTER TABLE UserLocation RENAME TO OldUserLocation",
                    parameters = 0,
                    binders = null
                )

                driver.execute(
                    identifier = null,
                    sql = "CREATE TABLE IF NOT EXISTS UserLocation(\n" +
                            "    id INTEGER PRIMARY KEY AUTOINCREMENT,\n" +
                            "    name TEXT NOT NULL,\n" +
                            "    latitude REAL NOT NULL,\n" +
                            "    longitude REAL NOT NULL,\n" +
                            "    altitude REAL NOT NULL DEFAULT 0,\n" +
                            "    countryCode TEXT NOT NULL DEFAULT '',\n" +
                            "    localizedName TEXT NOT NULL DEFAULT '',\n" +
                            "    localizedCountry TEXT NOT NULL DEFAULT '',\n" +
                            "    zoneId TEXT NOT NULL DEFAULT ''\n" +
                            ")",
                    parameters = 0,
                    binders = null
                )

                // Copies ids unchanged, so the main row keeps id 0; the isMain values are
                // discarded along with the old table.
                driver.execute(
                    identifier = null,
                    sql = "INSERT INTO UserLocation(id, name, latitude, longitude, altitude, countryCode, localizedName, localizedCountry, zoneId)\n"+
                            "SELECT id, name, latitude, longitude, altitude, countryCode, localizedName, localizedCountry, zoneId\n"+
                            "FROM OldUserLocation",
                    parameters = 0,
                    binders = null
                )

                driver.execute(
                    identifier = null,
                    sql = "DROP TABLE OldUserLocation",
                    parameters = 0,
                    binders = null
                )
            }
            return QueryResult.Unit
        }
    }

    /**
     * Holds the per-day prayer table on its own version track. Each row stores the prayer times as
     * text for a dayOfYear and year, together with a method, coordinates and an isPrimary integer.
     */
    object StaticDayPrayersSchema : SqlSchema<QueryResult.Value<Unit>> {
        /**
         * Version 3 is the target of the single 2→3 step in migrate.
         */
        override val version: Long
            get() = 3

        /**
         * Creates the table with isPrimary already in place, the column that the 2→3 step adds, so
         * new databases match upgraded ones.
         */
        override fun create(driver: SqlDriver): QueryResult.Value<Unit> {
            driver.execute(
                identifier = null,
                sql = "CREATE TABLE IF NOT EXISTS StaticDayPrayersEntity (\n" +
                        "    id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,\n" +
                        "    dayOfYear INTEGER NOT NULL,\n" +
                        "    year INTEGER NOT NULL,\n" +
                        "    method TEXT NOT NULL,\n" +
                        "    fajr TEXT NOT NULL,\n" +
                        "    sunrise TEXT NOT NULL,\n" +
                        "    dhuhr TEXT NOT NULL,\n" +
                        "    asr TEXT NOT NULL,\n" +
                        "    maghrib TEXT NOT NULL,\n" +
                        "    ishaa TEXT NOT NULL,\n" +
                        "    latitude REAL NOT NULL,\n" +
                        "    longitude REAL NOT NULL,\n" +
                        "    isPrimary INTEGER NOT NULL\n" +
                        ")",
                parameters = 0,
                binders = null
            )

            return QueryResult.Unit
        }

        override fun migrate(
            driver: SqlDriver,
            oldVersion: Long,
            newVersion: Long,
            vararg callbacks: AfterVersion
        ): QueryResult.Value<Unit> {
            // Same callback filter as in UserLocationSchema: afterVersion in [oldVersion,
            // newVersion), ascending, all before the step below.
            callbacks.filter { it.afterVersion in oldVersion until newVersion }.sortedBy { it.afterVersion }.forEach {
                it.block(driver)
            }
            // Adds the NOT NULL isPrimary column by building a full copy of the table under a
            // temporary name and then swapping it in, instead of altering the existing table.
            if (oldVersion <= 2 && newVersion > 2) {

                // A plain CREATE without IF NOT EXISTS, so this step requires that no
                // StaticDayPrayersEntity_temp table is present yet.
                driver.execute(
                    identifier = null,
                    sql = "CREATE TABLE StaticDayPrayersEntity_temp (\n" +
                            "    id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,\n" +
                            "    dayOfYear INTEGER NOT NULL,\n" +
                            "    year INTEGER NOT NULL,\n" +
                            "    method TEXT NOT NULL,\n" +
                            "    fajr TEXT NOT NULL,\n" +
                            "    sunrise TEXT NOT NULL,\n" +
                            "    dhuhr TEXT NOT NULL,\n" +
                            "    asr TEXT NOT NULL,\n" +
                            "    maghrib TEXT NOT NULL,\n" +
                            "    ishaa TEXT NOT NULL,\n" +
                            "    latitude REAL NOT NULL,\n" +
                            "    longitude REAL NOT NULL,\n" +
                            "    isPrimary INTEGER NOT NULL\n" +
                            ")",
                    parameters = 0,
                    binders = null
                )

                // Every existing row is copied with its id and given isPrimary = 1; for example, a
                // table of 365 rows becomes 365 rows that are all flagged 1.
                driver.execute(
                    identifier = null,
                    sql = "INSERT INTO StaticDayPrayersEntity_temp (id, dayOfYear, year, method, fajr, sunrise, dhuhr, asr, maghrib, ishaa, latitude, longitude, isPrimary)\n"+
                            "SELECT id, dayOfYear, year, method, fajr, sunrise, dhuhr, asr, maghrib, ishaa, latitude, longitude, 1\n"+
                            "FROM StaticDayPrayersEntity",
                    parameters = 0,
                    binders = null
                )


                // The original is dropped only after the copy has run, so both tables exist side
                // by side and the old data stays until its rows are copied.
                driver.execute(
                    identifier = null,
                    sql = "DROP TABLE StaticDayPrayersEntity",
                    parameters = 0,
                    binders = null
                )


                // Renaming the copy to the original name lets queries keep addressing
                // StaticDayPrayersEntity.
                driver.execute(
                    identifier = null,
                    sql = "ALTER TABLE StaticDayPrayersEntity_temp RENAME TO StaticDayPrayersEntity",
                    parameters = 0,
                    binders = null
                )
            }
            return QueryResult.Unit
        }
    }

    /**
     * Main schema for the dhikr, hadith, category and location tables; its version is counted
     * independently of the two schemas above.
     */
    object Schema : SqlSchema<QueryResult.Value<Unit>> {
        override val version: Long
            get() = 8

        /**
         * Every table and the index use IF NOT EXISTS, so on a database that already has some of
         * them only the missing ones are added, and existing ones are left unchanged.
         */
        override fun create(driver: SqlDriver): QueryResult.Value<Unit> {
            // The transliteration and translation columns for en, fr and es are nullable, unlike
            // text and times.
            driver.execute(
                identifier = null,
                sql =  "CREATE TABLE IF NOT EXISTS DhikrEntity (\n" +
                        "    id INTEGER NOT NULL PRIMARY KEY,\n" +
                        "    type TEXT NOT NULL,\n" +
                        "    text TEXT NOT NULL,\n" +
                        "    enTransliteration TEXT,\n" +
                        "    enTranslation TEXT,\n" +
                        "    frTransliteration TEXT,\n" +
                        "    frTranslation TEXT,\n" +
                        "    esTransliteration TEXT,\n" +
                        "    esTranslation TEXT,\n" +
                        "    times INTEGER NOT NULL\n" +
                        ")",
                parameters = 0,
                binders = null
            )
            driver.execute(
                identifier = null,
                sql =  "CREATE TABLE IF NOT EXISTS HadithEntity (\n" +
                        "    id INTEGER NOT NULL PRIMARY KEY,\n" +
                        "    text TEXT NOT NULL,\n" +
                        "    rawReference TEXT NOT NULL,\n" +
                        "    rawGrade TEXT NOT NULL,\n" +
                        "    reference TEXT NOT NULL,\n" +
                        "    grade TEXT NOT NULL,\n" +
                        "    title TEXT NOT NULL,\n" +
                        "    gradeClass TEXT NOT NULL\n" +
                        ")",
                parameters = 0,
                binders = null
            )
            // The composite primary key allows at most one translation per hadith and language; a
            // second insert for the same pair fails.
            driver.execute(
                identifier = null,
                sql =  "CREATE TABLE IF NOT EXISTS HadithTranslation (\n" +
                        "    hadith_id INTEGER NOT NULL REFERENCES HadithEntity(id),\n" +
                        "    lang TEXT NOT NULL,\n" +
                        "    title TEXT NOT NULL,\n" +
                        "    translation TEXT NOT NULL,\n" +
                        "    reference TEXT NOT NULL,\n" +
                        "    localizedGrade TEXT NOT NULL,\n" +
                        "    PRIMARY KEY (hadith_id, lang)\n" +
                        ")",
                parameters = 0,
                binders = null
            )
            driver.execute(
                identifier = null,
                sql =  "CREATE TABLE IF NOT EXISTS HadithMetadata (\n" +
                        "    key TEXT NOT NULL PRIMARY KEY,\n" +
                        "    value TEXT NOT NULL\n" +
                        ")",
                parameters = 0,
                binders = null
            )
            // parent_id is nullable and points back into the same table, so categories form a tree
            // whose roots have no parent.
            driver.execute(
                identifier = null,
                sql =  "CREATE TABLE IF NOT EXISTS HadithCategory (\n" +
                        "    id INTEGER NOT NULL PRIMARY KEY,\n" +
                        "    parent_id INTEGER REFERENCES HadithCategory(id),\n" +
                        "    title_ar TEXT NOT NULL,\n" +
                        "    title_en TEXT NOT NULL,\n" +
                        "    title_fr TEXT NOT NULL,\n" +
                        "    title_es TEXT NOT NULL,\n" +
                        "    title_tr TEXT NOT NULL\n" +
                        ")",
                parameters = 0,
                binders = null
            )
            // Link table for the many-to-many relation between hadiths and categories; the
            // composite key stops the same pair from being stored twice.
            driver.execute(
                identifier = null,
                sql =  "CREATE TABLE IF NOT EXISTS HadithCategoryLink (\n" +
                        "    hadith_id INTEGER NOT NULL REFERENCES HadithEntity(id),\n" +
                        "    category_id INTEGER NOT NULL REFERENCES HadithCategory(id),\n" +
                        "    PRIMARY KEY (hadith_id, category_id)\n" +
                        ")",
                parameters = 0,
                binders = null
            )
            // id has no AUTOINCREMENT here; as an INTEGER PRIMARY KEY it still receives a rowid
            // from SQLite when an insert leaves it out.
            driver.execute(
                identifier = null,
                sql =  "CREATE TABLE IF NOT EXISTS LocationEntity (\n" +
                        "\tid\tINTEGER NOT NULL PRIMARY KEY,\n" +
                        "\tname\tTEXT NOT NULL,\n" +
                        "\tcountryCode\tTEXT NOT NULL,\n" +
                        "\tlatitude\tINTEGER NOT NULL,\n" +
                        "\tlongitude\tINTEGER NOT NULL,\n" +
                        "\taltitude\tINTEGER NOT NULL\n" +
                        ")",
                parameters = 0,
                binders = null
            )
            // The primary key of HadithCategoryLink leads with hadith_id, so this index, led by
            // category_id, serves lookups of hadiths by category.
            driver.execute(
                identifier = null,
                sql =  "CREATE INDEX IF NOT EXISTS idx_categorylink_category ON HadithCategoryLink(category_id, hadith_id)",
                parameters = 0,
                binders = null
            )
            return QueryResult.Unit
        }
        /**
         * Runs the caller's callbacks with the same [oldVersion, newVersion) filter and nothing
         * else, so the table shapes change only if a callback changes them.
         */
        override fun migrate(
            driver: SqlDriver,
            oldVersion: Long,
            newVersion: Long,
            vararg callbacks: AfterVersion
        ): QueryResult.Value<Unit> {
            callbacks.filter { it.afterVersion in oldVersion until newVersion }.sortedBy { it.afterVersion }.forEach {
                it.block(driver)
            }
            // This schema has no migration steps between versions.
            if (oldVersion < newVersion) {
            }
            return QueryResult.Unit
        }
    }
}
