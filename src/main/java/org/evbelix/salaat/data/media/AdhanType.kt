/*
 * Serializable, so it can be written through kotlinx serialization.
 */
package org.evbelix.salaat.data.media

import kotlinx.serialization.Serializable

/**
 * Which adhan a recording is: the Fajr adhan, or the one of the other prayers.
 */
@Serializable
enum class AdhanType {
    Regular,
    Fajr,
}
