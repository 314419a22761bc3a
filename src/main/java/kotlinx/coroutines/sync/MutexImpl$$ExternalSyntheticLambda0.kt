/*
 * Packs many unrelated three-argument bodies into one callable whose invoke switches on the
 * integer id fixed at construction and casts the single captured value to whatever that branch
 * expects. A few branches do plain work: building a follow-up callable, forwarding an error,
 * releasing a permit, pushing a navigation config or applying a text selection. The others are
 * composable bodies that take a Composer as the second argument and a changed bitmask as the
 * third. They follow the Compose protocol: read remembered slots in a fixed order, balance every
 * start with an end, and skip to the group end when the runtime says nothing changed. Any id with
 * no numbered branch falls to the last body, so the id must match the type of the captured value
 * or the cast throws.
 */
package kotlinx.coroutines.sync

import androidx.compose.animation.core.Animation
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxKt
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScopeInstance
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.lazy.LazyListStateKt
import androidx.compose.foundation.text.HandleState
import androidx.compose.foundation.text.input.internal.CoreTextFieldSemanticsModifierNode
import androidx.compose.foundation.text.selection.SelectionMagnifierKt
import androidx.compose.foundation.text.selection.TextFieldSelectionManager
import androidx.compose.material.CardKt
import androidx.compose.material.Colors
import androidx.compose.material.ColorsKt
import androidx.compose.material.ContentAlphaKt
import androidx.compose.material.ContentColorKt
import androidx.compose.material.IconButtonKt
import androidx.compose.material.ProgressIndicatorKt
import androidx.compose.material.SliderKt
import androidx.compose.material.TextKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.MovableContent
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.ProvidedValue
import androidx.compose.runtime.SnapshotMutableFloatStateImpl
import androidx.compose.runtime.`SnapshotMutableFloatStateImpl$$ExternalSyntheticLambda0`
import androidx.compose.runtime.Stack
import androidx.compose.runtime.internal.Expect_jvmKt
import androidx.compose.ui.AbsoluteAlignment
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorKt
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.platform.CompositionLocalsKt
import androidx.compose.ui.text.ParagraphKt
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntSize
import cafe.adriel.lyricist.StringsKt
import coil3.network.HttpException
import com.obrazo.sdk.speedtestvideo.`Timer$a`
import com.raltatia.zSf
import io.ktor.http.`Url$$ExternalSyntheticLambda1`
import io.ktor.util.`ByteChannelsKt$$ExternalSyntheticLambda0`
import kotlin.LazyKt__LazyJVMKt
import kotlin.collections.EmptyList
import kotlin.ranges.ClosedFloatRange
import kotlin.reflect.KFunction
import kotlin.reflect.jvm.KTypesJvm
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.`ProduceKt$awaitClose$4$1`
import kotlinx.coroutines.internal.MainDispatcherLoader
import org.evbelix.salaat.i18n.Strings
import org.evbelix.salaat.i18n.resources.`ArStringsKt$ArStrings$1$settings$1$locationSettings$1`
import org.evbelix.salaat.maps.`MarkersKt$$ExternalSyntheticLambda1`
import org.evbelix.salaat.tools.Platform
import org.evbelix.salaat.ui.adhan.AdhanComponent
import org.evbelix.salaat.ui.calendar.CalendarPrayerTimesComponent
import org.evbelix.salaat.ui.calendar.DefaultCalendarContainerComponent
import org.evbelix.salaat.ui.calendar.`DefaultCalendarContainerComponent$monthlyViewComponent$lambda$0$0$$inlined$pop$default$2`
import org.evbelix.salaat.ui.calendar.DefaultCalendarPrayerTimesComponent
import org.evbelix.salaat.ui.calendar.Mode
import org.evbelix.salaat.ui.calendar.UtilsKt
import org.evbelix.salaat.ui.components.TopBarKt
import org.evbelix.salaat.ui.main.qibla.DefaultQiblaComponent
import org.evbelix.salaat.ui.main.text.hadith.DefaultHadithComponent
import org.evbelix.salaat.ui.navigation.OverlayHandler
import org.evbelix.salaat.ui.settings.DefaultSettingsComponent
import org.evbelix.salaat.ui.settings.components.`ListPreference$2`
import org.evbelix.salaat.ui.settings.location.DefaultLocationSelectionComponent
import org.evbelix.salaat.ui.settings.location.`LocationPickerScreenKt$$ExternalSyntheticLambda1`
import org.evbelix.salaat.ui.settings.location.LocationSelectionComponent
import org.evbelix.salaat.ui.troubleshooting.hoswear.AndroidHOSWearTroubleshootingComponent
import org.koin.core.scope.`Scope$$ExternalSyntheticLambda0`
import org.slf4j.`Logger$_CC`

/**
 * Several three-argument lambda bodies sharing one class; the body to run is
 * selected by [`$r8$classId`] and the captured value is held in [`f$0`].
 */
class `MutexImpl$$ExternalSyntheticLambda0`(
    @JvmField val `$r8$classId`: Int,
    @JvmField val `f$0`: Any?
) : Function3<Any?, Any?, Any?, Any?> {

    /**
     * Dispatches on $r8$classId to one body; the meaning of first, second and third depends on the
     * branch. In composable branches, second is the Composer and third is the changed bitmask.
     * Every branch returns Unit except three: branch 0 returns a new callable, branch 1 returns a
     * Boolean and branch 2 returns a Modifier.
     */
    override fun invoke(first: Any?, second: Any?, third: Any?): Any? {
        // Composer.Empty is the sentinel rememberedValue returns for a slot never written, so each
        // "=== empty" test below means first composition.
        val empty = Composer.Empty
        val companion = Modifier.Companion
        // Bit value 4 marks the first parameter as changed; branches 9 and 15 OR it into the
        // bitmask, and the value 2 in the same spot marks it unchanged.
        val changedFlag = 4
        val captured = `f$0`
        when (`$r8$classId`) {
            // Builds another callable that captures the mutex and the second argument; first and
            // third are ignored.
            0 -> {
                val impl = captured as MutexImpl
                return `MutexImpl$$ExternalSyntheticLambda1`(0, impl, second)
            }
            // Takes a start, an end and a relativeToOriginal flag, and returns true only when it
            // applied a new selection to the field.
            1 -> {
                val node = captured as CoreTextFieldSemanticsModifierNode
                var start = first as Int
                var end = second as Int
                val relativeToOriginal = third as Boolean
                // When the offsets are not already relative to the original text, both ends are
                // mapped back through the node's offset mapping before any comparison or bounds
                // check.
                if (!relativeToOriginal) {
                    start = node.offsetMapping.transformedToOriginal(start)
                }
                if (!relativeToOriginal) {
                    end = node.offsetMapping.transformedToOriginal(end)
                }
                val handled: Boolean
                // A disabled node never changes the selection and reports false.
                if (node.enabled) {
                    val selection = node.value.selection
                    // The current selection packs start in the high 32 bits and end in the low 32
                    // bits. For example, a selection from 3 to 7 is (3 shl 32) or 7; a request for
                    // exactly 3 to 7 changes nothing and returns false.
                    if (start != (selection shr 32).toInt() || end != (selection and 0xffffffffL).toInt()) {
                        // Both ends must lie in 0..text length, in either order. With text "hello"
                        // (length 5), the range 5 to 2 passes, while 2 to 6 fails: the toolbar and
                        // handles are hidden and the result is false.
                        if (Math.min(start, end) >= 0 &&
                            Math.max(start, end) <= node.value.annotatedString.text.length
                        ) {
                            // Only a non-empty range given in transformed offsets enters selection
                            // mode. A collapsed range, or one given relative to the original,
                            // hides the floating toolbar and handle instead.
                            if (!relativeToOriginal && start != end) {
                                node.manager.`enterSelectionMode$foundation`(true)
                            } else {
                                val manager = node.manager
                                manager.updateFloatingToolbar(false)
                                manager.setHandleState(HandleState.None)
                            }
                            // The new value keeps the same annotated text and carries the new
                            // range; it is pushed through the state's onValueChange callback, not
                            // written to the node directly.
                            node.state.onValueChange.invoke(
                                TextFieldValue(node.value.annotatedString, ParagraphKt.TextRange(start, end), null)
                            )
                            handled = true
                        } else {
                            val manager = node.manager
                            manager.updateFloatingToolbar(false)
                            manager.setHandleState(HandleState.None)
                            handled = false
                        }
                    } else {
                        handled = false
                    }
                } else {
                    handled = false
                }
                return handled
            }
            // Produces a modifier for the selection magnifier from the incoming modifier. The
            // replace group opened here must be closed by the end(false) before returning.
            2 -> {
                val manager = captured as TextFieldSelectionManager
                val modifier = first as Modifier
                val composer = second as GapComposer
                composer.startReplaceGroup(1980580247)
                val density = composer.consume(CompositionLocalsKt.LocalDensity) as Density
                // The remembered slots are read in a fixed order (size, center callable, size
                // callback); reordering or adding a conditional read would hand each call
                // another's value.
                var rememberedSize = composer.rememberedValue()
                if (rememberedSize === empty) {
                    // The magnifier size state starts at IntSize(0L) and is created only once per
                    // composition slot.
                    rememberedSize = Stack.`mutableStateOf$default`(IntSize(0L))
                    composer.updateRememberedValue(rememberedSize)
                }
                val magnifierSize = rememberedSize as MutableState<*>
                val managerChanged = composer.changedInstance(manager)
                var rememberedCenter = composer.rememberedValue()
                // The center callable captures the manager and the size state, and is rebuilt
                // whenever a different manager instance arrives.
                if (managerChanged || rememberedCenter === empty) {
                    rememberedCenter = `Url$$ExternalSyntheticLambda1`(13, manager, magnifierSize)
                    composer.updateRememberedValue(rememberedCenter)
                }
                val center = rememberedCenter as Function0<*>
                val densityChanged = composer.changed(density)
                var rememberedSizeUpdate = composer.rememberedValue()
                // The size callback captures the density, so a density change rebuilds it;
                // otherwise the stale density would be used to convert sizes.
                if (densityChanged || rememberedSizeUpdate === empty) {
                    rememberedSizeUpdate = `LocationPickerScreenKt$$ExternalSyntheticLambda1`(density, magnifierSize, 1)
                    composer.updateRememberedValue(rememberedSizeUpdate)
                }
                val onSizeChanged = rememberedSizeUpdate as Function1<*, *>
                val unspecifiedVector = SelectionMagnifierKt.UnspecifiedAnimationVector2D
                // Wraps the caller's modifier in a composed modifier built from the center
                // callable and the size callback.
                val result = AbsoluteAlignment.`composed$default`(
                    modifier,
                    `MutexImpl$$ExternalSyntheticLambda1`(4, center, onSizeChanged)
                )
                composer.end(false)
                return result
            }
            3 -> {
                // Runs a movable content lambda with first as its parameter, passing the current
                // composition-local scope along.
                val content = captured as MovableContent<*>?
                val composer = second as GapComposer
                var changed = third as Int
                // If the caller left the parameter bits (mask 6) unset, this branch computes them
                // itself. Bit 8 chooses an instance comparison over an equality comparison, and
                // the result is 4 for changed or 2 for unchanged.
                if ((changed and 6) == 0) {
                    changed = changed or
                        (if (if ((changed and 8) == 0) composer.changed(first) else composer.changedInstance(first)) 4 else 2)
                }
                // The body is skippable only when the masked bits equal 18, meaning unchanged
                // parameter plus bit 16. For example, changed 0 with an unchanged parameter
                // becomes 2, and 2 and 0x13 is 2, which is not 18, so the body runs.
                if (composer.shouldExecute(changed and 1, (changed and 0x13) != 18)) {
                    @Suppress("UNCHECKED_CAST")
                    composer.invokeMovableContentLambda(
                        content as MovableContent<Any?>,
                        composer.currentCompositionLocalScope(),
                        first,
                        false
                    )
                } else {
                    // Skipping keeps the previously emitted output for this group without
                    // re-running the content.
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            4 -> {
                // Forwards the Throwable in first to the captured handler; second and third are
                // ignored.
                val handler = captured as `ByteChannelsKt$$ExternalSyntheticLambda0`
                val cause = first as Throwable
                handler.invoke(cause)
                return Unit
            }
            5 -> {
                // Releases one permit on the captured semaphore regardless of the arguments.
                val semaphore = captured as SemaphoreAndMutexImpl
                semaphore.release()
                return Unit
            }
            6 -> {
                val state = captured as AdhanComponent.UiState
                val composer = second as GapComposer
                val changed = third as Int
                // Skippable only when the bitmask has bit 16 set and bit 1 clear. For example, 16
                // and 0x11 is 16, so the runtime may skip; 17 yields 17 and forces the body to
                // run.
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    val label: String
                    // The two label paths use distinct replace-group keys, so switching between
                    // playing and not playing replaces that group's contents.
                    if (state.isPlaying) {
                        composer.startReplaceGroup(-577643105)
                        label = (composer.consume(StringsKt.LocalStrings) as Strings).adhanScreen.stopButton
                        composer.end(false)
                    } else {
                        composer.startReplaceGroup(-577640897)
                        // Picks a built-in label by the strings object's $r8$classId; any id other
                        // than 2, 6 or 10 gets the else label.
                        label = when ((composer.consume(StringsKt.LocalStrings) as Strings).adhanScreen.`$r8$classId`) {
                            2 -> "\u0625\u063a\u0644\u0627\u0642"
                            6 -> "Close"
                            10 -> "Cerrar"
                            else -> "Fermer"
                        }
                        composer.end(false)
                    }
                    // Emits the chosen label with every other text parameter left at its default.
                    TextKt.Text__4IGK_g(
                        label, null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, null,
                        composer, 0, 0, 131070
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            7 -> {
                val component = captured as DefaultCalendarPrayerTimesComponent
                val composer = second as GapComposer
                val changed = third as Int
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    // The click callback is a function reference bound to this component, created
                    // once and rebuilt only when a different component instance is passed.
                    val componentChanged = composer.changedInstance(component)
                    var onClick = composer.rememberedValue()
                    if (componentChanged || onClick === empty) {
                        val reference = `Timer$a`(
                            0, component, CalendarPrayerTimesComponent::class.java,
                            "onMonthlyTimesButtonClicked", "onMonthlyTimesButtonClicked()V", 0, 21
                        )
                        composer.updateRememberedValue(reference)
                        onClick = reference
                    }
                    // The icon button takes the remembered reference as its onClick, with fixed
                    // icon content from UtilsKt.
                    IconButtonKt.IconButton(
                        (onClick as KFunction<*>) as Function0<*>, null, false, UtilsKt.`_lambda$_1591790869`,
                        composer, 24576, 14
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            8 -> {
                // Not composable: first is the mode, second the year and third the month. These
                // build a MonthlyView config, which is handed to the component's navigation
                // together with a transformer and a completion callback.
                val component = captured as DefaultCalendarContainerComponent
                val mode = first as Mode
                val year = second as Int
                val month = third as Int
                val navigation = component.navigation
                val view = DefaultCalendarContainerComponent.Config.MonthlyView(mode, year, month)
                navigation.navigate(
                    `ProduceKt$awaitClose$4$1`(4, view),
                    `DefaultCalendarContainerComponent$monthlyViewComponent$lambda$0$0$$inlined$pop$default$2`(1)
                )
                return Unit
            }
            9 -> {
                // Wraps the captured content lambda so that it sees a content color and alpha
                // provided here.
                @Suppress("UNCHECKED_CAST")
                val content = captured as Function3<Any?, Any?, Any?, Any?>
                val scope = first as RowScopeInstance
                val composer = second as GapComposer
                var changed = third as Int
                if ((changed and 6) == 0) {
                    // An unknown parameter state is resolved by comparing the row scope with
                    // composer.changed; unchanged gives 2 and changed gives 4.
                    changed = changed or (if (!composer.changed(scope)) 2 else changedFlag)
                }
                if (composer.shouldExecute(changed and 1, (changed and 0x13) != 18)) {
                    val localContentColor = ContentColorKt.LocalContentColor
                    // The content color is the primary color of the current Colors, read fresh
                    // from LocalColors on each composition.
                    val primary = (composer.consume(ColorsKt.LocalColors) as Colors).getPrimary_0d7_KjU()
                    // Provides two composition locals, then runs a remembered composable lambda
                    // that calls the captured content with the same row scope.
                    Stack.CompositionLocalProvider(
                        arrayOf<ProvidedValue<*>>(
                            localContentColor.`defaultProvidedValue$runtime`(Color(primary)),
                            ContentAlphaKt.LocalContentAlpha.`defaultProvidedValue$runtime`(CardKt.getHigh(0, composer))
                        ),
                        Expect_jvmKt.rememberComposableLambda(
                            -839525261,
                            `MarkersKt$$ExternalSyntheticLambda1`(29, content, scope),
                            composer
                        ),
                        composer,
                        56
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            10 -> {
                // Shows the overlay button's text with default styling.
                val button = captured as OverlayHandler.OverlayButton
                val composer = second as GapComposer
                val changed = third as Int
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    TextKt.Text__4IGK_g(
                        button.text, null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, null,
                        composer, 0, 0, 131070
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            11 -> {
                // Shows the location state's action label with default styling.
                val state = captured as DefaultQiblaComponent.LocationUiState
                val composer = second as GapComposer
                val changed = third as Int
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    TextKt.Text__4IGK_g(
                        state.actionLabel, null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null,
                        null, composer, 0, 0, 131070
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            12 -> {
                val component = captured as DefaultHadithComponent
                val composer = second as GapComposer
                val changed = third as Int
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    // Renders the hadith component's settings child at full width.
                    component.settingsComponent.render(6, composer, SizeKt.fillMaxWidth(companion, 1.0f))
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            13 -> {
                val state = captured as DefaultSettingsComponent.UiState
                val paddingValues = first as PaddingValues
                val composer = second as GapComposer
                var changed = third as Int
                // The padding parameter is compared with composer.changed when the caller gave no
                // stability bits.
                if ((changed and 6) == 0) {
                    changed = changed or (if (composer.changed(paddingValues)) 4 else 2)
                }
                if (composer.shouldExecute(changed and 1, (changed and 0x13) != 18)) {
                    // The preference screen is laid out as a container, inset by the scaffold
                    // padding and stretched to full width.
                    state.preferenceScreen.RenderAsContainer(
                        0, composer,
                        SizeKt.fillMaxWidth(OffsetKt.padding(companion, paddingValues), 1.0f)
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            14 -> {
                val locationSettings = captured as `ArStringsKt$ArStrings$1$settings$1$locationSettings$1`
                val composer = second as GapComposer
                val changed = third as Int
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    // Chooses a built-in confirm label by the location-settings object's
                    // $r8$classId; ids other than 0, 1 and 2 fall to the else label.
                    val label = when (locationSettings.`$r8$classId`) {
                        0 -> "\u062a\u0623\u0643\u064a\u062f \u0627\u0644\u0645\u0648\u0642\u0639"
                        1 -> "Confirm location"
                        2 -> "Confirmar ubicaci\u00f3n"
                        else -> "Confirmer la localisation"
                    }
                    TextKt.Text__4IGK_g(
                        label, null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer,
                        0, 0, 131070
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            15 -> {
                // Builds the location search screen: a column containing a search field, then
                // either a progress indicator or a list of locations.
                val component = captured as DefaultLocationSelectionComponent
                val paddingValues = first as PaddingValues
                val composer = second as GapComposer
                var changed = third as Int
                if ((changed and 6) == 0) {
                    // Same parameter-bit resolution as branch 13, but OR-ing changedFlag (4) when
                    // the padding changed.
                    changed = changed or (if (!composer.changed(paddingValues)) 2 else changedFlag)
                }
                val shouldRun = (changed and 0x13) != 18
                val skipBit = changed and 1
                val applier = composer.applier
                if (composer.shouldExecute(skipBit, shouldRun)) {
                    // The loading flag is collected with initial value false, so the first frame
                    // shows the list branch until the flow emits.
                    val loadingState = Stack.collectAsState(component.isLoadingFlow, false, null, composer, 48, 2)
                    val query = component.query
                    val defaultDispatcher = Dispatchers.Default
                    // The query flow is collected on the immediate main dispatcher, so its text
                    // updates reach the search field without an extra dispatch.
                    val queryState = Stack.collectAsState(query, MainDispatcherLoader.dispatcher.immediate, composer, 0, 0)
                    // Locations start as an empty list until the flow produces a value.
                    val locationsState = Stack.collectAsState(component.locationsListFlow, EmptyList, null, composer, 48, 2)
                    val horizontal = Alignment.CenterHorizontally
                    // The column fills the whole size inside the scaffold padding and centers its
                    // children horizontally.
                    val columnModifier = SizeKt.fillMaxSize(OffsetKt.padding(companion, paddingValues), 1.0f)
                    val columnPolicy = ColumnKt.columnMeasurePolicy(Arrangement.Top, horizontal, composer, 48)
                    val columnKeyHashCode = composer.compositeKeyHashCode
                    // Folds the 64-bit composite key into an Int by XOR-ing its high and low
                    // halves. For example, 0x0000000100000002 gives 1 xor 2 = 3.
                    val columnKeyHash = (columnKeyHashCode xor (columnKeyHashCode ushr 32)).toInt()
                    val columnLocals = composer.currentCompositionLocalScope()
                    val materializedColumn = AbsoluteAlignment.materializeModifier(composer, columnModifier)
                    val constructor = ComposeUiNode.Companion.Constructor
                    // Emits a layout node: a new node is created while inserting, otherwise the
                    // existing one is reused. The measure policy, locals, key hash and modifier
                    // are then set in this order, and the node is closed by the end(true) near the
                    // end of the branch.
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    val setMeasurePolicy = ComposeUiNode.Companion.SetMeasurePolicy
                    Stack.set_impl(composer, columnPolicy, setMeasurePolicy)
                    val setLocals = ComposeUiNode.Companion.SetResolvedCompositionLocals
                    Stack.set_impl(composer, columnLocals, setLocals)
                    val setKeyHash = ComposeUiNode.Companion.SetCompositeKeyHash
                    Stack.set_impl(composer, columnKeyHash, setKeyHash)
                    val deactivatedAssertion = ComposeUiNode.Companion.ApplyOnDeactivatedNodeAssertion
                    Stack.reconcile_impl(composer, deactivatedAssertion)
                    val setModifier = ComposeUiNode.Companion.SetModifier
                    Stack.set_impl(composer, materializedColumn, setModifier)
                    val queryText = queryState.value as String
                    val componentChanged = composer.changedInstance(component)
                    var rememberedUpdateQuery = composer.rememberedValue()
                    // The query updater is a function reference to updateQuery on this component,
                    // rebuilt only when the component instance changes.
                    if (componentChanged || rememberedUpdateQuery === empty) {
                        rememberedUpdateQuery = `ListPreference$2`(
                            1, component, LocationSelectionComponent::class.java, "updateQuery",
                            "updateQuery(Ljava/lang/String;)V", 0, 16
                        )
                        composer.updateRememberedValue(rememberedUpdateQuery)
                    }
                    val updateQuery = rememberedUpdateQuery as KFunction<*>
                    // The placeholder text is chosen by the locationSettings $r8$classId from the
                    // current LocalStrings; unlisted ids take the else text.
                    val placeholder = when (
                        (composer.consume(StringsKt.LocalStrings) as Strings).settings.locationSettings.`$r8$classId`
                    ) {
                        0 -> "\u0627\u0628\u062d\u062b \u0639\u0646 \u0645\u062f\u064a\u0646\u062a\u0643"
                        1 -> "Search for a location"
                        2 -> "Busque su ubicaci\u00f3n"
                        else -> "Recherchez votre localisation"
                    }
                    val searchModifier = SizeKt.fillMaxWidth(companion, 1.0f)
                    val onQueryChange = updateQuery as Function1<*, *>
                    val componentChangedForAction = composer.changedInstance(component)
                    var searchAction = composer.rememberedValue()
                    // The search action closes over the component and is likewise rebuilt only
                    // when a different component arrives.
                    if (componentChangedForAction || searchAction === empty) {
                        searchAction = `Scope$$ExternalSyntheticLambda0`(3, component)
                        composer.updateRememberedValue(searchAction)
                    }
                    // The search bar shows the collected query, reports edits through updateQuery,
                    // and uses a rectangle shape at full width.
                    TopBarKt.SearchView(
                        queryText, onQueryChange, searchAction as Function0<*>, searchModifier, placeholder, null,
                        ColorKt.RectangleShape, composer, 1575936, 32
                    )
                    val isLoading = loadingState.value as Boolean
                    // Loading shows a weighted, wrapped circular indicator in its own replace
                    // group, so the list group is replaced rather than left stale.
                    if (isLoading) {
                        composer.startReplaceGroup(807259870)
                        ProgressIndicatorKt.CircularProgressIndicator_LxG7B9w(
                            SizeKt.`wrapContentSize$default`(Animation.`weight$default`(companion)),
                            0L, 0.0f, 0L, 0, composer, 0, 30
                        )
                        composer.end(false)
                    } else {
                        if (isLoading) {
                            composer.startReplaceGroup(807259662)
                            composer.end(false)
                            throw HttpException(18, 0.toByte())
                        }
                        composer.startReplaceGroup(-744507709)
                        // The list state is remembered inside the list replace group, so it is
                        // dropped whenever the loading indicator takes that group's place.
                        val listState = LazyListStateKt.rememberLazyListState(composer)
                        val boxModifier = SizeKt.fillMaxWidth(Animation.`weight$default`(companion), 1.0f)
                        // The box takes the remaining weight at full width and uses a top-start
                        // measure policy that is not propagated.
                        val boxPolicy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.TopStart, false)
                        val boxKeyHashCode = composer.compositeKeyHashCode
                        val boxKeyHash = (boxKeyHashCode xor (boxKeyHashCode ushr 32)).toInt()
                        val boxLocals = composer.currentCompositionLocalScope()
                        val materializedBox = AbsoluteAlignment.materializeModifier(composer, boxModifier)
                        composer.startReusableNode()
                        if (composer.inserting) {
                            composer.createNode(constructor)
                        } else {
                            composer.useNode()
                        }
                        Stack.set_impl(composer, boxPolicy, setMeasurePolicy)
                        Stack.set_impl(composer, boxLocals, setLocals)
                        // Sets the composite key hash and reconciles the deactivated-node
                        // assertion for the box, matching the column steps.
                        `Logger$_CC`.m(boxKeyHash, composer, setKeyHash, composer, deactivatedAssertion)
                        Stack.set_impl(composer, materializedBox, setModifier)
                        // The list content is rebuilt when either the locations state or the
                        // component instance changes, and it captures both.
                        val listChanged = composer.changed(locationsState) or composer.changedInstance(component)
                        var listContent = composer.rememberedValue()
                        if (listChanged || listContent === empty) {
                            listContent = `ByteChannelsKt$$ExternalSyntheticLambda0`(24, locationsState, component)
                            composer.updateRememberedValue(listContent)
                        }
                        // The lazy column uses the remembered list state and the list content
                        // built from the collected locations.
                        KTypesJvm.LazyColumn(
                            0, 509, null, null, null, null, listState, composer, null, null,
                            listContent as Function1<*, *>, false
                        )
                        LazyKt__LazyJVMKt.getCurrent(Platform.Companion)
                        composer.startReplaceGroup(-767487912)
                        // Closes, in order, an empty replace group, the box node (end(true)) and
                        // the list replace group opened above; this nesting must mirror the starts
                        // exactly.
                        composer.end(false)
                        composer.end(true)
                        composer.end(false)
                    }
                    // Closes the column node opened before the search bar.
                    composer.end(true)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            16 -> {
                val floatState = captured as SnapshotMutableFloatStateImpl
                val composer = second as GapComposer
                val changed = third as Int
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    // Lays out a padded column with 4-unit vertical spacing and emits a node with
                    // the same protocol as branch 15.
                    val spacing = Arrangement.spacedBy_0680j_4(4f)
                    val horizontal = Alignment.CenterHorizontally
                    val columnModifier = OffsetKt.padding_3ABfNKs(companion, 16f)
                    val columnPolicy = ColumnKt.columnMeasurePolicy(spacing, horizontal, composer, 54)
                    val keyHashCode = composer.compositeKeyHashCode
                    val keyHash = (keyHashCode xor (keyHashCode ushr 32)).toInt()
                    val locals = composer.currentCompositionLocalScope()
                    val materializedColumn = AbsoluteAlignment.materializeModifier(composer, columnModifier)
                    val constructor = ComposeUiNode.Companion.Constructor
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    Stack.set_impl(composer, columnPolicy, ComposeUiNode.Companion.SetMeasurePolicy)
                    Stack.set_impl(composer, locals, ComposeUiNode.Companion.SetResolvedCompositionLocals)
                    Stack.set_impl(composer, keyHash, ComposeUiNode.Companion.SetCompositeKeyHash)
                    Stack.reconcile_impl(composer, ComposeUiNode.Companion.ApplyOnDeactivatedNodeAssertion)
                    Stack.set_impl(composer, materializedColumn, ComposeUiNode.Companion.SetModifier)
                    // The slider reads the float state's current value within the fixed range
                    // 0..1.
                    val currentValue = floatState.floatValue
                    val range = ClosedFloatRange(0.0f, 1.0f)
                    val transparent = Color.Transparent
                    // Both colors passed to the card colors helper are transparent.
                    val colors = CardKt.colors_q0g_0yA(transparent, transparent, composer, 14155776, 831)
                    val sliderModifier = SizeKt.size_VpY3zN4(companion, 360f, 48f)
                    var onValueChange = composer.rememberedValue()
                    // The value-change callback is created only on the first composition and
                    // writes the new value back into the captured float state.
                    if (onValueChange === empty) {
                        onValueChange = `SnapshotMutableFloatStateImpl$$ExternalSyntheticLambda0`(floatState, 1)
                        composer.updateRememberedValue(onValueChange)
                    }
                    // The slider is sized 360 by 48 and uses the remembered callback, the 0..1
                    // range and the colors from above.
                    SliderKt.Slider(
                        currentValue, onValueChange as Function1<*, *>, sliderModifier, false, range, 0, colors,
                        composer, 432, 232
                    )
                    // Closes the column node opened above.
                    composer.end(true)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            17 -> {
                val strings = captured as zSf
                val composer = second as GapComposer
                val changed = third as Int
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    // Chooses a built-in label by the captured strings object's $r8$classId; only
                    // ids 17, 20 and 23 have their own text, and all others take the else label.
                    val label = when (strings.`$r8$classId`) {
                        17 -> "\u0627\u062e\u062a\u0628\u0627\u0631 \u0627\u0644\u0627\u062a\u0635\u0627\u0644"
                        20 -> "Test Synchronization"
                        23 -> "Prueba de sincronizaci\u00f3n"
                        else -> "Tester la synchronisation"
                    }
                    TextKt.Text__4IGK_g(
                        label, null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer,
                        0, 0, 131070
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            else -> {
                // Fallback for every id not listed above; it expects a troubleshooting action and
                // shows its text.
                val action = captured as AndroidHOSWearTroubleshootingComponent.Action
                val composer = second as GapComposer
                val changed = third as Int
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    TextKt.Text__4IGK_g(
                        action.text, null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, null,
                        composer, 0, 0, 131070
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
        }
    }
}
