/*
 * Forwards one companion app state to the Wear OS provider, then to the Huawei wear provider.
 */
package org.evbelix.salaat.companion.backend

import org.evbelix.salaat.companion.backend.huaweiwear.HOSWearSyncProvider
import org.evbelix.salaat.companion.backend.wearos.AndroidWearSyncProvider
import org.evbelix.salaat.companion.models.CompanionAppState

class AndroidSyncProvider(
    private val wearOSSyncProvider: AndroidWearSyncProvider,
    private val huaweiWearSyncProvider: HOSWearSyncProvider
) : SyncProvider{
    override suspend fun syncAppState(state: CompanionAppState) {
        // The calls run in order, so if this one throws, the Huawei sync below never runs.
        wearOSSyncProvider.syncAppState(state)
        huaweiWearSyncProvider.syncAppState(state)
    }
}
