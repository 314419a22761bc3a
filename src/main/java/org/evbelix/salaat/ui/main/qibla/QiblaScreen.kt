/*
 * Draws the qibla finder screen in Compose. The state-switching QiblaScreen shows an exit dialog
 * when the compass is unsupported and otherwise hands off to the Supported overload. That overload
 * eases the heading and qibla angle toward their latest values with soft springs. It lays the
 * Header and Compass out in a column or a row depending on window orientation, with a Kaaba
 * picture below. A calibration hint appears while accuracy is NOT_ACCURATE, until the user
 * dismisses it.
 */
package org.evbelix.salaat.ui.main.qibla

import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.compositeOver
import androidx.compose.ui.unit.dp

import cafe.adriel.lyricist.LocalStrings

import org.evbelix.salaat.data.ICompass
import org.evbelix.salaat.tools.Platform
import org.evbelix.salaat.tools.current
import org.evbelix.salaat.ui.components.AlertDialog
import org.evbelix.salaat.ui.utils.LocalWindowSizeInfo
import org.jetbrains.compose.resources.painterResource

import pelvatix.mpp_common.generated.resources.Res
import pelvatix.mpp_common.generated.resources.compass_outer

import kotlin.math.min

/**
 * Stacks a dial rotated by azimuth and an arrow rotated by qibla, both in degrees, over a small
 * centred icon. The dial and the arrow share the same size fraction, so they stay concentric.
 */
@Composable
fun Compass(
    azimuth: Float,
    qibla: Float,
    modifier: Modifier = Modifier,
) {
    Box(
        modifier = modifier,
        contentAlignment = Alignment.Center
    ) {
        Image(
            painter = painterResource(Res.drawable.compass_outer),
            contentDescription = null,
            modifier = Modifier
                .fillMaxSize(0.89f)
                .rotate(azimuth)
        )
        Image(
            imageVector = CompassArrow,
            contentDescription = null,
            modifier = Modifier
                .fillMaxSize(0.89f)
                .rotate(qibla)
        )
        Icon(
            Qibla,
            null,
            modifier = Modifier.fillMaxSize(.06f),
            tint = MaterialTheme.colors.primary
        )
    }
}

@Composable
fun QiblaScreen(
    state: DefaultQiblaComponent.UiState,
    modifier: Modifier = Modifier,
) {
    when (state) {
        is DefaultQiblaComponent.UiState.NotSupported -> {
            // The confirm button and an outside dismissal both end in state.onConfirm, so every
            // way out of this dialog behaves the same.
            AlertDialog(
                confirmButton = {
                    TextButton(onClick = { state.onConfirm() }) { Text("Exit", color = Color.Red) }
                },
                onDismissRequest = state.onConfirm,
                text = { Text(LocalStrings.current.compassNotSupportedTitle) },
            )
        }

        is DefaultQiblaComponent.UiState.Supported -> QiblaScreen(state, modifier)
    }

}

@Composable
fun QiblaScreen(
    state: DefaultQiblaComponent.UiState.Supported,
    modifier: Modifier = Modifier,
) {

    // animateFloatAsState moves each value from its last shown angle toward the new target, so raw
    // sensor jumps come out as smooth needle motion.
    val rotationAzimuth by animateFloatAsState(state.azimuth.toFloat(),
        spring(stiffness = Spring.StiffnessLow)
    )
    val rotationQibla by animateFloatAsState(state.qiblaAngle.toFloat(),
        spring(stiffness = Spring.StiffnessLow)
    )

    val localWindowSize = LocalWindowSizeInfo.current

    Box(
        modifier
            .fillMaxSize()
            .padding(start = 16.dp, top = 16.dp, end = 16.dp),
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            Modifier,
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Top
        ) {
            // In portrait the Header keeps its natural height and the Compass takes the rest. In
            // landscape the two split the row width equally.
            if (!localWindowSize.isLandscape) {
                Column(
                    Modifier.fillMaxWidth().weight(1f),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    Header(state)
                    Compass(rotationAzimuth, rotationQibla, Modifier.weight(1f))
                }
            } else {
                Row(
                    Modifier.fillMaxWidth().weight(1f),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Header(state, Modifier.weight(1f))
                    Compass(rotationAzimuth, rotationQibla, Modifier.weight(1f))

                }
            }
            // The height is capped at 155dp or a third of the window height, whichever is smaller,
            // using integer division. For example, a height of 600 gives 200, so 155dp is used; a
            // height of 300 gives 100dp.
            Image(KaabaIllustration, null, modifier = Modifier.height(min(155, localWindowSize.height / 3).dp))
        }

        // Drawn after the Column, so it overlays the content, pinned to the bottom centre.
        if (state.locationUiState != null) {
            LocationStateDialog(
                state.locationUiState,
                modifier = Modifier.align(Alignment.BottomCenter).padding(bottom = 16.dp)
            )
        }
    }

    // Set once the user dismissed the calibration hint, so it is not shown again
    var showCalibration by rememberSaveable { mutableStateOf(false) }
    if (!showCalibration && state.accuracy == ICompass.Accuracy.NOT_ACCURATE) {
        Platform.current
        CalibrationDialog(onDismiss = { showCalibration = true })
    }
}

@Composable
fun CalibrationDialog(onDismiss: () -> Unit, modifier: Modifier = Modifier) {

    // Only onDismissRequest calls onDismiss. The confirm slot holds plain text with no click
    // handler.
    AlertDialog(
        confirmButton = { Text("Calibrate") },
        onDismissRequest = { onDismiss() },
        modifier = modifier,
        title = { Text("Compass calibration") },
        text = { Text("Wave the device in the air in a figure-eight motion to calibrate the compass") },
    )
}

@Composable
fun Header(
    state: DefaultQiblaComponent.UiState.Supported,
    modifier: Modifier = Modifier,
) {
    Column(modifier = modifier, horizontalAlignment = Alignment.CenterHorizontally) {
        Text(state.locationName, style = MaterialTheme.typography.h6)
        Spacer(Modifier.height(8.dp))
        Row(verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // The when works as an expression without an else branch, so these three branches
            // cover every Accuracy value.
            val color = when (state.accuracy) {
                ICompass.Accuracy.NOT_ACCURATE -> Color.Red
                ICompass.Accuracy.HIGH -> Color.Green
                ICompass.Accuracy.MEDIUM -> Color.Yellow
            }
            // A 10dp dot coloured by accuracy, shown next to the localized accuracy label.
            Canvas(Modifier.size(10.dp)) {
                drawCircle(color)
            }
            // The label text comes from the current Lyricist string set, so it follows the active
            // locale.
            val accuracySuffix = LocalStrings.current.qiblaScreen.accuracy(state.accuracy)
            Text(accuracySuffix, style = MaterialTheme.typography.subtitle1)
        }
    }
}

@Composable
fun LocationStateDialog(
    state: DefaultQiblaComponent.LocationUiState,
    modifier: Modifier = Modifier,
) {
    Surface(
        modifier,
        shape = MaterialTheme.shapes.small,
        color = MaterialTheme.colors.onSurface.copy(alpha = .8f).compositeOver(MaterialTheme.colors.surface)
    ) {

    }
}
