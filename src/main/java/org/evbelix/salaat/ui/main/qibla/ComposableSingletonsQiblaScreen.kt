/*
 * Holds six ComposableLambdaImpl singletons for the Qibla screen, five of which wrap instances of
 * one Function2 class whose classId picks the body to run. Each body receives the composer and the
 * changed flags. It skips its group when the composer allows reuse; otherwise it emits one of
 * three things: a centred column with a localized calibration hint and a large icon, a localized
 * missing-sensor message, or a tinted clear icon. Localized text comes from the LocalStrings
 * composition local and is chosen by the qiblaScreen value's classId. Both vector icons are built
 * on first use and stored in fields on URLUtilsKt and _Utf8Kt, so later compositions reuse the
 * same ImageVector.
 */
@file:JvmName("ComposableSingletons\$QiblaScreenKt")

package org.evbelix.salaat.ui.main.qibla

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.material.Colors
import androidx.compose.material.ColorsKt
import androidx.compose.material.IconKt
import androidx.compose.material.TextKt
import androidx.compose.material.Typography
import androidx.compose.material.TypographyKt
import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.Actual_jvmKt
import androidx.compose.ui.Alignment
import androidx.compose.ui.`Modifier$_CC`
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorKt
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.text.style.TextAlign
import androidx.privacysandbox.ads.adservices.java.internal.`CoroutineAdapterKt$$ExternalSyntheticLambda0`
import cafe.adriel.lyricist.StringsKt
import com.raltatia.sdk.data.repository.wTUw
import io.ktor.http.URLUtilsKt
import kotlinx.io.internal._Utf8Kt
import org.evbelix.salaat.i18n.Strings

/**
 * Unlike the five fields that follow, this singleton wraps a body from a different lambda class,
 * not the classId dispatcher declared below.
 */
@JvmField
val `lambda$787014860`: ComposableLambdaImpl =
    ComposableLambdaImpl(
        787014860,
        false,
        `ComposableSingletons$QiblaScreenKt$lambda$787014860$1`.INSTANCE
    )

/**
 * Wraps dispatcher case 2, the missing-magnetic-sensor message; the first argument is the key the
 * composer uses for this lambda's group.
 */
@JvmField
val `_lambda$_929501211`: ComposableLambdaImpl =
    ComposableLambdaImpl(
        -929501211,
        false,
        `ComposableSingletons$QiblaScreenKt$lambda$_180386513$1`.`INSTANCE$2`
    )

/**
 * Wraps dispatcher case 4, which falls into the else branch and emits nothing.
 */
@JvmField
val `lambda$2004883891`: ComposableLambdaImpl =
    ComposableLambdaImpl(
        2004883891,
        false,
        `ComposableSingletons$QiblaScreenKt$lambda$_180386513$1`.`INSTANCE$4`
    )

/**
 * Wraps dispatcher case 1, a body that only handles skipping and emits nothing.
 */
@JvmField
val `_lambda$_1781552560`: ComposableLambdaImpl =
    ComposableLambdaImpl(
        -1781552560,
        false,
        `ComposableSingletons$QiblaScreenKt$lambda$_180386513$1`.`INSTANCE$1`
    )

/**
 * Wraps dispatcher case 0, the calibration column with hint text and icon.
 */
@JvmField
val `_lambda$_180386513`: ComposableLambdaImpl =
    ComposableLambdaImpl(
        -180386513,
        false,
        `ComposableSingletons$QiblaScreenKt$lambda$_180386513$1`.INSTANCE
    )

/**
 * Wraps dispatcher case 3, the tinted clear icon.
 */
@JvmField
val `lambda$1300309574`: ComposableLambdaImpl =
    ComposableLambdaImpl(
        1300309574,
        false,
        `ComposableSingletons$QiblaScreenKt$lambda$_180386513$1`.`INSTANCE$3`
    )

// One class serving several composable bodies, selected by classId.
class `ComposableSingletons$QiblaScreenKt$lambda$_180386513$1`(@JvmField val classId: Int) :
    Function2<Any?, Any?, Any?> {

    // Runs the body fixed by classId at construction. composerArg must be a ComposerImpl and
    // changedArg a Number, otherwise the casts throw ClassCastException; every branch returns
    // Unit.
    override fun invoke(composerArg: Any?, changedArg: Any?): Any? {
        when (classId) {
            0 -> {
                val composer = composerArg as ComposerImpl
                // Skips only when the low two bits of the changed flags equal 2 and the composer
                // permits skipping. For example, changed 6 gives 6 and 3 = 2, so it skips if
                // composer.skipping holds; changed 1 gives 1, so the body composes.
                if (((changedArg as Number).toInt() and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val horizontal = Alignment.Companion.CenterHorizontally
                    val companion = Modifier.Companion.`$$INSTANCE`
                    // Children stack from the top and are centred horizontally; 48 is passed
                    // through as the changed-flags argument of the policy call.
                    val policy = ColumnKt.columnMeasurePolicy(Arrangement.Top, horizontal, composer, 48)
                    // The key hash, the local scope and the materialized modifier are captured
                    // before the node starts because each is written into that node below.
                    val compoundKeyHash = composer.compoundKeyHash
                    val localMap = composer.currentCompositionLocalScope()
                    val modifier = Actual_jvmKt.materializeModifier(composer, companion)
                    val constructor = ComposeUiNode.Companion.Constructor
                    // Opens the layout node that every set_impl call below targets;
                    // composer.end(true) at the end of this branch closes it, so this order must
                    // be kept.
                    composer.startReusableNode()
                    // A new node is created only on first insertion; on recomposition the existing
                    // node is reused.
                    if (composer.inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    AnchoredGroupPath.set_impl(composer, policy, ComposeUiNode.Companion.SetMeasurePolicy)
                    AnchoredGroupPath.set_impl(composer, localMap, ComposeUiNode.Companion.SetResolvedCompositionLocals)
                    val setKeyHash = ComposeUiNode.Companion.SetCompositeKeyHash
                    // The compound key hash is written only when inserting or when the remembered
                    // value differs, so unchanged recompositions skip the write.
                    if (composer.inserting || composer.rememberedValue() != compoundKeyHash) {
                        `CoroutineAdapterKt$$ExternalSyntheticLambda0`.m(compoundKeyHash, composer, compoundKeyHash, setKeyHash)
                    }
                    AnchoredGroupPath.set_impl(composer, modifier, ComposeUiNode.Companion.SetModifier)
                    // Value 11 picks English, 14 Spanish and 8 the escaped string; any other value
                    // falls to French. For example, classId 14 yields the text starting "Por
                    // favor".
                    val text = when ((composer.consume(StringsKt.LocalStrings) as Strings).qiblaScreen.`$r8$classId`) {
                        8 -> "\u0627\u0644\u0645\u0631\u062c\u0648 \u0645\u0639\u0627\u064a\u0631\u0629 \u0628\u0648\u0635\u0644\u0629 \u0628\u062a\u062d\u0631\u064a\u0643 \u0627\u0644\u0647\u0627\u062a\u0641 \u0643\u0645\u0627 \u0647\u0648 \u0645\u0628\u064a\u0646 \u0641\u064a \u0627\u0644\u0635\u0648\u0631\u0629."
                        11 -> "Please calibrate the compass by waving your device following an 8 pattern like the figure below."
                        14 -> "Por favor, calibre la br\u00fajula agitando su dispositivo en una figura como la siguiente."
                        else -> "Veuillez calibrer la boussole en d\u00e9pla\u00e7ant votre appareil comme indiqu\u00e9 ci-dessous."
                    }
                    // The hint uses TextAlign(3) and the theme's subtitle1 style, read from
                    // LocalTypography.
                    TextKt.Text__4IGK_g(
                        text, null, 0L, 0L, null, null, null, 0L, null, TextAlign(3), 0L, 0, false,
                        0, 0, null, (composer.consume(TypographyKt.LocalTypography) as Typography).subtitle1, composer,
                        0, 0, 65022
                    )
                    // The calibration hint icon is built once and cached.
                    var vector = URLUtilsKt._compassCalibrationHint
                    if (vector == null) {
                        // The viewport is 160 by 100 units. The path below stays inside it, with x
                        // from 5 to 155 and y from about 12.8 to 87.2.
                        val builder = ImageVector.Builder(
                            "CompassCalibrationHint",
                            160.0F,
                            100.0F,
                            160.0F,
                            100.0F,
                            false,
                            224
                        )
                        // Wraps the path in a group that clearGroup closes before build.
                        builder.addGroup("", 0.0F, 0.0F, 0.0F, 1.0F, 1.0F, 0.0F, 0.0F, emptyList())
                        val color = SolidColor(ColorKt.Color(4294967295L))
                        // The path starts at the top of the right loop, at (117.795, 12.795). Its
                        // curves circle centres near (118, 50) and (42, 50) with a radius of about
                        // 37, and short line runs between x 60 and 86 join the two loops in the
                        // middle.
                        val path: wTUw = `Modifier$_CC`.m(117.795F, 12.795F)
                        path.curveTo(102.673F, 12.795F, 92.865F, 18.293F, 85.339F, 25.977F)
                        path.curveTo(88.237F, 29.814F, 90.848F, 33.903F, 93.434F, 37.96F)
                        path.curveTo(94.63F, 39.838F, 95.755F, 41.576F, 96.828F, 43.189F)
                        path.curveTo(102.825F, 35.688F, 108.145F, 32.795F, 117.795F, 32.795F)
                        path.curveTo(127.281F, 32.795F, 135.0F, 40.513F, 135.0F, 50.0F)
                        path.curveTo(135.0F, 59.487F, 127.281F, 67.205F, 117.795F, 67.205F)
                        path.curveTo(104.044F, 67.205F, 99.088F, 61.352F, 88.435F, 44.626F)
                        path.curveTo(78.465F, 28.976F, 68.157F, 12.795F, 42.205F, 12.795F)
                        path.curveTo(21.69F, 12.795F, 5.0F, 29.485F, 5.0F, 50.0F)
                        path.curveTo(5.0F, 70.515F, 21.69F, 87.205F, 42.205F, 87.205F)
                        path.curveTo(57.092F, 87.205F, 66.822F, 81.872F, 74.301F, 74.376F)
                        path.lineTo(76.762F, 78.19F)
                        path.curveTo(77.595F, 79.483F, 79.601F, 78.863F, 79.562F, 77.325F)
                        path.lineTo(78.989F, 55.368F)
                        path.curveTo(78.97F, 54.653F, 78.457F, 54.048F, 77.754F, 53.913F)
                        path.lineTo(62.25F, 50.939F)
                        path.curveTo(60.935F, 50.687F, 59.958F, 52.131F, 60.683F, 53.258F)
                        path.lineTo(63.06F, 56.945F)
                        path.curveTo(57.108F, 64.341F, 51.795F, 67.205F, 42.203F, 67.205F)
                        path.curveTo(32.719F, 67.205F, 25.0F, 59.487F, 25.0F, 50.0F)
                        path.curveTo(25.0F, 40.513F, 32.719F, 32.795F, 42.205F, 32.795F)
                        path.curveTo(52.269F, 32.795F, 57.625F, 35.951F, 63.949F, 44.186F)
                        path.lineTo(84.315F, 48.095F)
                        path.curveTo(85.017F, 48.23F, 85.532F, 48.834F, 85.55F, 49.55F)
                        path.lineTo(86.212F, 74.897F)
                        path.curveTo(93.624F, 82.12F, 103.252F, 87.204F, 117.797F, 87.204F)
                        path.curveTo(138.31F, 87.205F, 155.0F, 70.515F, 155.0F, 50.0F)
                        path.curveTo(155.0F, 29.485F, 138.31F, 12.795F, 117.795F, 12.795F)
                        // Closes the outline back at the start point so the solid color fills it.
                        path.close()
                        ImageVector.Builder.`addPath_oIyEayM$default`(
                            builder,
                            path.b,
                            0,
                            color,
                            1.0F,
                            null,
                            1.0F,
                            0.0F,
                            0,
                            0,
                            4.0F
                        )
                        builder.clearGroup()
                        vector = builder.build()
                        URLUtilsKt._compassCalibrationHint = vector
                    }
                    // The icon is tinted with the theme's primary color and sized to 140 with a
                    // null content description.
                    val primary = (composer.consume(ColorsKt.LocalColors) as Colors).getPrimary_0d7_KjU()
                    IconKt.Icon_ww6aTOc(vector, null, SizeKt.size_3ABfNKs(companion, 140.0F), primary, composer, 432, 0)
                    // Ends the node opened by startReusableNode, which also closes the column's
                    // children.
                    composer.end(true)
                }
            }
            1 -> {
                val composer = composerArg as ComposerImpl
                // Case 1 emits nothing when not skipping, so its only effect is honouring the skip
                // rule.
                if ((3 and (changedArg as Number).toInt()) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                }
            }
            2 -> {
                val composer = composerArg as ComposerImpl
                if ((3 and (changedArg as Number).toInt()) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // Uses the same classId mapping as case 0 to choose the
                    // missing-magnetic-sensor message.
                    val text = when ((composer.consume(StringsKt.LocalStrings) as Strings).qiblaScreen.`$r8$classId`) {
                        8 -> "\u062c\u0647\u0627\u0632\u0643\u0645 \u0644\u0627 \u064a\u062a\u0648\u0641\u0631 \u0639\u0644\u0649 \u0628\u0648\u0635\u0644\u0629 (\u0645\u0633\u062a\u0634\u0639\u0631 \u0645\u063a\u0646\u0627\u0637\u064a\u0633\u064a)\u060c \u0644\u0627 \u064a\u0645\u0643\u0646 \u062d\u0633\u0627\u0628 \u0627\u062a\u062c\u0627\u0647 \u0627\u0644\u0642\u0628\u0644\u0629 \u0628\u062f\u0648\u0646\u0647\u0627"
                        11 -> "Your device doesn't have a magnetic sensor, calculation of Qibla is impossible without it"
                        14 -> "Su dispositivo no tiene un sensor magn\u00e9tico, el c\u00e1lculo de la Qibla es imposible sin \u00e9l"
                        else -> "Votre t\u00e9l\u00e9phone n'a pas de boussole (capteur magn\u00e9tique), le calcul de la Qibla en d\u00e9pend"
                    }
                    // Unlike the calibration hint, this text passes no style or alignment, so it
                    // keeps the Text defaults.
                    TextKt.Text__4IGK_g(
                        text, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                        null, composer, 0, 0, 131070
                    )
                }
            }
            3 -> {
                val composer = composerArg as ComposerImpl
                if ((3 and (changedArg as Number).toInt()) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // The clear icon is built once and cached.
                    var vector = _Utf8Kt._clear
                    // Like the calibration icon, this one is built once and then read from
                    // _Utf8Kt._clear.
                    if (vector == null) {
                        // Sets a 24 by 24 viewport matching the coordinates below.
                        val builder = ImageVector.Builder("Filled.Clear", 24.0F, 24.0F, 24.0F, 24.0F, false, 96)
                        val color = SolidColor(Color.Black)
                        val path = wTUw(2)
                        // The twelve points trace an X made of two diagonal bars crossing at (12,
                        // 12), each bar 1.41 units thick along the axes.
                        path.moveTo(19.0F, 6.41F)
                        path.lineTo(17.59F, 5.0F)
                        path.lineTo(12.0F, 10.59F)
                        path.lineTo(6.41F, 5.0F)
                        path.lineTo(5.0F, 6.41F)
                        path.lineTo(10.59F, 12.0F)
                        path.lineTo(5.0F, 17.59F)
                        path.lineTo(6.41F, 19.0F)
                        path.lineTo(12.0F, 13.41F)
                        path.lineTo(17.59F, 19.0F)
                        path.lineTo(19.0F, 17.59F)
                        path.lineTo(13.41F, 12.0F)
                        path.close()
                        ImageVector.Builder.`addPath_oIyEayM$default`(
                            builder, path.b, 0, color, 1.0F, null, 1.0F, 1.0F, 0, 2, 1.0F
                        )
                        vector = builder.build()
                        _Utf8Kt._clear = vector
                    }
                    // The localized cancel string becomes the icon's content description.
                    val cancel = (composer.consume(StringsKt.LocalStrings) as Strings).cancel
                    val colors = composer.consume(ColorsKt.LocalColors) as Colors
                    // A light theme blends surface at 60 percent alpha over primary. For an opaque
                    // channel with surface 1.0 and primary 0.0, the result is 0.6 × 1.0 + 0.4 ×
                    // 0.0 = 0.6. A dark theme uses primaryVariant directly.
                    val tint = if (colors.isLight()) {
                        val primary = colors.getPrimary_0d7_KjU()
                        ColorKt.compositeOver__OWjLjI(
                            Color.`copy_wmQWz5c$default`(colors.getSurface_0d7_KjU(), 0.6F),
                            primary
                        )
                    } else {
                        colors.getPrimaryVariant_0d7_KjU()
                    }
                    // No modifier is passed, so the Icon keeps its default size.
                    IconKt.Icon_ww6aTOc(vector, cancel, null, tint, composer, 0, 4)
                }
            }
            else -> {
                val composer = composerArg as ComposerImpl
                // Case 4 and any other classId behave like case 1: they skip when allowed and
                // otherwise emit nothing.
                if ((3 and (changedArg as Number).toInt()) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                }
            }
        }
        return Unit
    }

    // Five shared instances with classIds 0 to 4, created once when the class initializes; the
    // top-level lambda fields refer to them.
    companion object {
        @JvmField
        val `INSTANCE$1` = `ComposableSingletons$QiblaScreenKt$lambda$_180386513$1`(1)

        @JvmField
        val INSTANCE = `ComposableSingletons$QiblaScreenKt$lambda$_180386513$1`(0)

        @JvmField
        val `INSTANCE$2` = `ComposableSingletons$QiblaScreenKt$lambda$_180386513$1`(2)

        @JvmField
        val `INSTANCE$3` = `ComposableSingletons$QiblaScreenKt$lambda$_180386513$1`(3)

        @JvmField
        val `INSTANCE$4` = `ComposableSingletons$QiblaScreenKt$lambda$_180386513$1`(4)
    }
}
