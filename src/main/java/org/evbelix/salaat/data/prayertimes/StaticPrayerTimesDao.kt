/*
 * Access to prayer_times_static: count the rows, look up one day, or replace the whole table.
 */
package org.evbelix.salaat.data.prayertimes

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Transaction

@Dao
interface StaticPrayerTimesDao {

    @Query("SELECT COUNT(*) FROM prayer_times_static")
    suspend fun count(): Int

    /**
     * Deletes and then inserts within one transaction, so a failed insert rolls back the delete.
     */
    @Transaction
    suspend fun updateData(times: List<StaticDayPrayersEntity>) {
        deleteAllTimes()
        insertTimes(times)
    }

    @Query("DELETE FROM prayer_times_static")
    suspend fun deleteAllTimes(): Int

    /**
     * Returns null when no row has that day.
     */
    @Query("SELECT * FROM prayer_times_static WHERE dayOfYear = :dayOfYear")
    suspend fun getTimes(dayOfYear: Int): StaticDayPrayersEntity?

    @Insert
    suspend fun insertTimes(times: List<StaticDayPrayersEntity>)

}
