/*
 * A day-of-year row of prayer times, computed for an embedded position and a calculation method.
 */
package org.evbelix.salaat.data.prayertimes

import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.PrimaryKey
import org.evbelix.salaat.models.location.Coordinates
import org.evbelix.salaat.models.prayertimes.CalculationMethod
import org.threeten.bp.LocalTime

@Entity(tableName = "prayer_times_static")
data class StaticDayPrayersEntity(
    @Embedded val position: Coordinates,
    val dayOfYear: Int,
    val method: CalculationMethod,
    val fajr: LocalTime,
    val sunrise: LocalTime,
    val dhuhr: LocalTime,
    val asr: LocalTime,
    val maghrib: LocalTime,
    val ishaa: LocalTime,
) {
    /**
     * Declared outside the constructor, so data-class equality and copy ignore it; 0 lets Room
     * assign the key on insert.
     */
    @PrimaryKey(autoGenerate = true) var id: Int = 0
}
