/*
 * Defines a closed set of serializable detail destinations. The data classes carry the screen key
 * or prayer they open, and the objects carry no arguments.
 */
package org.evbelix.salaat.ui.settings

import kotlinx.serialization.Serializable
import org.evbelix.salaat.models.prayertimes.PrayerId

@Serializable
sealed interface DetailConfig {
    @Serializable
    data class Settings(val screenKey: String) : DetailConfig

    @Serializable
    object LocationSelection : DetailConfig

    /**
     * For this class to serialize, PrayerId must itself be serializable.
     */
    @Serializable
    data class AdhanSoundSelection(val prayerId: PrayerId) : DetailConfig

    @Serializable
    object AdhanWallpaperSelection : DetailConfig

    @Serializable
    object Debug : DetailConfig

    @Serializable
    object HosWearTroubleshooting : DetailConfig

    @Serializable
    object NotificationsTroubleshooting : DetailConfig
}
