/*
 * Declares access to remotely configured values: refresh and forceRefresh load them,
 * observeChanges emits untyped updates, and typed getters and properties read single keys or
 * derived settings such as a picture URL per day of year and prayer.
 */
package org.evbelix.salaat.data

import kotlinx.coroutines.flow.Flow
import org.evbelix.salaat.models.prayertimes.PrayerId

interface IRemoteConfigProvider {
    suspend fun refresh(fetchOnline: Boolean = true): Boolean

    /** Fetches from the server now, whatever the minimum fetch interval. */
    suspend fun forceRefresh()

    fun observeChanges(): Flow<*>

    fun getBoolean(key: String): Boolean

    fun getString(key: String): String

    fun getDouble(key: String): Double

    fun getLong(key: String): Long

    fun getTodaysPictureUrl(
        dayOfYear: Int,
        prayerId: PrayerId,
    ): String

    val olderUsableVersion: String

    val overrideTimeZoneForMA: Boolean
    val isDSTForMA: Boolean
    val locationUpdateMinDistance: Int
}
