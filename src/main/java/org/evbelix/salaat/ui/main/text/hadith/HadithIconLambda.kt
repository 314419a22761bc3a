/*
 * Draws one of three hadith screen icons, picked by the classId each shared instance carries: 0
 * gives a share icon, 1 a search icon, and any other value a settings icon. Each branch takes the
 * composer and a flags number from its arguments and skips its group when allowed. Otherwise it
 * draws an Icon whose content description comes from the hadithScreen strings in LocalStrings. The
 * share vector is built from path commands on first use and kept in IntSizeKt._share, so later
 * compositions reuse it.
 */
package org.evbelix.salaat.ui.main.text.hadith

import androidx.compose.material.IconKt
import androidx.compose.runtime.ComposerImpl
import androidx.compose.ui.`Modifier$_CC`
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.IntSizeKt
import cafe.adriel.lyricist.StringsKt
import kotlinx.serialization.json.JsonKt
import kotlin.reflect.jvm.KTypesJvm
import org.evbelix.salaat.i18n.Strings

class `ComposableSingletons$HadithScreenKt$lambda$1688961861$1`(
    @JvmField val classId: Int
) : Function2<Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (classId) {
            0 -> {
                val composer = p1 as ComposerImpl
                // The body is skipped only when the low two bits of the flags equal 2 and the
                // composer allows skipping. For example, flags 6 gives 6 and 3 = 2 and may skip,
                // while flags 7 gives 3 and always runs the body.
                if (((p2 as Number).toInt() and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // The share icon is built once and cached for later compositions
                    var vector = IntSizeKt._share
                    // Null means the vector has not been built yet. Once it is assigned below,
                    // every later composition goes straight to the Icon call.
                    if (vector == null) {
                        // The name is Filled.Share and both the size and the viewport are 24 by
                        // 24, so the path coordinates below lie on a 0 to 24 grid.
                        val builder = ImageVector.Builder(
                            "Filled.Share", 24.0f, 24.0f,
                            24.0f, 24.0f, false, 96
                        )
                        val color = SolidColor(Color.Black)
                        // Traced through its moves, the outline goes round three circles joined by
                        // two straight segments from the left circle to each right one: radius 3
                        // at (18,5), radius 3 at (6,12) and radius 2.92 at (18,19). For example,
                        // the upper circle's curves run from (15.96,7.19) through (18,8), (21,5),
                        // (18,2) to (15,5).
                        val path = `Modifier$_CC`.m(18.0f, 16.08f)
                        path.curveToRelative(-0.76f, 0f, -1.44f, 0.3f, -1.96f, 0.77f)
                        path.lineTo(8.91f, 12.7f)
                        path.curveToRelative(0.05f, -0.23f, 0.09f, -0.46f, 0.09f, -0.7f)
                        path.reflectiveCurveToRelative(-0.04f, -0.47f, -0.09f, -0.7f)
                        path.lineToRelative(7.05f, -4.11f)
                        path.curveToRelative(0.54f, 0.5f, 1.25f, 0.81f, 2.04f, 0.81f)
                        path.curveToRelative(1.66f, 0f, 3f, -1.34f, 3f, -3f)
                        path.reflectiveCurveToRelative(-1.34f, -3f, -3f, -3f)
                        path.reflectiveCurveToRelative(-3f, 1.34f, -3f, 3f)
                        path.curveToRelative(0f, 0.24f, 0.04f, 0.47f, 0.09f, 0.7f)
                        path.lineTo(8.04f, 9.81f)
                        path.curveTo(7.5f, 9.31f, 6.79f, 9f, 6f, 9f)
                        path.curveToRelative(-1.66f, 0f, -3f, 1.34f, -3f, 3f)
                        path.reflectiveCurveToRelative(1.34f, 3f, 3f, 3f)
                        path.curveToRelative(0.79f, 0f, 1.5f, -0.31f, 2.04f, -0.81f)
                        path.lineToRelative(7.12f, 4.16f)
                        path.curveToRelative(-0.05f, 0.21f, -0.08f, 0.43f, -0.08f, 0.65f)
                        path.curveToRelative(0f, 1.61f, 1.31f, 2.92f, 2.92f, 2.92f)
                        path.curveToRelative(1.61f, 0f, 2.92f, -1.31f, 2.92f, -2.92f)
                        path.reflectiveCurveToRelative(-1.31f, -2.92f, -2.92f, -2.92f)
                        path.close()
                        // Adds the finished path to the builder, filled with the solid black brush
                        // and with no stroke brush.
                        ImageVector.Builder.`addPath_oIyEayM$default`(
                            builder, path.b, 0, color, 1.0f, null, 1.0f, 1.0f,
                            0, 2, 1.0f
                        )
                        vector = builder.build()
                        IntSizeKt._share = vector
                    }
                    // The description is read through the composer, so it follows whichever
                    // Strings value is provided at this point in composition.
                    IconKt.Icon_ww6aTOc(
                        vector,
                        (composer.consume(StringsKt.LocalStrings) as Strings).hadithScreen.shareButtonContentDescription,
                        null, 0L, composer, 0, 12
                    )
                }
                return Unit
            }
            // Uses the same skip rule as the share branch, but draws a vector returned by
            // KTypesJvm.getSearch instead of building one.
            1 -> {
                val composer = p1 as ComposerImpl
                if (((p2 as Number).toInt() and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    IconKt.Icon_ww6aTOc(
                        KTypesJvm.getSearch(),
                        (composer.consume(StringsKt.LocalStrings) as Strings).hadithScreen.searchButtonContentDescription,
                        null, 0L, composer, 0, 12
                    )
                }
                return Unit
            }
            else -> {
                val composer = p1 as ComposerImpl
                if (((p2 as Number).toInt() and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    IconKt.Icon_ww6aTOc(
                        JsonKt.getSettings(),
                        (composer.consume(StringsKt.LocalStrings) as Strings).hadithScreen.settingsButtonContentDescription,
                        null, 0L, composer, 0, 12
                    )
                }
                return Unit
            }
        }
    }

    /**
     * Holds classIds 0, 1 and 2, so callers can reuse these objects instead of creating new ones.
     */
    companion object {
        @JvmField
        val INSTANCE = `ComposableSingletons$HadithScreenKt$lambda$1688961861$1`(0)

        @JvmField
        val `INSTANCE$1` = `ComposableSingletons$HadithScreenKt$lambda$1688961861$1`(1)

        @JvmField
        val `INSTANCE$2` = `ComposableSingletons$HadithScreenKt$lambda$1688961861$1`(2)
    }
}
