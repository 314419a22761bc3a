/*
 * Room queries that look up stored locations by a name pattern or pick the single row nearest to a
 * coordinate.
 */
package org.evbelix.salaat.data.location

import androidx.room.Dao
import androidx.room.Query

@Dao
interface LocationDao {

    /**
     * The caller supplies any LIKE wildcards; no match yields an empty list.
     */
    @Query("SELECT * FROM location WHERE name LIKE :name")
    suspend fun queryLocation(name: String): List<LocationEntity>

    // Find nearest location to the provided lat/long
    @Query("SELECT *, ( 3959 * acos( cos( radians(:latitude) ) * cos( radians( latitude ) ) * cos( radians( longitude ) - radians(:longitude) ) + sin( radians(:latitude) ) * sin( radians( latitude ) ) ) ) AS distance FROM location ORDER BY distance LIMIT 1 ")
    suspend fun nearestLocation(latitude: Double, longitude: Double): LocationEntity?
}
