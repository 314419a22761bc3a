/*
 * Draws one list or pager item for a given position, choosing the layout by classId and reading
 * the item from pages by index. Every branch casts its arguments to the shapes it expects, so the
 * caller must pass the matching pages list and pageContent, or the cast fails with a
 * ClassCastException. Each branch except the pager one first merges the incoming changed flags
 * with its own checks of scope and index. It then either composes the item or skips to the end of
 * its group. Click handlers are kept in remembered slots and rebuilt only when the objects they
 * capture change.
 */
package com.arkivanov.decompose.extensions.compose.pages

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.columnMeasurePolicy
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScopeImpl
import androidx.compose.foundation.pager.PagerScopeImpl
import androidx.compose.material.Divider_oMI9zvI
import androidx.compose.material.LocalTypography
import androidx.compose.material.Text__4IGK_g
import androidx.compose.material.Typography
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.Stack
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.AbsoluteAlignment
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.unit.dp
import com.arkivanov.decompose.Child
import com.arkivanov.decompose.Ref
import com.arkivanov.decompose.router.pages.ChildPages
import io.ktor.http.DhikrTypeItem
import kotlin.reflect.KFunction
import kotlin.reflect.jvm.internal.`KClassImpl$Data$$Lambda$22`
import kotlinx.collections.immutable.ImmutableList
import org.evbelix.salaat.data.text.adhkar.RemembranceType
import org.evbelix.salaat.models.location.AutoCompleteResult
import org.evbelix.salaat.models.text.Hadith
import org.evbelix.salaat.ui.main.text.dhikr.list.DefaultDhikrTypeListComponent
import org.evbelix.salaat.ui.main.text.dhikr.list.DhikrTypeListComponent
import org.evbelix.salaat.ui.settings.components.`ListPreference$2`
import org.evbelix.salaat.ui.settings.components.Preference
import org.evbelix.salaat.ui.settings.components.PreferenceGroup
import org.evbelix.salaat.ui.settings.components.Render
import org.evbelix.salaat.ui.settings.location.DefaultLocationSelectionComponent
import org.evbelix.salaat.ui.settings.location.LocationItem
import org.evbelix.salaat.ui.settings.prayernotifications.adhanselection.AdhanItem
import org.evbelix.salaat.ui.settings.prayernotifications.adhanselection.AdhanSelectionComponent
import org.evbelix.salaat.ui.settings.prayernotifications.adhanselection.`AdhanSelectionScreenKt$AdhanSelectionScreen$4$1$1$2$1$1`
import org.evbelix.salaat.ui.settings.prayernotifications.adhanselection.DefaultAdhanSelectionComponent

/**
 * Item content shared by several lists: [classId] 0 renders a child page, 1 a dhikr type,
 * 2 a hadith, 3 a preference, 4 a location result and any other value an adhan item.
 */
class ChildPagesItem(
    @JvmField val classId: Int,
    @JvmField val pages: Any?,
    @JvmField val pageContent: Any?,
) : Function4<Any?, Any?, Any?, Any?, Any?> {

    /**
     * Arguments arrive untyped as scope, index, composer and changed flags, and the result is
     * always Unit. The index must lie within the list held by pages, or the lookup throws
     * IndexOutOfBoundsException.
     */
    override fun invoke(
        scopeValue: Any?,
        indexValue: Any?,
        composerValue: Any?,
        changedValue: Any?,
    ): Any? {
        when (classId) {
            0 -> {
                val scope = scopeValue as PagerScopeImpl
                val index = (indexValue as Number).toInt()
                val composer = composerValue as GapComposer
                val changed = (changedValue as Number).toInt()
                // The child at the pager index supplies both the key for remembering and the
                // instance to render.
                val child = (pages as ChildPages<*, *>).items[index] as Child<*, *>
                val key = child.key
                // The replace group brackets the remembered Ref so its slot sits at the same
                // position on every recomposition; end(false) closes it right after.
                composer.startReplaceGroup(750528755)
                val keyChanged = composer.changed(key)
                var remembered = composer.rememberedValue()
                // A new Ref is made on first composition or when the child key differs from last
                // time, so a page keeps its Ref only while its key stays the same. For example, a
                // different child landing at index 2 gets a fresh Ref seeded with its own
                // instance.
                if (keyChanged || remembered === Composer.Empty) {
                    val instance = child.instance
                    val ref = Ref()
                    remembered = ref
                    ref.value = instance
                    composer.updateRememberedValue(remembered)
                }
                val instanceRef = remembered as Ref
                composer.end(false)
                // Keep the last known instance so a destroyed child still renders its page.
                if (child.instance != null) {
                    instanceRef.value = child.instance
                }
                val instanceValue = instanceRef.value
                // If no instance was ever seen for this key, the page draws nothing.
                if (instanceValue != null) {
                    (pageContent as ComposableLambdaImpl).invoke(
                        scope,
                        index,
                        instanceValue,
                        composer,
                        changed and 0x7e,
                    )
                }
            }
            1 -> {
                val component = pageContent as DefaultDhikrTypeListComponent
                val scope = scopeValue as LazyItemScopeImpl
                val index = (indexValue as Number).toInt()
                val composer = composerValue as GapComposer
                val changed = (changedValue as Number).toInt()
                // The bits under mask 6 hold the scope status. When the caller left them at zero,
                // the scope is compared here and marked 4 if it differs or 2 if it is equal. The
                // bits under 0x30 do the same for index, with 32 or 16.
                var dirty = if ((changed and 6) == 0) (if (composer.changed(scope)) 4 else 2) or changed else changed
                if ((changed and 0x30) == 0) {
                    dirty = dirty or (if (composer.changed(index)) 32 else 16)
                }
                // Skipping needs dirty and 0x93 to equal 146: scope marked equal (2), index marked
                // equal (16), bit 0x80 set and bit 0 clear. For example, changed 0 with a new
                // scope and the same index gives dirty 4 or 16 = 20, and 20 and 0x93 is 16, so the
                // item is composed.
                if (composer.shouldExecute(dirty and 1, (dirty and 0x93) != 146)) {
                    // Here the dhikr type list lives in pages, while pageContent holds the
                    // component.
                    val type = (pages as List<*>)[index] as RemembranceType
                    composer.startReplaceGroup(-573929178)
                    val componentChanged = composer.changedInstance(component)
                    var onSelected = composer.rememberedValue()
                    // The selection callback is rebuilt only when the component instance changes,
                    // so recomposing with the same component keeps the same callback object.
                    if (componentChanged || onSelected === Composer.Empty) {
                        // The reference names the component, the DhikrTypeListComponent class and
                        // the onDhikrTypeSelected method with its JVM signature, which takes a
                        // RemembranceType and returns void.
                        val reference = `ListPreference$2`(
                            1,
                            component,
                            DhikrTypeListComponent::class.java,
                            "onDhikrTypeSelected",
                            "onDhikrTypeSelected(Lorg/evbelix/salaat/data/text/adhkar/RemembranceType;)V",
                            0,
                            8,
                        )
                        composer.updateRememberedValue(reference)
                        onSelected = reference
                    }
                    // Each dhikr row is followed by a divider, the last row included.
                    DhikrTypeItem(type, (onSelected as KFunction<*>) as Function1<*, *>, null, composer, 0)
                    Divider_oMI9zvI(null, 0L, 0.0f, 0.0f, composer, 0, 15)
                    // Closes the replace group opened before the remembered callback.
                    composer.end(false)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            2 -> {
                val scope = scopeValue as LazyItemScopeImpl
                val index = (indexValue as Number).toInt()
                val composer = composerValue as GapComposer
                val changed = (changedValue as Number).toInt()
                val onHadithClick = pageContent as Function1<*, *>
                // Scope and index flags are merged as in the dhikr branch.
                var dirty = if ((changed and 6) == 0) (if (composer.changed(scope)) 4 else 2) or changed else changed
                if ((changed and 0x30) == 0) {
                    dirty = dirty or (if (composer.changed(index)) 32 else 16)
                }
                if (composer.shouldExecute(dirty and 1, (dirty and 0x93) != 146)) {
                    // Here hadiths come from pages, and pageContent is the click callback.
                    val hadith = (pages as List<*>)[index] as Hadith
                    composer.startReplaceGroup(-593079699)
                    // The click action is rebuilt when either the callback or the hadith instance
                    // changes. Using or instead of || makes both checks run every time, so the
                    // composer records both values in order.
                    val invalid = composer.changed(onHadithClick) or composer.changedInstance(hadith)
                    var onClick = composer.rememberedValue()
                    if (invalid || onClick === Composer.Empty) {
                        onClick = `KClassImpl$Data$$Lambda$22`(25, onHadithClick, hadith)
                        composer.updateRememberedValue(onClick)
                    }
                    val onClickAction = onClick as Function0<Unit>
                    // The whole column, title and divider together, is one click target.
                    val modifier = Modifier.clickable(onClick = onClickAction)
                    val policy = columnMeasurePolicy(Arrangement.Top, Alignment.Start, composer, 0)
                    val compositeKeyHashCode = composer.compositeKeyHashCode
                    // The 64-bit composite key hash is folded to an Int by xor of its high and low
                    // halves; for example, 0x00000001_00000002 folds to 1 xor 2 = 3.
                    val keyHash = ((compositeKeyHashCode ushr 32) xor compositeKeyHashCode).toInt()
                    val localMap = composer.currentCompositionLocalScope()
                    val materializedModifier = AbsoluteAlignment.materializeModifier(composer, modifier)
                    val constructor = ComposeUiNode.Constructor
                    composer.startReusableNode()
                    // A new layout node is created while the composer is inserting fresh content;
                    // otherwise the node already at this position is reused.
                    if (composer.inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    // Measure policy, composition locals, key hash and modifier are written onto
                    // the node in this order before the children are emitted.
                    Stack.set_impl(composer, policy, ComposeUiNode.SetMeasurePolicy)
                    Stack.set_impl(composer, localMap, ComposeUiNode.SetResolvedCompositionLocals)
                    Stack.set_impl(composer, keyHash, ComposeUiNode.SetCompositeKeyHash)
                    Stack.reconcile_impl(composer, ComposeUiNode.ApplyOnDeactivatedNodeAssertion)
                    Stack.set_impl(composer, materializedModifier, ComposeUiNode.SetModifier)
                    // A null localizedTitle falls back to the plain title.
                    val title = hadith.localizedTitle ?: hadith.title
                    val subtitle1 = (composer.consume(LocalTypography) as Typography).subtitle1
                    val padding = 16.dp
                    Text__4IGK_g(
                        title, Modifier.padding(horizontal = padding, vertical = padding), 0L, 0L, null, 0L, null, 0L,
                        2, false, 3, 0, null, subtitle1, composer, 48, 3120, 55292,
                    )
                    Divider_oMI9zvI(null, 0L, 0.0f, 0.0f, composer, 0, 15)
                    // end(true) closes the column node and must come before end(false), which
                    // closes the replace group opened for the click action.
                    composer.end(true)
                    composer.end(false)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            3 -> {
                val scope = scopeValue as LazyItemScopeImpl
                val index = (indexValue as Number).toInt()
                val composer = composerValue as GapComposer
                val changed = (changedValue as Number).toInt()
                // pageContent holds the full preference list and is used only for the size check
                // and the next-item check. The preference itself is read from pages at the same
                // index.
                val list: List<*> = pageContent as ImmutableList<*>
                var dirty = if ((changed and 6) == 0) (if (composer.changed(scope)) 4 else 2) or changed else changed
                if ((changed and 0x30) == 0) {
                    dirty = dirty or (if (composer.changed(index)) 32 else 16)
                }
                if (composer.shouldExecute(dirty and 1, (dirty and 0x93) != 146)) {
                    val preference = (pages as List<*>)[index] as Preference
                    composer.startReplaceGroup(-1609848383)
                    // Groups get a column with optional dividers around them; other preferences
                    // are rendered directly in their own replace group.
                    val isGroup = preference is PreferenceGroup
                    if (isGroup) {
                        composer.startReplaceGroup(-1609797172)
                        val modifier = Modifier.fillMaxWidth(1.0f)
                        val policy = columnMeasurePolicy(Arrangement.Top, Alignment.Start, composer, 0)
                        val compositeKeyHashCode = composer.compositeKeyHashCode
                        val keyHash = (compositeKeyHashCode xor (compositeKeyHashCode ushr 32)).toInt()
                        val localMap = composer.currentCompositionLocalScope()
                        val materializedModifier = AbsoluteAlignment.materializeModifier(composer, modifier)
                        val constructor = ComposeUiNode.Constructor
                        composer.startReusableNode()
                        if (composer.inserting) {
                            composer.createNode(constructor)
                        } else {
                            composer.useNode()
                        }
                        Stack.set_impl(composer, policy, ComposeUiNode.SetMeasurePolicy)
                        Stack.set_impl(composer, localMap, ComposeUiNode.SetResolvedCompositionLocals)
                        Stack.set_impl(composer, keyHash, ComposeUiNode.SetCompositeKeyHash)
                        Stack.reconcile_impl(composer, ComposeUiNode.ApplyOnDeactivatedNodeAssertion)
                        Stack.set_impl(composer, materializedModifier, ComposeUiNode.SetModifier)
                        // A group after other items gets a divider and some space above it.
                        if (index != 0) {
                            composer.startReplaceGroup(-27937951)
                            Divider_oMI9zvI(null, 0L, 0.0f, 0.0f, composer, 0, 15)
                            Spacer(composer, Modifier.height(16.dp))
                            composer.end(false)
                        } else {
                            // This empty group keeps one group at this position in both cases, so
                            // when index moves between 0 and nonzero the group is replaced rather
                            // than later slots shifting.
                            composer.startReplaceGroup(-27807255)
                            composer.end(false)
                        }
                        Render(preference, Modifier.fillMaxWidth(1.0f), composer, 48)
                        // A group followed by a plain preference gets a divider below it.
                        if (index != list.size - 1) {
                            val nextIndex = index + 1
                            // When two groups follow each other, no divider is drawn here; the
                            // second group draws its own divider above itself because its index is
                            // not 0.
                            if (list[nextIndex] !is PreferenceGroup) {
                                composer.startReplaceGroup(-27619488)
                                Divider_oMI9zvI(null, 0L, 0.0f, 0.0f, composer, 0, 15)
                                composer.end(false)
                            } else {
                                composer.startReplaceGroup(-27549335)
                                composer.end(false)
                            }
                        } else {
                            // The last item, at index size - 1, never gets a trailing divider;
                            // with 5 items, index 4 lands here.
                            composer.startReplaceGroup(-27549335)
                            composer.end(false)
                        }
                        // Closes the column node first, then the replace group of the group
                        // branch.
                        composer.end(true)
                        composer.end(false)
                    } else {
                        composer.startReplaceGroup(-1021741786)
                        Render(preference, Modifier.fillMaxWidth(1.0f), composer, 48)
                        composer.end(false)
                    }
                    // Closes the replace group opened at the start of the item.
                    composer.end(false)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            4 -> {
                val scope = scopeValue as LazyItemScopeImpl
                val index = (indexValue as Number).toInt()
                val composer = composerValue as GapComposer
                val changed = (changedValue as Number).toInt()
                // Here pageContent is the location selection component that receives the click.
                val component = pageContent as DefaultLocationSelectionComponent
                var dirty = if ((changed and 6) == 0) (if (composer.changed(scope)) 4 else 2) or changed else changed
                if ((changed and 0x30) == 0) {
                    dirty = dirty or (if (composer.changed(index)) 32 else 16)
                }
                if (composer.shouldExecute(dirty and 1, (dirty and 0x93) != 146)) {
                    val result = (pages as List<*>)[index] as AutoCompleteResult
                    composer.startReplaceGroup(1760604652)
                    // The click action is rebuilt when either the component or the autocomplete
                    // result instance changes.
                    val invalid = composer.changedInstance(component) or composer.changedInstance(result)
                    var onClick = composer.rememberedValue()
                    if (invalid || onClick === Composer.Empty) {
                        onClick = `KClassImpl$Data$$Lambda$22`(26, component, result)
                        composer.updateRememberedValue(onClick)
                    }
                    // Every result row is followed by a divider.
                    LocationItem(result, onClick as Function0<*>, Modifier.fillMaxWidth(1.0f), composer, 384)
                    Divider_oMI9zvI(null, 0L, 0.0f, 0.0f, composer, 0, 15)
                    composer.end(false)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            else -> {
                val scope = scopeValue as LazyItemScopeImpl
                val index = (indexValue as Number).toInt()
                val composer = composerValue as GapComposer
                val changed = (changedValue as Number).toInt()
                val component = pageContent as DefaultAdhanSelectionComponent
                var dirty = if ((changed and 6) == 0) (if (composer.changed(scope)) 4 else 2) or changed else changed
                if ((changed and 0x30) == 0) {
                    dirty = dirty or (if (composer.changed(index)) 32 else 16)
                }
                if (composer.shouldExecute(dirty and 1, (dirty and 0x93) != 146)) {
                    val model = (pages as List<*>)[index] as AdhanSelectionComponent.AdhanItemUiModel
                    composer.startReplaceGroup(236439194)
                    // Both actions of an adhan row are rebuilt when either the component or the
                    // model instance changes.
                    val invalid = composer.changedInstance(component) or composer.changedInstance(model)
                    var onClick = composer.rememberedValue()
                    val empty = Composer.Empty
                    if (invalid || onClick === empty) {
                        // The row click and the action click use the same class with the same
                        // captures, told apart only by the last argument: 0 here and 1 below.
                        onClick = `AdhanSelectionScreenKt$AdhanSelectionScreen$4$1$1$2$1$1`(component, model, 0)
                        composer.updateRememberedValue(onClick)
                    }
                    val onClickAction = onClick as Function0<*>
                    // Each changed and rememberedValue call reads the next slot, so the second
                    // remember needs its own checks, made in this exact order.
                    val actionInvalid = composer.changedInstance(component) or composer.changedInstance(model)
                    var onActionClick = composer.rememberedValue()
                    if (actionInvalid || onActionClick === empty) {
                        onActionClick = `AdhanSelectionScreenKt$AdhanSelectionScreen$4$1$1$2$1$1`(component, model, 1)
                        composer.updateRememberedValue(onActionClick)
                    }
                    AdhanItem(
                        model,
                        onClickAction,
                        onActionClick as Function0<*>,
                        Modifier.fillMaxWidth(1.0f),
                        composer,
                        3072,
                    )
                    // Unlike the other list branches, no divider is drawn after an adhan item.
                    composer.end(false)
                } else {
                    composer.skipToGroupEnd()
                }
            }
        }
        return Unit
    }
}
