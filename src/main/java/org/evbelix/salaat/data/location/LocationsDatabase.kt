/*
 * Room database at schema version 1 holding the location and user location tables, with one DAO
 * each.
 */
package org.evbelix.salaat.data.location

import androidx.room.Database
import androidx.room.RoomDatabase

@Database(
    entities = [LocationEntity::class, UserLocationEntity::class],
    version = 1,
    exportSchema = true
)
abstract class LocationsDatabase : RoomDatabase() {
    abstract fun locationDao(): LocationDao
    abstract fun userLocationDao(): UserLocationDao
}
