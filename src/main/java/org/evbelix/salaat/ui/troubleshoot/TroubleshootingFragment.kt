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

class TroubleshootingFragment : BaseFullFragment<BaseViewModel>() {

    data class Item(
        @StringRes val title: Int,
        val icon: ImageVector,
        val action: () -> Unit
    )

    /**
     * A plain BaseViewModel is enough because this screen holds no state of its own and only
     * navigates.
     */
    override fun getViewModel(): BaseViewModel {
        return BaseViewModel()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return composeView {
            // Each entry pairs a title string resource and an icon with the navigation it
            // triggers; the list order is the order passed to TroubleshootingScreen.
            val items = listOf(
                Item(
                    title = R.string.troubleshoot_notifications_screen_title,
                    icon = Icons.Filled.Notifications,
                    action = remember(this@TroubleshootingFragment) {
                        {
                            // The lambda is remembered with the fragment as key, so recomposition
                            // reuses the same instance instead of allocating a new one each pass;
                            // a new fragment gets a fresh lambda.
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
                            // Same remembered pattern as the notifications entry, targeting the
                            // wear troubleshooting destination.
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
