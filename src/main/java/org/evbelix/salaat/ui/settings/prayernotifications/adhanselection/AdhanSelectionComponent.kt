/*
 * Holds the immutable state an adhan selection screen renders: a query, a loading flag and one
 * flagged row model per adhan.
 */
package org.evbelix.salaat.ui.settings.prayernotifications.adhanselection

import com.google.common.primitives.Longs
import org.evbelix.salaat.data.media.Adhan
import org.evbelix.salaat.ui.base.Component

interface AdhanSelectionComponent : Component {
    data class AdhanItemUiModel(
        val adhan: Adhan,
        val title: String,
        val isSelected: Boolean,
        val isRemovable: Boolean,
        val isDownloadable: Boolean,
        val isBuffering: Boolean
    ) {
        // Key derived from the adhan, computed once at construction
        val key = Longs.getKey(adhan)
    }

    /**
     * As a body property, isConfirmButtonEnabled is outside equals but recomputed on copy; it is
     * true only if some row is selected, so an empty list disables confirm.
     */
    data class UiState(
        val query: String,
        val isLoading: Boolean,
        val adhanList: List<AdhanItemUiModel>
    ) {
        // Property to derive button state easily
        val isConfirmButtonEnabled: Boolean = adhanList.any { it.isSelected }
    }
}
