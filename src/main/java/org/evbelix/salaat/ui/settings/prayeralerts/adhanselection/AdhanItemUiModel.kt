package org.evbelix.salaat.ui.settings.prayeralerts.adhanselection

import org.evbelix.salaat.data.media.Adhan
import org.evbelix.salaat.data.media.key

/**
 * UI model for an Adhan item, meant to be displayed in a [RecyclerView] by an
 * [AdhanListAdapter].
 */
data class AdhanItemUiModel(
    val adhan: Adhan,
    val title: String,
    val isSelected: Boolean,
    val isRemovable: Boolean,
    val isDownloadable: Boolean,
    val isBuffering: Boolean
) {
    // We keep a key that represents the Adhan and not the UI model itself. This facilitates the
    // comparison done in the DiffCallBack.
    val key = adhan.key
}
