/*
 * Holds a composable lambda that draws the shared Toolbar, titled from the troubleshooting
 * screen's string resource.
 */
package org.evbelix.salaat.ui.troubleshoot

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import org.evbelix.salaat.R
import org.evbelix.salaat.ui.compose.Toolbar

val troubleshootingToolbar: @Composable () -> Unit = { Toolbar(stringResource(R.string.troubleshooting_fragment_title)) }
