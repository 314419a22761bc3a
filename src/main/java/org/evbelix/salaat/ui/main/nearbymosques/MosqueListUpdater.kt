/*
 * Replaces the adapter's list with the resource's data and redraws every row; null data throws at
 * the !!.
 */
package org.evbelix.salaat.ui.main.nearbymosques

import org.evbelix.salaat.models.Resource

class MosqueListUpdater(
    private val adapter: NearbyMosquesAdapter
) {

    suspend fun update(resource: Resource<*>) {
        val items = resource.data!! as List<MosqueViewModel>
        adapter._mosques.clear()
        adapter._mosques.addAll(items)
        adapter.notifyDataSetChanged()
    }
}
