package org.evbelix.salaat.ui.main.text.hadith

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import org.koin.androidx.viewmodel.getViewModelFactory
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Builds a Koin factory for HadithViewModel, resolving the owner at call time and handing the
 * parameters producer over uncalled for Koin to use.
 */
internal class HadithViewModelFactoryProvider(
    private val owner: () -> ViewModelStoreOwner,
    private val parameters: () -> ParametersHolder,
    private val scope: Scope
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory =
        getViewModelFactory(
            owner = owner(),
            clazz = HadithViewModel::class,
            parameters = parameters,
            scope = scope
        )
}
