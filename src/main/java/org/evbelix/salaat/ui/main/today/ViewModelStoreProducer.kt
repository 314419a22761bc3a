/*
 * On each call, asks the owner producer for its owner and returns that owner's ViewModelStore,
 * here the fragment's store.
 */
package org.evbelix.salaat.ui.main.today

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreProducer(producer: ViewModelOwnerProducer) :
    Function0<ViewModelStore> {
    private val ownerProducer: () -> ViewModelStoreOwner = producer

    override fun invoke(): ViewModelStore {
        return ownerProducer().viewModelStore
    }
}
