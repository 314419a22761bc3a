/*
 * Lays out the background location wizard page as a centred column holding an icon, a title, a
 * message and two actions whose clicks go straight to the component. Both texts come from the
 * lyricist LocalStrings of the current composition. The icon is a vector built once in code from
 * four filled paths on a 512 by 512 viewport: a map pin with a ring and a centre dot, and two
 * opposing arrows to its lower right.
 */
package org.evbelix.salaat.ui.wizard.backgroundlocation

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import cafe.adriel.lyricist.LocalStrings

@Composable
fun WizardBackgroundLocationPage(
    component: DefaultWizardBackgroundLocationComponent,
    modifier: Modifier,
) {
    // The caller's modifier comes first and the padding is chained after it, so the 16dp inset
    // lies inside any size or background the caller set.
    Column(
        modifier = modifier.padding(16.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // A null contentDescription leaves the icon out of accessibility output; the 80%
        // onBackground tint replaces the paths' black fill, so the icon follows the theme.
        Icon(
            locationUpdatesIcon,
            contentDescription = null,
            tint = MaterialTheme.colors.onBackground.copy(alpha = 0.8f),
        )

        Spacer(Modifier.height(32.dp))
        Text(
            text = LocalStrings.current.wizard.backgroundLocationStrings.title,
            style = MaterialTheme.typography.h6,
            textAlign = TextAlign.Center,
        )

        Spacer(Modifier.height(16.dp))
        // Localized per language by the strings implementation
        val highlightMessage = LocalStrings.current.wizard.backgroundLocationStrings.message
        Text(
            text = highlightMessage,
            style = MaterialTheme.typography.body1,
            textAlign = TextAlign.Center,
        )

        // The 48dp gap is the largest and separates the text from the actions, while the 8dp gap
        // keeps the two buttons grouped.
        Spacer(Modifier.height(48.dp))
        // Passes a method reference, so each press goes straight to the component and nothing is
        // held here; the skip action below is a lower-emphasis TextButton.
        Button(
            onClick = component::onEnableClicked,
        ) {}
        Spacer(Modifier.height(8.dp))
        TextButton(
            onClick = component::onSkipClicked,
        ) {}
    }
}

/**
 * Built on first access and then reused by every composition; the 512-unit viewport is drawn at
 * 84dp, about 6.1 units per dp.
 */
private val locationUpdatesIcon by lazy {
    ImageVector
        .Builder(
            name = "LocationUpdates",
            defaultWidth = 84.dp,
            defaultHeight = 84.dp,
            viewportWidth = 512f,
            viewportHeight = 512f,
        ).apply {
            // Upper arrow: a band 42.667 units thick, between y=256 and y=298.667, curving in from
            // (298.667, 362.667) and ending in a head that points right, with its tip near x=510.
            path(
                fill = SolidColor(Color(0xFF000000)),
                strokeLineWidth = 1f,
                strokeLineMiter = 1f,
            ) {
                moveTo(298.667f, 362.667f)
                curveToRelative(11.797f, 0f, 21.333f, -9.557f, 21.333f, -21.333f)
                curveToRelative(0f, -23.531f, 19.136f, -42.667f, 42.667f, -42.667f)
                horizontalLineToRelative(76.501f)
                lineToRelative(-6.251f, 6.251f)
                curveToRelative(-8.341f, 8.341f, -8.341f, 21.824f, 0f, 30.165f)
                curveToRelative(4.16f, 4.16f, 9.621f, 6.251f, 15.083f, 6.251f)
                curveToRelative(5.461f, 0f, 10.923f, -2.091f, 15.083f, -6.251f)
                lineToRelative(42.645f, -42.645f)
                curveToRelative(1.984f, -1.984f, 3.541f, -4.331f, 4.629f, -6.955f)
                curveToRelative(2.155f, -5.205f, 2.155f, -11.093f, 0f, -16.299f)
                curveToRelative(-1.088f, -2.624f, -2.645f, -4.971f, -4.629f, -6.955f)
                lineToRelative(-42.645f, -42.645f)
                curveToRelative(-8.341f, -8.341f, -21.824f, -8.341f, -30.165f, 0f)
                curveToRelative(-8.341f, 8.341f, -8.341f, 21.824f, 0f, 30.165f)
                lineToRelative(6.251f, 6.251f)
                horizontalLineToRelative(-76.501f)
                curveToRelative(-47.061f, 0f, -85.333f, 38.272f, -85.333f, 85.333f)
                curveTo(277.333f, 353.109f, 286.869f, 362.667f, 298.667f, 362.667f)
                close()
            }

            // Lower arrow: the upper one turned 180 degrees about (394.667, 362.667), so its band
            // runs from y=426.667 to y=469.333 and its head points left.
            path(
                fill = SolidColor(Color(0xFF000000)),
                strokeLineWidth = 1f,
                strokeLineMiter = 1f,
            ) {
                moveTo(490.667f, 362.667f)
                curveToRelative(-11.797f, 0f, -21.333f, 9.557f, -21.333f, 21.333f)
                curveToRelative(0f, 23.531f, -19.136f, 42.667f, -42.667f, 42.667f)
                horizontalLineToRelative(-76.501f)
                lineToRelative(6.251f, -6.251f)
                curveToRelative(8.341f, -8.341f, 8.341f, -21.824f, 0f, -30.165f)
                curveToRelative(-8.341f, -8.341f, -21.824f, -8.341f, -30.165f, 0f)
                lineToRelative(-42.645f, 42.645f)
                curveToRelative(-1.984f, 1.984f, -3.541f, 4.331f, -4.629f, 6.955f)
                curveToRelative(-2.155f, 5.205f, -2.155f, 11.093f, 0f, 16.299f)
                curveToRelative(1.088f, 2.624f, 2.645f, 4.971f, 4.629f, 6.955f)
                lineToRelative(42.645f, 42.645f)
                curveToRelative(4.16f, 4.16f, 9.621f, 6.251f, 15.083f, 6.251f)
                curveToRelative(5.461f, 0f, 10.923f, -2.091f, 15.083f, -6.251f)
                curveToRelative(8.341f, -8.341f, 8.341f, -21.824f, 0f, -30.165f)
                lineToRelative(-6.251f, -6.251f)
                horizontalLineToRelative(76.501f)
                curveTo(473.728f, 469.333f, 512f, 431.061f, 512f, 384f)
                curveTo(512f, 372.224f, 502.464f, 362.667f, 490.667f, 362.667f)
                close()
            }

            // Map pin: a round head of radius 149.333 centred at (149.333, 149.333) that tapers to
            // a tip at (149.333, 512).
            path(
                fill = SolidColor(Color(0xFF000000)),
                strokeLineWidth = 1f,
                strokeLineMiter = 1f,
            ) {
                moveTo(149.333f, 0f)
                curveTo(67.008f, 0f, 0f, 66.987f, 0f, 149.333f)
                curveToRelative(0f, 69.376f, 116.693f, 321.792f, 130.005f, 350.336f)
                curveToRelative(3.499f, 7.509f, 11.029f, 12.331f, 19.307f, 12.331f)
                horizontalLineToRelative(0.021f)
                curveToRelative(8.299f, 0f, 15.808f, -4.8f, 19.328f, -12.309f)
                curveToRelative(13.291f, -28.459f, 130.005f, -280.107f, 130.005f, -350.357f)
                curveTo(298.667f, 66.987f, 231.659f, 0f, 149.333f, 0f)
                close()

                // A circle of radius 64 around the head's centre, traced opposite to the outline,
                // so the default non-zero fill leaves it empty as a ring.
                moveTo(149.333f, 213.333f)
                curveToRelative(-35.285f, 0f, -64f, -28.715f, -64f, -64f)
                curveToRelative(0f, -35.285f, 28.715f, -64f, 64f, -64f)
                curveToRelative(35.285f, 0f, 64f, 28.715f, 64f, 64f)
                curveTo(213.333f, 184.619f, 184.619f, 213.333f, 149.333f, 213.333f)
                close()
            }

            // A dot of radius 21.333 at the same centre, which fills the middle of the ring.
            path(
                fill = SolidColor(Color(0xFF000000)),
                strokeLineWidth = 1f,
                strokeLineMiter = 1f,
            ) {
                moveTo(149.333f, 128f)
                curveTo(137.557f, 128f, 128f, 137.579f, 128f, 149.333f)
                curveToRelative(0f, 11.755f, 9.557f, 21.333f, 21.333f, 21.333f)
                // The first control point mirrors the previous curve's second one, so the join is
                // smooth; starting from (149.333, 170.667), this curve ends at (170.667, 149.333).
                reflectiveCurveToRelative(21.333f, -9.579f, 21.333f, -21.333f)
                curveTo(170.667f, 137.579f, 161.109f, 128f, 149.333f, 128f)
                close()
            }
        }.build()
}
