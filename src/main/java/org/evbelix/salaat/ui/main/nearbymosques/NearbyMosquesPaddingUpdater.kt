package org.evbelix.salaat.ui.main.nearbymosques

import androidx.core.view.WindowInsetsCompat
import org.evbelix.salaat.util.dpToPx

/**
 * Action Class: Applies the top window inset plus a 16dp margin as top padding
 * to whichever map (GMS or HMS) is available.
 */
internal class NearbyMosquesPaddingUpdater(
    private val fragment: NearbyMosquesFragment,
) {
    operator fun invoke(insets: WindowInsetsCompat) {
        val wrapper = fragment.mapFragmentWrapper
        // For example, 16dp at density 2.0 is 32px; with a 48px top inset this gives 80px.
        val paddingTop = dpToPx(16, fragment.requireContext()) + insets.systemWindowInsetTop

        // Only the map that exists gets padding; if both are null, nothing changes. Left, right
        // and bottom padding are always set to 0.
        wrapper.gmsMap?.setPadding(0, paddingTop, 0, 0)
        wrapper.hmsMap?.setPadding(0, paddingTop, 0, 0)
    }
}
