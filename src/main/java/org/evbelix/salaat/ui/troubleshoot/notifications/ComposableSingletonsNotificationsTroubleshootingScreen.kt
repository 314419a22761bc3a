/*
 * Defines two composable lambdas as top-level values, created once and then shared: a toolbar
 * titled from a string resource, and a fixed label for a RowScope slot such as button content.
 */
package org.evbelix.salaat.ui.troubleshoot.notifications

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import org.evbelix.salaat.R
import org.evbelix.salaat.ui.compose.Toolbar

internal val notificationsToolbar: @Composable () -> Unit = {
    Toolbar(stringResource(R.string.troubleshoot_notifications_screen_title))
}

internal val fixItButtonText: @Composable RowScope.() -> Unit = {
    Text("Fix it")
}
