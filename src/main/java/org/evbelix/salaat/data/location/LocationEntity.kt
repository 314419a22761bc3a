/*
 * Room row for a named place whose coordinates are stored as integers scaled by 100, converted to
 * the domain Location on read.
 */
package org.evbelix.salaat.data.location

import androidx.room.Entity
import androidx.room.PrimaryKey

import org.evbelix.salaat.models.location.Coordinates
import org.evbelix.salaat.models.location.Location

@Entity(tableName = "location")
class LocationEntity(
    @PrimaryKey val name: String?,
    val latitude: Int?,
    val longitude: Int?,
    val altitude: Int?,
    val countryCode: String?,
) {
    /**
     * Divides by 100.0, so a stored 2139 becomes 21.39. A null name maps to an empty string, while
     * a null in any other field throws through !!.
     */
    fun toLocation(): Location {
        return Location(
            name = name ?: "",
            position = Coordinates(
                latitude = (latitude!! / 100.0),
                longitude = (longitude!! / 100.0)
            ),
            altitude = altitude!!.toDouble(),
            countryCode = countryCode!!
        )
    }
}
