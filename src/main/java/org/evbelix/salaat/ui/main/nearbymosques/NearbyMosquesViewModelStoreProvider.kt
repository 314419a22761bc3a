package org.evbelix.salaat.ui.main.nearbymosques

import androidx.lifecycle.ViewModelStore

/**
 * Action Class: Provides the ViewModelStore of the owner.
 */
internal class NearbyMosquesViewModelStoreProvider(
    private val ownerProducer: NearbyMosquesFragmentOwnerProvider,
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        // The ViewModel shares the store, and so the lifetime, of the fragment the owner provider
        // returns.
        return ownerProducer.invoke().viewModelStore
    }
}
