/*
 * Room queries for dhikr rows: every row of one type, or a single 'Today' row chosen from the day
 * of year.
 */
package org.evbelix.salaat.data.text.adhkar

import androidx.room.Dao
import androidx.room.Query

@Dao
interface AdhkarsDao {

    @Query("SELECT * FROM DhikrEntity WHERE type = :type")
    suspend fun getAdhkar(type: String?): List<DhikrEntity>

    @Query("""
        SELECT * FROM DhikrEntity 
        WHERE type = 'Today'
        LIMIT 1 OFFSET (:dayOfYear % (SELECT count(*) FROM DhikrEntity WHERE type = 'Today'))
        """)
    suspend fun getTodaysDhikr(dayOfYear:Int):DhikrEntity?


}
