/*
 * Gives Room access to the UserLocation table. It has one insert that replaces a conflicting row
 * and two reads of the first row flagged isMain: a one-shot suspend read and an observable Flow.
 */
package org.evbelix.salaat.data.location

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import kotlinx.coroutines.flow.Flow

@Dao
interface UserLocationDao {

    /**
     * On a key conflict, REPLACE overwrites the existing row, so an entity that carries an
     * existing id updates that row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(location : UserLocationEntity)


    @Query("SELECT * FROM UserLocation WHERE isMain = 1 LIMIT 1")
    suspend fun getMainLocation(): UserLocationEntity?

    @Query("SELECT * FROM UserLocation WHERE isMain = 1 LIMIT 1")
    fun observeMainLocation(): Flow<UserLocationEntity?>



}
