/*
 * Shows a troubleshooting menu built with Compose inside a fragment, where each entry opens a more
 * specific troubleshooting screen. The fragment builds a list of Item values, each pairing a
 * string resource title and an icon with a navigation lambda, and passes the list to
 * TroubleshootingScreen. That screen lays the items out as full-width rows separated by dividers.
 * Tapping a row only invokes that item's action, so all navigation choices stay in the fragment.
 */
package org.evbelix.salaat.ui.troubleshoot

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Notifications
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.fragment.findNavController
import compose.icons.FeatherIcons
import compose.icons.feathericons.Watch
import org.evbelix.salaat.R
import org.evbelix.salaat.ui.BaseFullFragment
import org.evbelix.salaat.ui.BaseViewModel
import org.evbelix.salaat.util.composeView
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import compose.icons.feathericons.ChevronRight
import org.evbelix.salaat.ui.compose.autoMirror
import org.evbelix.salaat.ui.troubleshoot.TroubleshootingFragment.Item

class TroubleshootingFragment : BaseFullFragment<BaseViewModel>() {

    /**
     * One menu row: title is a string resource id resolved when the row is composed, and action
     * runs when the row is tapped.
     */
    data class Item(
        @StringRes val title: Int,
        val icon: ImageVector,
        val action: () -> Unit
    )

    /**
     * As a getter, this constructs a new BaseViewModel on every access rather than holding one
     * instance.
     */
    override val viewModel: BaseViewModel get() {
        return BaseViewModel()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return composeView {
            // Each action is wrapped in remember keyed on this fragment, so the same lambda
            // instance survives recompositions and is rebuilt only if a different fragment
            // instance hosts the composition.
            val items = listOf(
                Item(
                    title = R.string.troubleshoot_notifications_screen_title,
                    icon = Icons.Filled.Notifications,
                    action = remember(this@TroubleshootingFragment) {
                        {
                            // Navigates by action id alone with no arguments, so the destination
                            // receives no data from this screen.
                            findNavController().navigate(
                                ActionOnlyNavDirections(R.id.action_troubleshootingFragment_to_notificationsTroubleshootingFragment)
                            )
                        }
                    }
                ),
                Item(
                    title = R.string.troubleshoot_hos_wear_screen_title,
                    icon = FeatherIcons.Watch,
                    action = remember(this@TroubleshootingFragment) {
                        {
                            findNavController().navigate(
                                ActionOnlyNavDirections(R.id.action_troubleshootingFragment_to_HOSWearTroubleshootingFragment)
                            )
                        }
                    }
                )
            )
            TroubleshootingScreen(items)
        }
    }
}

@Composable
private fun TroubleshootingScreen(items: List<Item>) {
    Scaffold(
        topBar = { org.evbelix.salaat.ui.compose.topBarNavBack(title = R.string.title_troubleshoot, onPopBackStack = {}) }
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(it)
                .padding(vertical = 16.dp, horizontal = 0.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The leading divider plus one after each row frames every entry; with the two items
            // above this draws three dividers, at the top, between the rows and at the bottom.
            Divider()
            items.forEach { item ->
                TroubleshootingSection(item = item)
                Divider()
            }
        }
    }
}
@Composable
private fun TroubleshootingSection(item: Item) {
    // clickable comes before background and padding in the chain, so the whole padded row, not
    // just its text, responds to taps.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable {
                item.action()
            }
            .background(colorResource(id = R.color.steel_gray), RectangleShape)
            .padding(16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Both icons pass a null contentDescription, so the title text is the row's only
        // description.
        Icon(imageVector = item.icon, contentDescription = null, tint = MaterialTheme.colors.primary)
        Spacer(modifier = Modifier.width(8.dp))

        // weight(1f) gives the title all width left after the icons and spacer, which pushes the
        // chevron to the row's trailing edge.
        Text(
            stringResource(item.title),
            modifier = Modifier
                .weight(1f),
        )
        Icon(imageVector = FeatherIcons.ChevronRight, contentDescription = null, modifier = Modifier.autoMirror(), tint = MaterialTheme.colors.primary)
    }
}
