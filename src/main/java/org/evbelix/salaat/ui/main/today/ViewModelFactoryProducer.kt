package org.evbelix.salaat.ui.main.today

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

import org.koin.androidx.viewmodel.factory.KoinViewModelFactory
import org.koin.core.scope.Scope

/**
 * Builds the TodayViewModel factory from the given Koin scope, using the owner supplied by the
 * producer.
 */
class ViewModelFactoryProducer(
    producer: ViewModelOwnerProducer,
    private val scope: Scope,
) : Function0<ViewModelProvider.Factory> {
    private val owner: () -> ViewModelStoreOwner = producer

    override fun invoke(): ViewModelProvider.Factory {
        // Koin 3.5 builds the factory from the class and scope alone; the owner is not read.
        return KoinViewModelFactory(TodayViewModel::class, scope, null, null)
    }
}
