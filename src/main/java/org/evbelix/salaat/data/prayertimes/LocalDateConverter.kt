/*
 * Room converters that store LocalTime as ISO local time text, such as 05:42 or 05:42:10, and
 * parse it back; null stays null.
 */
package org.evbelix.salaat.data.prayertimes

import androidx.room.TypeConverter
import org.threeten.bp.LocalTime
import org.threeten.bp.format.DateTimeFormatter

object LocalDateConverter {
    @TypeConverter
    fun fromLocalTime(value: LocalTime?) = value?.format(DateTimeFormatter.ISO_LOCAL_TIME)

    @TypeConverter
    fun fromString(value: String?) = value?.let { LocalTime.parse(value, DateTimeFormatter.ISO_LOCAL_TIME) }
}
