/*
 * Draws the header at the top of the about settings: a centred column with the app logo capped at
 * 180dp, the app version when one is known, and a closing divider. HeaderState is a singleton with
 * no data, so the state getter always yields the same instance and Ui draws the same content
 * whatever state it receives.
 */
package org.evbelix.salaat.ui.main.settings.about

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

import dev.icerock.moko.resources.compose.painterResource

import org.evbelix.salaat.MR
import org.evbelix.salaat.tools.getCurrent
import org.evbelix.salaat.ui.main.settings.components.Preference
import org.evbelix.salaat.ui.main.settings.components.PreferenceState

class HeaderPreference : Preference<HeaderPreference.HeaderState> {
    override val key = "header"
    object HeaderState : PreferenceState

    @Composable
    override fun Ui(state: HeaderState, modifier: Modifier) {
        Column(modifier, verticalArrangement = Arrangement.Center, horizontalAlignment = Alignment.CenterHorizontally) {
            Spacer(Modifier.height(24.dp))
            Image(
                painter = painterResource(MR.images.full_logo),
                contentDescription = null,
                modifier = Modifier.sizeIn(maxWidth = 180.dp, maxHeight = 180.dp)
            )
            // When appVersion is null, both the version text and its 16dp spacer are left out,
            // leaving the logo 24dp above the divider.
            getCurrent().appVersion?.let {
                Spacer(Modifier.height(16.dp))
                Text(it, style = MaterialTheme.typography.subtitle1)
            }
            Spacer(Modifier.height(24.dp))
            Divider()
        }
    }

    override val state: @Composable () -> HeaderState
        get() = { HeaderState }
}
