package org.evbelix.salaat.ui.main.nearbymosques

import androidx.lifecycle.ViewModelProvider
import org.koin.androidx.viewmodel.factory.KoinViewModelFactory
import org.koin.core.scope.Scope

/**
 * Action Class: Creates the ViewModel factory for [NearbyMosquesViewModel].
 */
internal class NearbyMosquesViewModelFactoryProvider(
    private val owner: NearbyMosquesFragmentOwnerProvider,
    private val scope: Scope,
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        // Koin 3.5 builds the factory from the class and scope alone; the owner is not read.
        return KoinViewModelFactory(NearbyMosquesViewModel::class, scope, null, null)
    }
}
