package org.evbelix.salaat.ui.main.nearbymosques

import androidx.fragment.app.Fragment

/**
 * Action Class: Provides the fragment as the ViewModelStoreOwner.
 */
internal class NearbyMosquesFragmentOwnerProvider(
    private val fragment: Fragment,
) : () -> Fragment {
    override fun invoke(): Fragment {
        // Always returns the same fragment instance given at construction.
        return fragment
    }
}
