/*
 * Backs a menu screen with a fixed list of entries. Each entry pairs a title string, an icon and
 * an action, and each action emits Unit into its own shared flow. The screen shows the list and
 * calls an entry's action when it is tapped. It also collects the public flows to navigate.
 */
package org.evbelix.salaat.ui.main.more

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Settings
import androidx.compose.ui.graphics.vector.ImageVector
import kotlinx.coroutines.flow.asSharedFlow
import org.evbelix.salaat.R
import org.evbelix.salaat.ui.BaseViewModel
import org.evbelix.salaat.util.UIEventSharedFlow

class MoreViewModel : BaseViewModel() {

    private val _navigateToHadith = UIEventSharedFlow<Unit>()
    /**
     * Each private flow is exposed as a read-only SharedFlow, so collectors can observe events but
     * not emit them.
     */
    val navigateToHadith = _navigateToHadith.asSharedFlow()

    private val _navigateToAdhkar = UIEventSharedFlow<Unit>()
    val navigateToAdhkar = _navigateToAdhkar.asSharedFlow()

    private val _navigateToCalendar = UIEventSharedFlow<Unit>()
    val navigateToCalendar = _navigateToCalendar.asSharedFlow()

    private val _navigateToSettings = UIEventSharedFlow<Unit>()
    val navigateToSettings = _navigateToSettings.asSharedFlow()

    private val _navigateToTroubleshooting = UIEventSharedFlow<Unit>()
    val navigateToTroubleshooting = _navigateToTroubleshooting.asSharedFlow()

    /**
     * Built once when the view model is created, in this order. Each action lambda calls the
     * non-suspending tryEmit on its flow, so a plain click handler can invoke it directly.
     */
    val buttons: List<MoreItem> = listOf(
        MoreItem(
            title = R.string.hadith_fragment_title,
            icon = MoreIcon.ResourceIcon(R.drawable.ic_hadith),
            action = { _navigateToHadith.tryEmit(Unit) }
        ),
        MoreItem(
            title = R.string.adhkar_fragment_title,
            icon = MoreIcon.ResourceIcon(R.drawable.ic_tasbih),
            action = { _navigateToAdhkar.tryEmit(Unit) }
        ),
        MoreItem(
            title = R.string.calendar_fragment_title,
            icon = MoreIcon.ResourceIcon(R.drawable.ic_calendar),
            action = { _navigateToCalendar.tryEmit(Unit) }
        ),
        MoreItem(
            title = R.string.settings_fragment_title,
            icon = MoreIcon.ComposeIcon(Icons.Filled.Settings),
            action = { _navigateToSettings.tryEmit(Unit) }
        ),
        MoreItem(
            title = R.string.troubleshooting_fragment_title,
            icon = MoreIcon.ResourceIcon(R.drawable.ic_troubleshoot),
            action = { _navigateToTroubleshooting.tryEmit(Unit) }
        )
    )

    /**
     * The title is a string resource id, not text, and is resolved by whoever renders the item.
     */
    data class MoreItem(
        @StringRes val title: Int,
        val icon: MoreIcon,
        val action: () -> Unit
    )

    /**
     * Sealed, so a `when` over the icon must handle both a drawable resource id and a Compose
     * ImageVector.
     */
    sealed interface MoreIcon {
        data class ResourceIcon(@DrawableRes val id: Int) : MoreIcon
        data class ComposeIcon(val icon: ImageVector) : MoreIcon
    }
}
