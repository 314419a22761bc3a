/*
 * Draws a troubleshooting screen with one button that asks the view model to run a sync test, and
 * a result area below it that follows the view model's state. The state is collected as Compose
 * state, so each new value redraws the result area. Loading shows a spinner, success shows a green
 * check, failure shows a warning with a message and an optional action, and any other state shows
 * nothing. The screen holds no state of its own; it only reads state and forwards clicks.
 */
package org.evbelix.salaat.ui.troubleshoot.hoswear

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Divider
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
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import org.evbelix.salaat.R

@Composable
fun HOSWearTroubleshootingScreen(
    viewModel: HOSWearTroubleshootingViewModel
) {
    Scaffold(
        topBar = {
            TopAppBar(title = { Text(text = "Troubleshooting") })
        }
    ) { paddingValues ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues)
                .padding(16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = stringResource(R.string.troubleshoot_hos_wear_header),
                style = MaterialTheme.typography.subtitle1,
                textAlign = TextAlign.Center
            )
            Spacer(Modifier.height(16.dp))
            // The method reference makes testSync the click handler, so the button stays enabled
            // in every state and each press calls it again.
            Button(onClick = viewModel::testSync) {
                Text(text = "Test HOSSync")
            }
            Spacer(Modifier.height(8.dp))
            Divider()
            Spacer(Modifier.height(40.dp))
            // collectAsState subscribes while this composable is in composition, and each emitted
            // value re-runs this when block.
            when (val state = viewModel.state.collectAsState().value) {
                // Loading and Success are matched by equality, while Failure is matched by type
                // with is because it carries a message and an action.
                HOSWearTroubleshootingViewModel.State.Loading -> CircularProgressIndicator()
                is HOSWearTroubleshootingViewModel.State.Failure -> FailureState(state)
                HOSWearTroubleshootingViewModel.State.Success -> Icon(
                    imageVector = Icons.Filled.Check,
                    contentDescription = null,
                    tint = Color.Green
                )
                else -> Unit
            }
        }
    }
}

/**
 * The modifier defaults to an empty Modifier, and the caller above passes none, so this column
 * takes its placement from the parent column.
 */
@Composable
private fun FailureState(state: HOSWearTroubleshootingViewModel.State.Failure, modifier: Modifier = Modifier) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Icon(imageVector = Icons.Filled.Warning, contentDescription = null, tint = Color.Yellow)
        Text(text = state.errorMessage)
        // When action is null, no button is drawn; otherwise a tap on the button calls
        // action.callback directly.
        state.action?.let { action ->
            TextButton(onClick = action.callback) {
                Text(text = action.text)
            }
        }
    }
}
