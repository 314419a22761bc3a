/*
 * Merges locally stored adhans with the online list into one flow, hiding online entries whose id
 * matches a downloaded local copy. Adding, deleting and looking up adhans go only to the local
 * store.
 */
package org.evbelix.salaat.data.media

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged

class AdhanListRepository(
    private val localAdhansStore: LocalAdhansStore,
    private val onlineAdhansStore: OnlineAdhansStore,
) : IAdhanListRepository {

    override fun addAdhan(adhan: Adhan) {
        localAdhansStore.addAdhan(adhan)
    }

    override fun availableAdhans(): Flow<List<Adhan>> {
        // Emits nothing until both sources have emitted once, then recomputes whenever either
        // changes. Repeated identical online lists are dropped first. Every online adhan must have
        // a Downloadable file type, or the cast in the filter throws.
        return combine(
            localAdhansStore.availableAdhans(),
            onlineAdhansStore.getOnlineAdhans().distinctUntilChanged()
        ) { localAdhans, onlineAdhans ->
            val downloaded = localAdhans.filter { it.fileType is FileType.Downloaded }
            // Skip online adhans that already have a downloaded local copy
            val filteredOnline = onlineAdhans.filter { onlineOnlineAdhan ->
                downloaded.any {
                    (it.fileType as FileType.Downloaded).id == (onlineOnlineAdhan.fileType as FileType.Downloadable).id
                }.not()
            }
            // Online entries come first, then every local one. For example, online ids 1 and 2
            // with a local downloaded id 2 yield online 1 followed by all local adhans.
            filteredOnline + localAdhans
        }
    }

    override fun deleteAdhan(adhan: Adhan) {
        localAdhansStore.deleteAdhan(adhan)
    }

    /**
     * Only the local store is queried, so an online-only adhan returns null.
     */
    override fun getAdhan(key: String): Adhan? {
        return localAdhansStore.getAdhan(key)
    }
}
