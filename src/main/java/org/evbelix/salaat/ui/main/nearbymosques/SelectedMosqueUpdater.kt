/*
 * Moves the adapter's selection to the given mosque and redraws the old and new rows; null, or a
 * model not in the list, gives -1.
 */
package org.evbelix.salaat.ui.main.nearbymosques

class SelectedMosqueUpdater(
    private val adapter: NearbyMosquesAdapter
) {

    suspend fun update(model: MosqueViewModel?) {
        val prevSelectedIndex = adapter.selectedIndex
        adapter.selectedIndex =
            if (model == null) -1 else adapter._mosques.indexOf(model)
        adapter.notifyItemRangeChanged(prevSelectedIndex, 1)
        adapter.notifyItemRangeChanged(adapter.selectedIndex, 1)
    }
}
