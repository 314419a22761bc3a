/*
 * Stores each non-null location from a successful task into the holder's shared state, while a
 * null result leaves the previous lastLocation unchanged.
 */
package com.obrazo.sdk.utils.location

import android.location.Location
import com.google.android.gms.tasks.OnSuccessListener

internal class LocationSuccessListener(
    private val holder: LocationProviderHolder,
) :
    OnSuccessListener<Location> {
    override fun onSuccess(location: Location?) {
        location?.let {
            holder.state.lastLocation = it
        }
    }
}
