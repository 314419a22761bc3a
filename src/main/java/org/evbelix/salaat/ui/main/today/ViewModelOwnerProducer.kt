/*
 * Supplies the wrapped fragment as the ViewModelStoreOwner, scoping ViewModels to that fragment.
 */
package org.evbelix.salaat.ui.main.today

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner

class ViewModelOwnerProducer(private val fragment: Fragment) : Function0<ViewModelStoreOwner> {
    override fun invoke(): ViewModelStoreOwner {
        return fragment
    }
}
