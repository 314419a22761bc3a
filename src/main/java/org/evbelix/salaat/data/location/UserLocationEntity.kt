package org.evbelix.salaat.data.location

import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.PrimaryKey
import org.evbelix.salaat.models.location.Coordinates

@Entity(tableName = "UserLocation")
class UserLocationEntity(
    val name: String,
    @Embedded val position: Coordinates,
    val altitude: Double,
    val countryCode: String,
    val localizedName: String,
    val localizedCountry: String,
    val zoneId: String,
    var isMain: Boolean = false,
) {
    /**
     * An id of 0 marks an entity that has not been stored yet. The insert then turns 0 into NULL
     * so SQLite assigns the id, but the new id is not written back to this object.
     */
    @PrimaryKey(autoGenerate = true)
    var id: Int = 0
}
