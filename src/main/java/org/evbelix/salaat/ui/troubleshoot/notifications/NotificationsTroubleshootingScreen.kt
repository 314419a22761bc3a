/*
 * Renders the notification troubleshooting screen with Jetpack Compose. The overload taking the
 * view model collects its viewState flow and draws nothing while the collected value is null, then
 * passes each non-null state to the overload taking a ViewState. That overload builds one
 * scrolling column with a mandatory section and a recommended section, both filtered from the same
 * list of points. Each point becomes a card with a status icon, a title, an optional subtitle and,
 * while the point is not applied, a button that calls that point's attemptFixing callback.
 */
package org.evbelix.salaat.ui.troubleshoot.notifications

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Card
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Warning
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import org.evbelix.salaat.R

@Composable
fun NotificationsTroubleshootingScreen(
    viewModel: NotificationsTroubleshootingViewModel
) {
    // Starting from null means the first composition has no state to show, so the screen stays
    // empty until the flow delivers a value.
    val uiStateFlow by viewModel.viewState.collectAsState(initial = null)
    // Copying the delegated property into a plain local lets the null check smart-cast it to a
    // non-null ViewState for the call below.
    val uiState = uiStateFlow
    if (uiState != null) {
        NotificationsTroubleshootingScreen(
            viewState = uiState
        )
    }
}

@Composable
private fun TroubleshootingPointCard(
    state: NotificationsTroubleshootingViewModel.TroubleshootingPointState
) {
    Card {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            horizontalArrangement = Arrangement.spacedBy(16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {

            // The pair is used as the receiver so that first is the icon and second its tint.
            // Applied is checked before importance: an applied mandatory point gets a green check,
            // an unapplied mandatory point a yellow warning, and any other unapplied point a light
            // gray line drawable.
            with(
                if (state.isApplied) {
                    Icons.Default.Check to Color.Green
                } else if (state.importance == TroubleshootingPointImportance.Mandatory) {
                    Icons.Default.Warning to Color.Yellow
                } else {
                    ImageVector.vectorResource(id = R.drawable.ic_line) to Color.LightGray
                }) {
                Icon(
                    imageVector = first,
                    tint = second,
                    contentDescription = null
                )
            }
            // Weight 1f gives the text column all the width the icon and button leave, which keeps
            // the button at the row's end.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(16.dp)
            ) {
                Text(
                    text = stringResource(id = state.title),
                    style = MaterialTheme.typography.subtitle1,
                    fontWeight = FontWeight.Bold,
                )
                // A null subtitle draws no second line, so the card shows only the title.
                state.subtitle?.let {
                    Text(
                        text = stringResource(id = it),
                        style = MaterialTheme.typography.subtitle2
                    )
                }
            }

            // Points that are already applied show no button, so attemptFixing can only be
            // triggered from points that still need a change.
            if (!state.isApplied) {
                TextButton(
                    onClick = state.attemptFixing
                ) {
                    Text(text = stringResource(id = R.string.troubleshoot_adjust_settings))
                }
            }

        }
    }
}

@Composable
fun NotificationsTroubleshootingScreen(
    viewState: NotificationsTroubleshootingViewModel.ViewState,
) {
    Scaffold(topBar = {
        TopAppBar(
            title = {
                Text(text = stringResource(id = R.string.troubleshooting_header_title))
            },
        )
    }) {
        // The Scaffold's inner padding comes first so content clears the top bar. The 16dp padding
        // sits before verticalScroll, so it stays fixed around the scrolling content.
        Column(
            modifier = Modifier
                .padding(it)
                .fillMaxSize()
                .padding(16.dp)
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {

            Text(
                text = stringResource(id = R.string.troubleshooting_mandatory_points_header),
                style = MaterialTheme.typography.subtitle1,
                fontWeight = FontWeight.Bold
            )

            Text(
                text = stringResource(id = R.string.troubleshooting_mandatory_points_hint),
                style = MaterialTheme.typography.caption
            )

            // Filtering keeps list order, so mandatory cards appear in the same order as in
            // troubleshootingPointsState.
            viewState.troubleshootingPointsState.filter { it.importance == TroubleshootingPointImportance.Mandatory }
                .forEach {
                    TroubleshootingPointCard(it)
                }

            Text(
                text = stringResource(id = R.string.troubleshooting_recommended_points_header),
                style = MaterialTheme.typography.subtitle1,
                fontWeight = FontWeight.Bold
            )
            Text(
                text = stringResource(id = R.string.troubleshooting_recommended_points_hint),
                style = MaterialTheme.typography.caption
            )

            // Only points marked Recommended land here, so a point is drawn in at most one of the
            // two sections.
            viewState.troubleshootingPointsState.filter { it.importance == TroubleshootingPointImportance.Recommended }
                .forEach {
                    TroubleshootingPointCard(it)
                }
        }
    }
}
