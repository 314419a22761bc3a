/*
 * Keeps the list of adhans offered to the user: adding, removing and observing them, and finding a
 * stored one by key.
 */
package org.evbelix.salaat.data.media

import kotlinx.coroutines.flow.Flow

/**
 * The adhans the user can choose: those on the device and those that can be downloaded.
 */
interface IAdhanListRepository {
    fun addAdhan(adhan: Adhan)

    fun availableAdhans(): Flow<List<Adhan>>

    fun deleteAdhan(adhan: Adhan)

    /** The adhan on the device whose file has [key], if any. */
    fun getAdhan(key: String): Adhan?
}
