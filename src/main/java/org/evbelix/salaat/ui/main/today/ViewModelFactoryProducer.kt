package org.evbelix.salaat.ui.main.today

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

import com.google.android.material.R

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
        // The owner is read only when the factory is requested, not at construction time.
        return R.animator.getViewModelFactory(owner(), TodayViewModel::class, null, null, scope)
    }
}
