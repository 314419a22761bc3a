package org.evbelix.salaat.ui.main.nearbymosques

import org.evbelix.salaat.databinding.FragmentNearbyMosquesBinding

/**
 * Action Class: Attaches the adapter to the RecyclerView.
 * The emitted value is ignored; every emission re-attaches the adapter.
 */
internal class NearbyMosquesAdapterAttacher(
    private val binding: FragmentNearbyMosquesBinding,
    private val nearbyMosquesAdapter: NearbyMosquesAdapter,
) {
    /**
     * The argument is never read, so every call sets the same adapter instance again, whatever
     * value is passed.
     */
    operator fun invoke(isInitialized: Boolean) {
        binding.mosquesRecyclerview.adapter = nearbyMosquesAdapter
    }
}
