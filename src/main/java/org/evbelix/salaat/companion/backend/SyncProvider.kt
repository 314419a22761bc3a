/*
 * Contract for pushing a companion app state out; calls may suspend.
 */
package org.evbelix.salaat.companion.backend

import org.evbelix.salaat.companion.models.CompanionAppState

interface SyncProvider{
    suspend fun syncAppState(state : CompanionAppState)
}
