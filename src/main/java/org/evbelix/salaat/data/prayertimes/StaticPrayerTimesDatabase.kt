/*
 * Room database of StaticDayPrayersEntity rows at schema version 5, converting columns through
 * LocalDateConverter and exposing the DAO.
 */
package org.evbelix.salaat.data.prayertimes

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters

@Database(entities = [StaticDayPrayersEntity::class], version = 5)
@TypeConverters(LocalDateConverter::class)
abstract class StaticPrayerTimesDatabase : RoomDatabase() {
  abstract fun staticTimesDao(): StaticPrayerTimesDao
}
