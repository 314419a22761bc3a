/*
 * Converts remembrance types to and from their enum names for Room.
 */
package org.evbelix.salaat.data.text.adhkar

import androidx.room.TypeConverter

/**
 * Lets Room keep a [RemembranceType] as its name, the text the adhkar table holds.
 */
class RemembranceTypeConverter {
    /**
     * valueOf throws IllegalArgumentException for text that matches no constant name exactly, case
     * included.
     */
    @TypeConverter
    fun toType(value: String): RemembranceType = RemembranceType.valueOf(value)

    @TypeConverter
    fun fromType(type: RemembranceType): String = type.name
}
