package kotlinx.datetime

import android.text.InputFilter
import android.util.Log

import androidx.compose.animation.SplineBasedFloatDecayAnimationSpec_androidKt
import androidx.compose.animation.core.AnimatableKt
import androidx.compose.animation.core.`Animation$_CC`
import androidx.compose.animation.core.VisibilityThresholdsKt
import androidx.compose.foundation.ImageKt
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.snapping.SnapFlingBehavior
import androidx.compose.foundation.gestures.snapping.SnapFlingBehaviorKt
import androidx.compose.foundation.gestures.snapping.SnapPosition
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxKt
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.PaddingValuesImpl
import androidx.compose.foundation.layout.RowKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.pager.DefaultPagerNestedScrollConnection
import androidx.compose.foundation.pager.PageSize
import androidx.compose.foundation.pager.`PagerDefaults$flingBehavior$2$snapLayoutInfoProvider$1`
import androidx.compose.foundation.pager.`PagerKt$HorizontalPager$1`
import androidx.compose.foundation.pager.PagerSnapDistanceMaxPages
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.shape.DpCornerSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.BottomNavigationKt
import androidx.compose.material.IconKt
import androidx.compose.material.ModalBottomSheetKt
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.NavigationRailKt
import androidx.compose.material.ScaffoldKt
import androidx.compose.material.Shapes
import androidx.compose.material.ShapesKt
import androidx.compose.material.TextKt
import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.CompositionScopedCoroutineScopeCanceller
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.ThreadMap_jvmKt
import androidx.compose.ui.Actual_jvmKt
import androidx.compose.ui.Alignment
import androidx.compose.ui.BiasAlignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.ClipKt
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.platform.CompositionLocalsKt
import androidx.compose.ui.semantics.SemanticsConfiguration
import androidx.compose.ui.semantics.SemanticsPropertyKey
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection
import androidx.privacysandbox.ads.adservices.java.internal.`CoroutineAdapterKt$$ExternalSyntheticLambda0`

import com.caverock.androidsvg.SVG
import com.google.android.gms.common.api.Status
import com.google.android.gms.common.internal.zzah
import com.google.android.gms.tasks.TaskCompletionSource
import com.seiko.imageloader.BitmapKt
import com.seiko.imageloader.RealImageLoader
import com.seiko.imageloader.model.ImageEvent
import com.seiko.imageloader.model.ImageRequest

import `j$`.time.DayOfWeek

import java.io.Serializable

import kotlin.reflect.jvm.internal.impl.descriptors.PropertyDescriptor

import kotlinx.coroutines.flow.Flow

import org.evbelix.salaat.models.location.Location
import org.evbelix.salaat.tools.Platform
import org.evbelix.salaat.ui.`AppKt$$ExternalSyntheticLambda0`
import org.evbelix.salaat.ui.AppUiState
import org.evbelix.salaat.ui.main.DefaultMainComponent
import org.evbelix.salaat.ui.main.`MainContentKt$$ExternalSyntheticLambda0`
import org.evbelix.salaat.ui.main.`MainContentKt$$ExternalSyntheticLambda1`
import org.evbelix.salaat.ui.main.`MainContentKt$$ExternalSyntheticLambda2`
import org.evbelix.salaat.ui.main.`MainContentKt$BottomNavigation$1`
import org.evbelix.salaat.ui.main.`MainContentKt$MainContent$1$1`
import org.evbelix.salaat.ui.main.`MainContentKt$MainContent$2`
import org.evbelix.salaat.ui.main.`MainContentKt$MainContent$3`
import org.evbelix.salaat.ui.navigation.TopLevelDestination
import org.evbelix.salaat.ui.utils.WindowSizeInfo
import org.evbelix.salaat.ui.utils.WindowSizeInfoKt

abstract class DayOfWeekKt {

    companion object {

        @JvmStatic
        fun DayOfWeek(number: Int): DayOfWeek {
            require(number in 1..7) { "Expected ISO day-of-week number in 1..7, got $number" }
            return DayOfWeek.entries[number - 1]
        }

        @JvmStatic
        fun BottomNavigation(
            destination: TopLevelDestination,
            state: ModalBottomSheetState,
            openMoreSheet: Function1<TopLevelDestination, Unit>,
            modifier: Modifier,
            composer: ComposerImpl,
            changed: Int,
        ) {
            composer.startRestartGroup(448648111)
            var dirty: Int
            if ((changed and 6) == 0) {
                dirty = (if (composer.changed(destination.ordinal)) 4 else 2) or changed
            } else {
                dirty = changed
            }
            if ((changed and 0x30) == 0) {
                val stateChanged =
                    if ((changed and 0x40) == 0) composer.changed(state) else composer.changedInstance(state)
                dirty = dirty or if (stateChanged) 32 else 16
            }
            if ((changed and 0x180) == 0) {
                dirty = dirty or if (composer.changedInstance(openMoreSheet)) 256 else 128
            }
            if ((changed and 0xc00) == 0) {
                dirty = dirty or if (composer.changed(modifier)) 2048 else 1024
            }
            if ((dirty and 0x493) == 1170 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                // coroutine scope bound to the composition, created once and remembered
                val rememberedScope = composer.rememberedValue()
                val coroutineScope = ((if (rememberedScope === Composer.Empty)
                    `Animation$_CC`.m(AnchoredGroupPath.createCompositionCoroutineScope(composer), composer)
                else rememberedScope) as CompositionScopedCoroutineScopeCanceller).coroutineScope
                BottomNavigationKt.BottomNavigation_PEIptTM(
                    null, 0L, 0L, 0.0f,
                    ThreadMap_jvmKt.rememberComposableLambda(
                        -380555817,
                        `MainContentKt$BottomNavigation$1`(state, coroutineScope, destination, openMoreSheet, modifier, 0),
                        composer,
                    ),
                    composer,
                    24576,
                )
            }
            val scope = composer.endRestartGroup()
            if (scope != null) {
                scope.block = `MainContentKt$$ExternalSyntheticLambda1`(destination, state, openMoreSheet, modifier, changed, 0)
            }
        }

        @JvmStatic
        fun HorizontalPager_oI3XNZo(
            state: PagerState,
            modifier: Modifier?,
            contentPadding: PaddingValues?,
            pageSize: PageSize.Fill?,
            extraPageCount: Int,
            pageSpacing: Float,
            verticalAlignment: BiasAlignment.Vertical?,
            flingBehavior: SnapFlingBehavior?,
            scrollEnabled: Boolean,
            reverse: Boolean,
            key: Function1<*, *>?,
            pageNestedScrollConnection: NestedScrollConnection?,
            snapPosition: SnapPosition.Start?,
            pageContent: Function4<*, *, *, *, *>,
            composer: ComposerImpl,
            changed: Int,
            changed1: Int,
            defaults: Int,
        ) {
            val empty = Composer.Empty
            composer.startRestartGroup(1870896258)
            var dirty: Int
            if ((changed and 6) == 0) {
                dirty = changed or if (composer.changed(state)) 4 else 2
            } else {
                dirty = changed
            }
            val modifierDefault = defaults and 2
            var modifier1 = modifier
            if (modifierDefault != 0) {
                dirty = dirty or 0x30
            } else if ((changed and 0x30) == 0) {
                dirty = dirty or if (composer.changed(modifier)) 32 else 16
            }
            var dirtyUpper = 0x36d80 or dirty
            val alignmentDefault = defaults and 0x40
            var verticalAlignment1 = verticalAlignment
            if (alignmentDefault != 0) {
                dirtyUpper = 0x1b6d80 or dirty
            } else if ((changed and 0x180000) == 0) {
                dirtyUpper = dirtyUpper or if (composer.changed(verticalAlignment)) 1048576 else 524288
            }
            val dirtyFirst = (if ((changed and 0xc00000) == 0) dirtyUpper or 0x400000 else dirtyUpper) or 0x36000000
            val keyDefault = defaults and 0x400
            val dirtySecondBase: Int
            var key1 = key
            if (keyDefault != 0) {
                dirtySecondBase = changed1 or 6
            } else if ((changed1 and 6) == 0) {
                dirtySecondBase = changed1 or if (composer.changedInstance(key)) 4 else 2
            } else {
                dirtySecondBase = changed1
            }
            var dirtySecond = (if ((changed1 and 0x30) == 0) dirtySecondBase or 0x10 else dirtySecondBase) or 0x180
            if ((changed1 and 0xc00) == 0) {
                dirtySecond = dirtySecond or if (composer.changedInstance(pageContent)) 2048 else 1024
            }
            var contentPadding1: PaddingValues?
            var pageSize1: PageSize.Fill?
            var connection1: NestedScrollConnection?
            var snapPosition1: SnapPosition.Start?
            var flingBehavior1: SnapFlingBehavior?
            var pageCount1 = extraPageCount
            var pageSpacing1 = pageSpacing
            var scrollEnabled1 = scrollEnabled
            var reverse1 = reverse
            if ((dirtyFirst and 0x12492493) == 306783378 && (dirtySecond and 0x493) == 1170 && composer.skipping) {
                composer.skipToGroupEnd()
                contentPadding1 = contentPadding
                pageSize1 = pageSize
                connection1 = pageNestedScrollConnection
                snapPosition1 = snapPosition
                flingBehavior1 = flingBehavior
            } else {
                composer.startDefaults()
                val orientation = Orientation.Horizontal
                val firstMask: Int
                val secondMask: Int
                if ((changed and 1) != 0 && !composer.defaultsInvalid) {
                    composer.skipToGroupEnd()
                    firstMask = dirtyFirst and 0xfe3fffff.toInt()
                    secondMask = dirtySecond and 0x70.inv()
                    contentPadding1 = contentPadding
                    pageSize1 = pageSize
                    flingBehavior1 = flingBehavior
                    connection1 = pageNestedScrollConnection
                    snapPosition1 = snapPosition
                } else {
                    modifier1 = if (modifierDefault != 0) Modifier else modifier1
                    val zero = 0f
                    val padding = PaddingValuesImpl(zero, zero, zero, zero)
                    pageSize1 = PageSize.Fill
                    pageSpacing1 = 0f
                    verticalAlignment1 = if (alignmentDefault != 0) Alignment.CenterVertically else verticalAlignment1
                    val flingDirty = (dirtyFirst and 0xe) or 0x30000
                    val snapDistance = PagerSnapDistanceMaxPages()
                    val decay = SplineBasedFloatDecayAnimationSpec_androidKt.rememberSplineBasedDecay(composer)
                    val visibilityThresholdMap = VisibilityThresholdsKt.visibilityThresholdMap
                    val spring = AnimatableKt.`spring$default`(400.0f, 1, 1.toFloat())
                    val density = composer.consume(CompositionLocalsKt.LocalDensity) as Density
                    val layoutDirection = composer.consume(CompositionLocalsKt.LocalLayoutDirection) as LayoutDirection
                    val flingInputsChanged = (
                        ((((flingDirty and 0xe) xor 6) > 4 && composer.changed(state)) || (flingDirty and 6) == 4)
                            or composer.changed(decay)
                            or composer.changed(spring)
                            or ((((flingDirty and 0x70) xor 0x30) > 32 && composer.changed(snapDistance)) ||
                                (flingDirty and 0x30) == 32)
                        )
                    val flingInvalid = composer.changed(density) or flingInputsChanged or composer.changed(layoutDirection)
                    var rememberedFling = composer.rememberedValue()
                    if (flingInvalid || rememberedFling === empty) {
                        val layoutInfoProvider =
                            `PagerDefaults$flingBehavior$2$snapLayoutInfoProvider$1`(state, layoutDirection, 0.5f)
                        val svg = SVG(state, layoutInfoProvider, snapDistance, 4)
                        val minFlingVelocity = SnapFlingBehaviorKt.MinFlingVelocityDp
                        rememberedFling = SnapFlingBehavior(svg, decay, spring)
                        composer.updateRememberedValue(rememberedFling)
                    }
                    flingBehavior1 = rememberedFling as SnapFlingBehavior
                    firstMask = dirtyFirst and 0xfe3fffff.toInt()
                    key1 = if (keyDefault != 0) null else key
                    val connectionDirty = (dirtyFirst and 0xe) or 0x1b0
                    val stateChanged =
                        if ((((connectionDirty and 0xe) xor 6) > 4 && composer.changed(state)) ||
                            (connectionDirty and 6) == 4) 1 else 0
                    val connectionInvalid = (
                        (if ((((connectionDirty and 0x70) xor 0x30) > 32 && composer.changed(orientation)) ||
                            (connectionDirty and 0x30) == 32) 1 else 0) or stateChanged
                        )
                    var rememberedConnection = composer.rememberedValue()
                    if (connectionInvalid != 0 || rememberedConnection === empty) {
                        rememberedConnection = DefaultPagerNestedScrollConnection(state, orientation)
                        composer.updateRememberedValue(rememberedConnection)
                    }
                    val defaultConnection = rememberedConnection as DefaultPagerNestedScrollConnection
                    secondMask = dirtySecond and 0x70.inv()
                    snapPosition1 = SnapPosition.Start
                    contentPadding1 = padding
                    connection1 = defaultConnection
                    pageCount1 = 0
                    scrollEnabled1 = true
                    reverse1 = false
                }
                composer.endDefaults()
                val horizontalAlignment = Alignment.CenterHorizontally
                val shiftedFirst = firstMask shl 9
                val shiftedSecond = secondMask shl 6
                BitmapKt.Pager_uYRUAWA(
                    modifier1, state, contentPadding1, reverse1, orientation, flingBehavior1, scrollEnabled1,
                    pageCount1, pageSpacing1, pageSize1, connection1, key1, horizontalAlignment, verticalAlignment1,
                    snapPosition1, pageContent, composer,
                    ((firstMask shr 3) and 0xe) or 0x6000 or ((firstMask shl 3) and 0x70) or (firstMask and 0x380) or
                        ((firstMask shr 18) and 0x1c00) or ((firstMask shr 6) and 0x380000) or
                        (0x1c00000 and shiftedFirst) or (shiftedFirst and 0xe000000) or
                        ((firstMask shl 18) and 0x70000000),
                    ((firstMask shr 9) and 0x1c00) or (((secondMask shl 3) and 0x70) or 0x180) or
                        (0xe000 and shiftedSecond) or (shiftedSecond and 0x70000),
                )
            }
            val scope = composer.endRestartGroup()
            if (scope != null) {
                scope.block = `PagerKt$HorizontalPager$1`(
                    state, modifier1, contentPadding1, pageSize1, pageCount1, pageSpacing1, verticalAlignment1,
                    flingBehavior1, scrollEnabled1, reverse1, key1, connection1, snapPosition1, pageContent,
                    changed, changed1, defaults,
                )
            }
        }

        @JvmStatic
        fun MainContent(
            component: DefaultMainComponent,
            modifier: Modifier,
            state: AppUiState?,
            composer: ComposerImpl,
            changed: Int,
        ) {
            composer.startRestartGroup(-453583856)
            var dirty: Int
            if ((changed and 6) == 0) {
                val componentChanged =
                    if ((changed and 8) == 0) composer.changed(component) else composer.changedInstance(component)
                dirty = (if (componentChanged) 4 else 2) or changed
            } else {
                dirty = changed
            }
            if ((changed and 0x30) == 0) {
                dirty = dirty or if (composer.changed(modifier)) 32 else 16
            }
            if ((changed and 0x180) == 0) {
                dirty = dirty or 0x80
            }
            val appState: AppUiState?
            if ((dirty and 0x93) == 146 && composer.skipping) {
                composer.skipToGroupEnd()
                appState = state
            } else {
                composer.startDefaults()
                val empty = Composer.Empty
                if ((changed and 1) != 0 && !composer.defaultsInvalid) {
                    composer.skipToGroupEnd()
                    appState = state
                } else {
                    composer.startReplaceGroup(-804428031)
                    composer.startReplaceGroup(1849434622)
                    var rememberedState = composer.rememberedValue()
                    if (rememberedState === empty) {
                        rememberedState = AppUiState(component.childStack)
                        composer.updateRememberedValue(rememberedState)
                    }
                    appState = rememberedState as AppUiState
                    composer.end(false)
                    composer.end(false)
                }
                composer.endDefaults()
                val scaffoldState = ScaffoldKt.rememberScaffoldState(component.snackbarHostState, composer, 1)
                val sheetState = ModalBottomSheetKt.rememberModalBottomSheetState(3078, 6, composer, true)
                // coroutine scope bound to the composition, created once and remembered
                val rememberedScope = composer.rememberedValue()
                val coroutineScope = ((if (rememberedScope === empty)
                    `Animation$_CC`.m(AnchoredGroupPath.createCompositionCoroutineScope(composer), composer)
                else rememberedScope) as CompositionScopedCoroutineScopeCanceller).coroutineScope
                val shouldShowBottomBar = appState!!.getShouldShowBottomBar(composer)
                val showBottomBarKey: Boolean = appState.getShouldShowBottomBar(composer)
                composer.startReplaceGroup(-1633490746)
                val effectInvalid = composer.changed(shouldShowBottomBar) or composer.changedInstance(sheetState)
                var rememberedEffect = composer.rememberedValue()
                if (effectInvalid || rememberedEffect === empty) {
                    rememberedEffect = `MainContentKt$MainContent$1$1`(shouldShowBottomBar, sheetState, null)
                    composer.updateRememberedValue(rememberedEffect)
                }
                val effect = rememberedEffect as Function2<*, *, *>
                composer.end(false)
                AnchoredGroupPath.LaunchedEffect(composer, showBottomBarKey, effect)
                val medium = (composer.consume(ShapesKt.LocalShapes) as Shapes).medium
                val zero = 0f
                val cornerSize = DpCornerSize(zero)
                val shape = RoundedCornerShape.`copy$default`(medium, DpCornerSize(zero), cornerSize)
                val scrimColor = Color.`copy_wmQWz5c$default`(Color.Black, 0.32f)
                val clippedModifier = ClipKt.clipToBounds(modifier)
                ModalBottomSheetKt.ModalBottomSheetLayout_Gs3lGvM(
                    ThreadMap_jvmKt.rememberComposableLambda(
                        243772066,
                        `MainContentKt$MainContent$2`(coroutineScope, sheetState, component, 0),
                        composer,
                    ),
                    clippedModifier, sheetState, false, shape, 0.0f, 0L, 0L, scrimColor,
                    ThreadMap_jvmKt.rememberComposableLambda(
                        454098377,
                        `MainContentKt$MainContent$3`(modifier, scaffoldState, appState, sheetState, component, 0),
                        composer,
                    ),
                    composer,
                    905970182,
                    232,
                )
            }
            val scope = composer.endRestartGroup()
            if (scope != null) {
                scope.block = `MainContentKt$$ExternalSyntheticLambda0`(changed, 0, component, modifier, appState)
            }
        }

        @JvmStatic
        fun MoreBottomSheet(onItemClick: Function1<TopLevelDestination, Unit>, composer: ComposerImpl, changed: Int) {
            val companion = Modifier
            composer.startRestartGroup(-1571846526)
            val dirty: Int
            if ((changed and 6) == 0) {
                dirty = (if (composer.changedInstance(onItemClick)) 4 else 2) or changed
            } else {
                dirty = changed
            }
            val dirtyWithModifier =
                if ((changed and 0x30) == 0) dirty or (if (composer.changed(companion)) 32 else 16) else dirty
            if ((dirtyWithModifier and 0x13) == 18 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                val columnPolicy = ColumnKt.columnMeasurePolicy(Arrangement.Top, Alignment.Start, composer, 0)
                val compoundKeyHash = composer.compoundKeyHash
                val localMap = composer.currentCompositionLocalScope()
                val columnModifier = Actual_jvmKt.materializeModifier(composer, companion)
                val constructor = ComposeUiNode.Constructor
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(constructor)
                } else {
                    composer.useNode()
                }
                AnchoredGroupPath.set_impl(composer, columnPolicy, ComposeUiNode.SetMeasurePolicy)
                AnchoredGroupPath.set_impl(composer, localMap, ComposeUiNode.SetResolvedCompositionLocals)
                val setKeyHash = ComposeUiNode.SetCompositeKeyHash
                if (composer.inserting || composer.rememberedValue() != compoundKeyHash) {
                    `CoroutineAdapterKt$$ExternalSyntheticLambda0`.m(compoundKeyHash, composer, compoundKeyHash, setKeyHash)
                }
                AnchoredGroupPath.set_impl(composer, columnModifier, ComposeUiNode.SetModifier)
                composer.startReplaceGroup(-2054549113)
                // the first three destinations are not listed in the sheet
                for (destination in TopLevelDestination.visibleItems.drop(3)) {
                    val icon = destination.icon.invoke() as ImageVector
                    val title = destination.title.invoke(composer, 0) as String
                    composer.startReplaceGroup(-1633490746)
                    val clickInvalid = ((dirtyWithModifier and 0xe) == 4) or composer.changed(destination.ordinal)
                    var rememberedClick = composer.rememberedValue()
                    if (clickInvalid || rememberedClick === Composer.Empty) {
                        rememberedClick = `MainContentKt$$ExternalSyntheticLambda2`(onItemClick, destination, 0)
                        composer.updateRememberedValue(rememberedClick)
                    }
                    val onClick = rememberedClick as Function0<*>
                    composer.end(false)
                    composer.startReplaceGroup(434250331)
                    val clickable = ImageKt.`clickable_XHw0xAI$default`(
                        SizeKt.fillMaxWidth(companion, 1.0f), false, null, onClick, 7,
                    )
                    val spacing = 16f
                    val padded = OffsetKt.padding_3ABfNKs(clickable, spacing)
                    val rowPolicy = RowKt.rowMeasurePolicy(Arrangement.Start, Alignment.Top, composer, 0)
                    val rowKeyHash = composer.compoundKeyHash
                    val rowLocalMap = composer.currentCompositionLocalScope()
                    val rowModifier = Actual_jvmKt.materializeModifier(composer, padded)
                    val rowConstructor = ComposeUiNode.Constructor
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(rowConstructor)
                    } else {
                        composer.useNode()
                    }
                    AnchoredGroupPath.set_impl(composer, rowPolicy, ComposeUiNode.SetMeasurePolicy)
                    AnchoredGroupPath.set_impl(composer, rowLocalMap, ComposeUiNode.SetResolvedCompositionLocals)
                    val rowSetKeyHash = ComposeUiNode.SetCompositeKeyHash
                    if (composer.inserting || composer.rememberedValue() != rowKeyHash) {
                        `CoroutineAdapterKt$$ExternalSyntheticLambda0`.m(rowKeyHash, composer, rowKeyHash, rowSetKeyHash)
                    }
                    AnchoredGroupPath.set_impl(composer, rowModifier, ComposeUiNode.SetModifier)
                    IconKt.Icon_ww6aTOc(icon, title, SizeKt.size_3ABfNKs(companion, 24f), 0L, composer, 384, 8)
                    OffsetKt.Spacer(composer, SizeKt.width_3ABfNKs(companion, spacing))
                    TextKt.Text__4IGK_g(
                        title, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                        composer, 0, 0, 131070,
                    )
                    composer.end(true)
                    composer.end(false)
                }
                composer.end(false)
                composer.end(true)
            }
            val scope = composer.endRestartGroup()
            if (scope != null) {
                scope.block = `AppKt$$ExternalSyntheticLambda0`(onItemClick, changed, 3)
            }
        }

        @JvmStatic
        fun NavigationRail(
            destination: TopLevelDestination,
            onNavigate: Function1<TopLevelDestination, Unit>,
            modifier: Modifier,
            composer: ComposerImpl,
            changed: Int,
        ) {
            composer.startRestartGroup(1920099224)
            var dirty: Int
            if ((changed and 6) == 0) {
                dirty = (if (composer.changed(destination.ordinal)) 4 else 2) or changed
            } else {
                dirty = changed
            }
            if ((changed and 0x30) == 0) {
                dirty = dirty or if (composer.changedInstance(onNavigate)) 32 else 16
            }
            if ((changed and 0x180) == 0) {
                dirty = dirty or if (composer.changed(modifier)) 256 else 128
            }
            if ((dirty and 0x93) == 146 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                val companion = Modifier
                val sizeClass = (composer.consume(WindowSizeInfoKt.LocalWindowSizeInfo) as WindowSizeInfo).sizeClass
                val scrollState = ImageKt.rememberScrollState(composer)
                val boxPolicy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.TopStart, false)
                val compoundKeyHash = composer.compoundKeyHash
                val localMap = composer.currentCompositionLocalScope()
                val boxModifier = Actual_jvmKt.materializeModifier(composer, modifier)
                val constructor = ComposeUiNode.Constructor
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(constructor)
                } else {
                    composer.useNode()
                }
                AnchoredGroupPath.set_impl(composer, boxPolicy, ComposeUiNode.SetMeasurePolicy)
                AnchoredGroupPath.set_impl(composer, localMap, ComposeUiNode.SetResolvedCompositionLocals)
                val setKeyHash = ComposeUiNode.SetCompositeKeyHash
                if (composer.inserting || composer.rememberedValue() != compoundKeyHash) {
                    `CoroutineAdapterKt$$ExternalSyntheticLambda0`.m(compoundKeyHash, composer, compoundKeyHash, setKeyHash)
                }
                AnchoredGroupPath.set_impl(composer, boxModifier, ComposeUiNode.SetModifier)
                NavigationRailKt.NavigationRail_HsRjFd4(
                    ImageKt.`verticalScroll$default`(SizeKt.fillMaxHeight(companion, 1.0f), scrollState),
                    0L, 0L, 0.0f, null,
                    ThreadMap_jvmKt.rememberComposableLambda(
                        988690794,
                        `MainContentKt$MainContent$2`(destination, onNavigate, sizeClass, 3),
                        composer,
                    ),
                    composer,
                    196608,
                )
                composer.startReplaceGroup(-1149740360)
                // value is read but not used
                Platform.current
                composer.end(false)
                composer.end(true)
            }
            val scope = composer.endRestartGroup()
            if (scope != null) {
                scope.block = `MainContentKt$$ExternalSyntheticLambda0`(destination, onNavigate, modifier, changed, 8)
            }
        }

        @JvmStatic
        fun logError(tag: String, message: String?) {
            Log.e("SecurityComp10105310: " + tag, message)
        }

        @JvmStatic
        fun logInfo(tag: String, message: String?) {
            Log.i("SecurityComp10105310: " + tag, message)
        }

        @JvmStatic
        fun getBestName(location: Location): String {
            val localizedName = location.localizedName
            return if (localizedName.isBlank()) location.name else localizedName
        }

        @JvmStatic
        fun getOrNull(configuration: SemanticsConfiguration, key: SemanticsPropertyKey<*>): Any? {
            return configuration.props[key]
        }

        @JvmStatic
        fun isJavaField(descriptor: PropertyDescriptor): Boolean {
            return descriptor.getter == null
        }

        @JvmStatic
        fun rememberImageAction(
            request: ImageRequest,
            loader: RealImageLoader,
            composer: ComposerImpl,
            changed: Int,
        ): MutableState<*> {
            composer.startReplaceableGroup(473849493)
            val initial = ImageEvent.Start
            composer.startReplaceableGroup(-903519539)
            val invalid = (
                (if ((((changed and 0xe) xor 6) > 4 && composer.changed(request)) || (changed and 6) == 4) 1 else 0)
                    or (if ((((changed and 0x70) xor 0x30) <= 32 || !composer.changed(loader)) &&
                        (changed and 0x30) != 32) 0 else 1)
                )
            var remembered = composer.rememberedValue()
            if (invalid != 0 || remembered === Composer.Empty) {
                remembered = loader.async(request)
                composer.updateRememberedValue(remembered)
            }
            val flow = remembered as Flow<*>
            composer.end(false)
            val state = AnchoredGroupPath.collectAsState(flow, initial, null, composer, (changed shr 3) and 0x70, 2)
            composer.end(false)
            return state
        }

        @JvmStatic
        fun setResultOrApiException(status: Status, result: Any?, source: TaskCompletionSource<Any?>) {
            if (status.isSuccess) {
                source.setResult(result)
                return
            }
            source.setException(zzah.fromStatus(status))
        }
    }

    abstract fun append(value: Serializable): DayOfWeekKt

    abstract fun getFilters(filters: Array<InputFilter>): Array<InputFilter>

    abstract fun setAllCaps(allCaps: Boolean)

    abstract fun setEnabled(enabled: Boolean)
}
