/*
 * Renders a fixed header for the about settings screen: a centered column with the logo, an
 * optional app version line and a divider underneath. The preference carries no data, so its state
 * lambda always returns the single HeaderState object and Ui never reads the state it is handed.
 */
package org.evbelix.salaat.ui.settings.about

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import org.evbelix.salaat.tools.current
import org.evbelix.salaat.ui.settings.components.Preference
import org.evbelix.salaat.ui.settings.components.PreferenceState
import org.jetbrains.compose.resources.painterResource

import pelvatix.ui.core.generated.resources.full_logo

class HeaderPreference : Preference<HeaderPreference.HeaderState> {
    /**
     * A singleton object is enough because the header has nothing that varies; it exists only to
     * satisfy the PreferenceState bound of Preference.
     */
    object HeaderState : PreferenceState

    override val state: @Composable () -> HeaderState = {
        HeaderState
    }

    @Composable
    override fun Ui(
        state: HeaderState,
        modifier: Modifier,
    ) {
        Column(
            modifier = modifier,
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Center,
        ) {
            Spacer(Modifier.height(24.dp))
            // sizeIn caps width and height at 180 dp without forcing them, so a smaller logo keeps
            // its own size; the null contentDescription makes accessibility services skip the
            // image.
            Image(
                modifier =
                    Modifier.sizeIn(
                        maxWidth = 180.dp,
                        maxHeight = 180.dp,
                    ),
                painter = painterResource(pelvatix.ui.core.generated.resources.Res.drawable.full_logo),
                contentDescription = null,
            )
            // When current.appVersion is null, both the version text and its 16 dp spacer are left
            // out, so the logo is followed directly by the 24 dp bottom spacer.
            current.appVersion?.let { appVersion ->
                Spacer(Modifier.height(16.dp))
                Text(
                    text = appVersion,
                    style = MaterialTheme.typography.subtitle1,
                )
            }
            Spacer(Modifier.height(24.dp))
            Divider()
        }
    }
}
