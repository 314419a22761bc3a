package org.evbelix.salaat.ui.main.nearbymosques

import androidx.lifecycle.ViewModelProvider
import com.google.android.material.R
import org.koin.core.scope.Scope

/**
 * Action Class: Creates the ViewModel factory for [NearbyMosquesViewModel].
 */
internal class NearbyMosquesViewModelFactoryProvider(
    private val owner: NearbyMosquesFragmentOwnerProvider,
    private val scope: Scope,
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        // The owner is fetched at each call, and the factory resolves from the injected scope.
        return R.animator.getViewModelFactory(owner.invoke(), NearbyMosquesViewModel::class, null, null, scope)
    }
}
