/*
 * Holds what a volume slider entry shows and does: title, optional summary, enabled flag, current
 * Float level, media type and change callback.
 */
package org.evbelix.salaat.ui.settings.prayernotifications

import org.evbelix.salaat.data.media.IMediaPlayer
import org.evbelix.salaat.ui.settings.components.PreferenceState

/**
 * Being a data class, its equals includes onValueChanged, so two states built with different
 * lambda instances compare unequal even when every other value matches.
 */
data class VolumePreferenceState(
    val title: String,
    val summary: String?,
    val enabled: Boolean,
    val value: Float,
    val mediaType: IMediaPlayer.MediaType,
    val onValueChanged: (Float) -> Unit
) : PreferenceState
