/*
 * Supplies four composable icon lambdas for the calendar screens, each showing a Material Icon
 * whose content description is chosen from the runtime type of the current Lyricist calendarScreen
 * strings. Two of them build ImageVectors from path data on their first call and keep them in
 * _swap and _monthlyTimes, so later compositions skip the builder, while the other two use stock
 * chevron icons. Those two cached vectors are the only state the object touches, and
 * ComposableSingletons wraps each lambda as a keyed composable lambda.
 */
package org.evbelix.salaat.ui.calendar

import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ChevronLeft
import androidx.compose.material.icons.filled.ChevronRight
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp

import cafe.adriel.lyricist.LocalStrings

import org.evbelix.salaat.i18n.CalendarScreenStringsAr
import org.evbelix.salaat.i18n.CalendarScreenStringsEn
import org.evbelix.salaat.i18n.CalendarScreenStringsEs

/**
 * Each property is a lambda value initialised once along with the object, so every use shares the
 * same instance.
 */
object CalendarScreenLambda {
    /**
     * Draws the Swap vector with the theme primary colour as tint, and because Icon applies the
     * tint as a colour filter it replaces the fill colour set in the paths. The default size
     * equals the viewport, so one path unit is one dp and the icon is 15 by 20 dp. The description
     * is picked by is checks on LocalStrings.current.calendarScreen: English, Spanish and Arabic
     * types get their own text, and any other type falls through to the French string.
     */
    val instance0: @Composable () -> Unit = {
        // The vector is built on first use and cached for later calls
        val _swapValue = _swap ?: ImageVector.Builder(
            name = "Swap",
            defaultWidth = 15f.dp,
            defaultHeight = 20f.dp,
            viewportWidth = 15f,
            viewportHeight = 20f,
            autoMirror = false
        ).apply {
            // First arrow shape, in absolute viewport units, spans x 0 to 8.33 and y 0 to 13.33
            // with its point at (4.1667, 0); close joins the last point back to the start at
            // (7.0834, 5).
            path(
                fill = SolidColor(value = Color(0xFFCB9C3B)),
                strokeAlpha = 1f,
                strokeLineMiter = 4f
            ) {
                moveTo(7.0834f, 5f)
                horizontalLineTo(7.9167f)
                curveTo(8.081f, 5f, 8.2304f, 4.9032f, 8.2971f, 4.7526f)
                curveTo(8.3643f, 4.6021f, 8.3378f, 4.4263f, 8.2263f, 4.3042f)
                lineTo(4.4763f, 0.1375f)
                curveTo(4.3974f, 0.0505f, 4.2847f, 0f, 4.1667f, 0f)
                curveTo(4.0487f, 0f, 3.936f, 0.0505f, 3.857f, 0.1375f)
                lineTo(0.107f, 4.3042f)
                curveTo(0.0366f, 4.3823f, 0f, 4.4825f, 0f, 4.5834f)
                curveTo(0f, 4.6411f, 0.0118f, 4.6981f, 0.0362f, 4.7526f)
                curveTo(0.1029f, 4.9032f, 0.2523f, 5f, 0.4167f, 5f)
                horizontalLineTo(1.25f)
                curveTo(1.37f, 5f, 1.4844f, 4.9479f, 1.5637f, 4.8576f)
                lineTo(3.3333f, 2.8354f)
                verticalLineTo(12.9167f)
                curveTo(3.3333f, 13.147f, 3.5197f, 13.3334f, 3.75f, 13.3334f)
                horizontalLineTo(4.5833f)
                curveTo(4.8136f, 13.3334f, 5f, 13.147f, 5f, 12.9167f)
                verticalLineTo(2.8354f)
                lineTo(6.7696f, 4.8576f)
                curveTo(6.849f, 4.9479f, 6.9633f, 5f, 7.0834f, 5f)
                close()
            }
            // Second shape is the first turned half a turn about the centre (7.5, 10): each point
            // (x, y) maps to about (15 - x, 20 - y), so (4.1667, 0) becomes (10.8337, 20) and
            // (7.0834, 5) becomes (7.917, 15.0001).
            path(
                fill = SolidColor(value = Color(0xFFCB9C3B)),
                strokeAlpha = 1f,
                strokeLineMiter = 4f
            ) {
                moveTo(14.9641f, 15.2475f)
                curveTo(14.8974f, 15.0969f, 14.748f, 15.0001f, 14.5836f, 15.0001f)
                horizontalLineTo(13.7503f)
                curveTo(13.6303f, 15.0001f, 13.5159f, 15.0522f, 13.4366f, 15.1425f)
                lineTo(11.667f, 17.1647f)
                verticalLineTo(7.0834f)
                curveTo(11.667f, 6.8531f, 11.4806f, 6.6667f, 11.2503f, 6.6667f)
                horizontalLineTo(10.417f)
                curveTo(10.1867f, 6.6667f, 10.0003f, 6.8531f, 10.0003f, 7.0834f)
                verticalLineTo(17.1647f)
                lineTo(8.2307f, 15.1425f)
                curveTo(8.1514f, 15.0522f, 8.037f, 15.0001f, 7.917f, 15.0001f)
                horizontalLineTo(7.0837f)
                curveTo(6.9193f, 15.0001f, 6.77f, 15.0969f, 6.7032f, 15.2475f)
                curveTo(6.6788f, 15.302f, 6.667f, 15.359f, 6.667f, 15.4167f)
                curveTo(6.667f, 15.5176f, 6.7036f, 15.6178f, 6.774f, 15.6959f)
                lineTo(10.524f, 19.8626f)
                curveTo(10.603f, 19.9496f, 10.7157f, 20.0001f, 10.8337f, 20.0001f)
                curveTo(10.9517f, 20.0001f, 11.0644f, 19.9496f, 11.1433f, 19.8626f)
                lineTo(14.8933f, 15.6959f)
                curveTo(15.0036f, 15.5739f, 15.0309f, 15.3973f, 14.9641f, 15.2475f)
                close()
            }
        }.build().also { _swap = it }
        Icon(
            imageVector = _swapValue,
            contentDescription = when (LocalStrings.current.calendarScreen) {
                is CalendarScreenStringsEn -> "Toggle mode"
                is CalendarScreenStringsEs -> "Conmutar el modo"
                is CalendarScreenStringsAr -> "تغيير التقويم الرئيسي"
                else -> "Basculer le mode"
            },
            tint = MaterialTheme.colors.primary,

            )
    }

    /**
     * Draws the MonthlyTimes vector without a tint argument, so Icon uses its default tint from
     * the surrounding content colour and alpha rather than the white fill below. The default size
     * of 18.24 by 24 dp over a 19 by 25 viewport scales both axes by the same 0.96, so the shape
     * keeps its proportions.
     */
    val instance1: @Composable () -> Unit = {
        // The vector is built on first use and cached for later calls
        val _monthlyTimesVal = _monthlyTimes ?: ImageVector.Builder(
            name = "MonthlyTimes",
            defaultWidth = 18.24f.dp,
            defaultHeight = 24f.dp,
            viewportWidth = 19f,
            viewportHeight = 25f,
            autoMirror = false
        ).apply {
            // Outline path made of three subpaths, each opened by moveTo and ended by close; calls
            // ending in Relative offset from the current point, while the others take absolute
            // coordinates.
            path(
                fill = SolidColor(value = Color(0xFFFFFFFF)),
                strokeAlpha = 1f,
                strokeLineMiter = 4f
            ) {
                moveTo(18.5f, 5.788f)
                lineTo(13.226f, 0.5f)
                curveTo(12.903f, 0.178f, 12.475f, 0f, 12.02f, 0f)
                lineTo(1.705f, 0f)
                curveTo(0.765f, 0f, 0f, 0.767f, 0f, 1.709f)
                verticalLineToRelative(21.582f)
                curveTo(0f, 24.233f, 0.765f, 25f, 1.705f, 25f)
                // From (1.705, 25) this step of 15.59 ends at (17.295, 25), where the bottom-right
                // rounded corner begins.
                horizontalLineToRelative(15.59f)
                curveToRelative(0.94f, 0f, 1.705f, -0.767f, 1.705f, -1.709f)
                lineTo(19f, 6.996f)
                curveToRelative(0f, -0.456f, -0.177f, -0.885f, -0.5f, -1.208f)
                close()
                // Second subpath is a small corner shape between x 13.154 and 16.505 and y 2.501
                // and 5.859, whose last relative line of (3.351, 3.358) leads straight back to its
                // start.
                moveTo(16.505f, 5.859f)
                horizontalLineToRelative(-3.108f)
                curveToRelative(-0.134f, 0f, -0.243f, -0.11f, -0.243f, -0.244f)
                lineTo(13.154f, 2.501f)
                lineToRelative(3.351f, 3.358f)
                close()
                // Third subpath traces the inner border from y 1.465 to 23.535 and x 1.462 to
                // 17.538, following the outer outline just inside it.
                moveTo(17.295f, 23.535f)
                lineTo(1.705f, 23.535f)
                curveToRelative(-0.134f, 0f, -0.243f, -0.11f, -0.243f, -0.244f)
                lineTo(1.462f, 1.709f)
                curveToRelative(0f, -0.135f, 0.109f, -0.244f, 0.243f, -0.244f)
                horizontalLineToRelative(9.987f)
                verticalLineToRelative(4.15f)
                curveToRelative(0f, 0.943f, 0.765f, 1.71f, 1.705f, 1.71f)
                horizontalLineToRelative(4.141f)
                lineTo(17.538f, 23.29f)
                curveToRelative(0f, 0.135f, -0.109f, 0.244f, -0.243f, 0.244f)
                close()
            }
            // Six bars with rounded ends in three rows centred near y 10.45, 15.33 and 20.21: long
            // bars run from about x 6.55 to 15.67 and short bars from about 3.55 to 5.67, each
            // made of a straight run and two rounded caps about 0.73 deep.
            path(
                fill = SolidColor(value = Color(0xFFFFFFFF)),
                strokeAlpha = 1f,
                strokeLineMiter = 4f
            ) {
                moveTo(7.284f, 11.182f)
                // From (7.284, 11.182) the run of 7.656 reaches (14.94, 11.182) before the right
                // cap bends up by 0.733.
                horizontalLineToRelative(7.656f)
                curveToRelative(0.404f, 0f, 0.731f, -0.328f, 0.731f, -0.733f)
                curveToRelative(0f, -0.404f, -0.327f, -0.732f, -0.73f, -0.732f)
                horizontalLineTo(7.283f)
                curveToRelative(-0.403f, 0f, -0.73f, 0.328f, -0.73f, 0.732f)
                curveToRelative(0f, 0.405f, 0.327f, 0.733f, 0.73f, 0.733f)
                close()
                moveTo(7.284f, 16.064f)
                horizontalLineToRelative(7.656f)
                curveToRelative(0.404f, 0f, 0.731f, -0.327f, 0.731f, -0.732f)
                curveToRelative(0f, -0.404f, -0.327f, -0.732f, -0.73f, -0.732f)
                horizontalLineTo(7.283f)
                curveToRelative(-0.403f, 0f, -0.73f, 0.328f, -0.73f, 0.732f)
                curveToRelative(0f, 0.405f, 0.327f, 0.732f, 0.73f, 0.732f)
                close()
                // This bar and the short one in the same row are drawn right to left, unlike the
                // rows above, yet they cover the same x span.
                moveTo(14.961f, 19.482f)
                horizontalLineTo(7.284f)
                curveToRelative(-0.403f, 0f, -0.73f, 0.328f, -0.73f, 0.733f)
                curveToRelative(0f, 0.404f, 0.327f, 0.732f, 0.73f, 0.732f)
                horizontalLineToRelative(7.677f)
                curveToRelative(0.404f, 0f, 0.731f, -0.328f, 0.731f, -0.732f)
                curveToRelative(0f, -0.405f, -0.327f, -0.733f, -0.73f, -0.733f)
                close()
                moveTo(4.284f, 11.182f)
                horizontalLineToRelative(0.656f)
                curveToRelative(0.404f, 0f, 0.731f, -0.328f, 0.731f, -0.733f)
                curveToRelative(0f, -0.404f, -0.327f, -0.732f, -0.73f, -0.732f)
                horizontalLineToRelative(-0.657f)
                curveToRelative(-0.403f, 0f, -0.73f, 0.328f, -0.73f, 0.732f)
                curveToRelative(0f, 0.405f, 0.327f, 0.733f, 0.73f, 0.733f)
                close()
                moveTo(4.284f, 16.064f)
                horizontalLineToRelative(0.656f)
                curveToRelative(0.404f, 0f, 0.731f, -0.327f, 0.731f, -0.732f)
                curveToRelative(0f, -0.404f, -0.327f, -0.732f, -0.73f, -0.732f)
                horizontalLineToRelative(-0.657f)
                curveToRelative(-0.403f, 0f, -0.73f, 0.328f, -0.73f, 0.732f)
                curveToRelative(0f, 0.405f, 0.327f, 0.732f, 0.73f, 0.732f)
                close()
                moveTo(4.961f, 19.482f)
                horizontalLineToRelative(-0.677f)
                curveToRelative(-0.403f, 0f, -0.73f, 0.328f, -0.73f, 0.733f)
                curveToRelative(0f, 0.404f, 0.327f, 0.732f, 0.73f, 0.732f)
                horizontalLineToRelative(0.677f)
                curveToRelative(0.404f, 0f, 0.731f, -0.328f, 0.731f, -0.732f)
                curveToRelative(0f, -0.405f, -0.327f, -0.733f, -0.73f, -0.733f)
                close()
            }
        }.build().also { _monthlyTimes = it }
        Icon(
            imageVector = _monthlyTimesVal,
            contentDescription = when (LocalStrings.current.calendarScreen) {
                is CalendarScreenStringsEn -> "Monthly times"
                is CalendarScreenStringsEs -> "Horarios mensuales"
                is CalendarScreenStringsAr -> "أوقات الصلاة الشهرية"
                else -> "Horaires mensuels"
            },
        )
    }

    /**
     * Stock right chevron with next-month text; no vector is built or cached here, unlike
     * instance0 and instance1.
     */
    val instance2: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Default.ChevronRight,
            contentDescription = when (LocalStrings.current.calendarScreen) {
                is CalendarScreenStringsEn -> "Next month"
                is CalendarScreenStringsEs -> "Próximo mes"
                is CalendarScreenStringsAr -> "الشهر التالي"
                else -> "Mois suivant"
            },

            )
    }

    /**
     * Counterpart of instance2, using the left chevron and previous-month text.
     */
    val instance3: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Default.ChevronLeft,
            contentDescription = when (LocalStrings.current.calendarScreen) {
                is CalendarScreenStringsEn -> "Previous month"
                is CalendarScreenStringsEs -> "Mes anterior"
                is CalendarScreenStringsAr -> "الشهر السابق"
                else -> "Mois précédent"
            },

            )
    }
}
