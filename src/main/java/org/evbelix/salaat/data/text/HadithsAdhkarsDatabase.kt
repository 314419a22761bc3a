/*
 * Room database with DhikrEntity and HadithEntity tables at schema version 1, exposing one DAO per
 * table; RemembranceTypeConverter lets Room store the dhikr type column.
 */
package org.evbelix.salaat.data.text

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import org.evbelix.salaat.data.text.adhkar.AdhkarsDao
import org.evbelix.salaat.data.text.adhkar.DhikrEntity
import org.evbelix.salaat.data.text.adhkar.RemembranceTypeConverter
import org.evbelix.salaat.data.text.hadith.HadithDao
import org.evbelix.salaat.data.text.hadith.HadithEntity

@Database(
    entities = [
        DhikrEntity::class,
        HadithEntity::class
    ],
    version = 1
)
@TypeConverters(RemembranceTypeConverter::class)
abstract class HadithsAdhkarsDatabase : RoomDatabase() {
    abstract fun adhkarsDao(): AdhkarsDao
    abstract fun hadithsDao(): HadithDao
}
