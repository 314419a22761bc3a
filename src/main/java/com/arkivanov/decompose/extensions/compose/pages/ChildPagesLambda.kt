/*
 * Supplies a composable body that either forwards stored pager arguments to ChildPages or lays out
 * a dialog column of title, content and buttons. Both constructors fill the same fields under
 * different meanings, and invoke casts them back according to classId. Each field must therefore
 * be read only through the branch whose constructor set it. The dialog branch builds its own
 * layout node and closes it before returning, while the pager branch hands everything, flags
 * included, to ChildPages.
 */
package com.arkivanov.decompose.extensions.compose.pages

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.columnMeasurePolicy
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.LocalContentAlpha
import androidx.compose.material.LocalTypography
import androidx.compose.material.`MenuKt$$ExternalSyntheticLambda3`
import androidx.compose.material.Text__4IGK_g
import androidx.compose.material.Typography
import androidx.compose.material.getHigh
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.Stack
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.ui.AbsoluteAlignment
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.unit.dp
import com.arkivanov.decompose.router.pages.ChildPages
import kotlin.jdk7.ChildPages
import org.evbelix.salaat.ui.components.DialogButtonsRowLayout
import org.evbelix.salaat.ui.settings.components.`Preference$Companion$$ExternalSyntheticLambda6`

/**
 * Composable body shared by two call sites: [classId] 0 renders the child pages,
 * [classId] 1 renders a dialog with a title, content and a row of buttons.
 */
class ChildPagesLambda : Function2<Composer, Int, Unit> {
    /**
     * 0 selects the pager branch and any other value selects the dialog branch; the constructors
     * set only 0 or 1.
     */
    @JvmField val classId: Int
    /**
     * Holds the ChildPages for the pager branch, or the title String for the dialog.
     */
    @JvmField val pagesOrTitle: Any?
    @JvmField val keyOfOrOnConfirm: Function<*>?
    @JvmField val modifier: Modifier
    /**
     * Holds the scroll animation for pages or the dismiss callback for the dialog. The next two
     * fields follow the same pairing: page content or dismiss text, and scroll action or confirm
     * text.
     */
    @JvmField val scrollAnimationOrOnDismiss: Any?
    @JvmField val pageContentOrDismissText: Any?
    @JvmField val scrollActionOrConfirmText: Any?
    @JvmField val content: ComposableLambdaImpl

    /**
     * Dialog form. onConfirm may be null, and then only the dismiss button is shown.
     */
    constructor(
        modifier: Modifier,
        title: String,
        content: ComposableLambdaImpl,
        onConfirm: Function0<*>?,
        confirmText: String,
        onDismiss: Function0<*>,
        dismissText: String,
    ) {
        classId = 1
        this.modifier = modifier
        pagesOrTitle = title
        this.content = content
        keyOfOrOnConfirm = onConfirm
        scrollActionOrConfirmText = confirmText
        scrollAnimationOrOnDismiss = onDismiss
        pageContentOrDismissText = dismissText
    }

    constructor(
        pages: ChildPages<*, *>,
        keyOf: Function1<*, *>,
        modifier: Modifier,
        scrollAnimation: PagesScrollAnimation.Disabled,
        pageContent: Function6<*, *, *, *, *, *, *>,
        scrollAction: Function1<*, *>,
        content: ComposableLambdaImpl,
        changed: Int,
    ) {
        classId = 0
        pagesOrTitle = pages
        keyOfOrOnConfirm = keyOf
        this.modifier = modifier
        scrollAnimationOrOnDismiss = scrollAnimation
        pageContentOrDismissText = pageContent
        scrollActionOrConfirmText = scrollAction
        this.content = content
    }

    /**
     * Only the dialog branch reads the incoming changed flags.
     */
    override fun invoke(
        composer: Composer,
        changed: Int,
    ) {
        when (classId) {
            0 -> {
                val pages =
                    pagesOrTitle as ChildPages<*, *>
                val keyOf =
                    keyOfOrOnConfirm as Function1<*, *>
                val scrollAnimation =
                    scrollAnimationOrOnDismiss as PagesScrollAnimation.Disabled
                val pageContent =
                    pageContentOrDismissText as Function6<*, *, *, *, *, *, *>
                val scrollAction =
                    scrollActionOrConfirmText as Function1<*, *>
                val gapComposer = composer as GapComposer
                // The flags handed to ChildPages come from this fixed constant passed through
                // updateChangedFlags, whatever the incoming changed value is.
                val updatedChanged = Stack.updateChangedFlags(1573249)
                ChildPages(
                    pages,
                    keyOf,
                    modifier,
                    scrollAnimation,
                    pageContent,
                    scrollAction,
                    content,
                    gapComposer,
                    updatedChanged,
                )
            }
            else -> {
                val title = pagesOrTitle as String
                val onConfirm = keyOfOrOnConfirm as Function0<*>?
                val confirmText = scrollActionOrConfirmText as String
                val onDismiss = scrollAnimationOrOnDismiss as Function0<*>
                val dismissText = pageContentOrDismissText as String
                val gapComposer = composer as GapComposer
                // Skipping is possible only when changed and 3 equals 2, that is, bit 1 set and
                // bit 0 clear. Changed 2 lets the composer skip, while changed 3 or 0 composes the
                // dialog.
                if (gapComposer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // The column is at least 360 dp wide and may grow beyond that.
                    val columnModifier = modifier.defaultMinSize(minWidth = 360.dp)
                    val policy = columnMeasurePolicy(Arrangement.Top, Alignment.Start, gapComposer, 0)
                    val compositeKeyHashCode = gapComposer.compositeKeyHashCode
                    // Folds the 64-bit key hash into an Int by xor of its high and low halves.
                    val keyHash = (compositeKeyHashCode xor (compositeKeyHashCode ushr 32)).toInt()
                    val localMap = gapComposer.currentCompositionLocalScope()
                    val materializedModifier = AbsoluteAlignment.materializeModifier(gapComposer, columnModifier)
                    val constructor = ComposeUiNode.Constructor
                    gapComposer.startReusableNode()
                    // Creates the node on first insertion; otherwise it reuses the node already
                    // there.
                    if (gapComposer.inserting) {
                        gapComposer.createNode(constructor)
                    } else {
                        gapComposer.useNode()
                    }
                    Stack.set_impl(gapComposer, policy, ComposeUiNode.SetMeasurePolicy)
                    Stack.set_impl(gapComposer, localMap, ComposeUiNode.SetResolvedCompositionLocals)
                    Stack.set_impl(gapComposer, keyHash, ComposeUiNode.SetCompositeKeyHash)
                    Stack.reconcile_impl(gapComposer, ComposeUiNode.ApplyOnDeactivatedNodeAssertion)
                    Stack.set_impl(gapComposer, materializedModifier, ComposeUiNode.SetModifier)
                    val subtitle1 = (gapComposer.consume(LocalTypography) as Typography).subtitle1
                    // The title sits above the content in the theme's subtitle1 style, with 24 dp
                    // side padding and 16 dp vertical padding.
                    Text__4IGK_g(
                        title, Modifier.padding(horizontal = 24.dp, vertical = 16.dp), 0L, 0L, null, 0L, null, 0L,
                        0, false, 0, 0, null, subtitle1, gapComposer, 48, 0, 65532,
                    )
                    // Content is composed with LocalContentAlpha set to the high alpha, through a
                    // remembered composable lambda that wraps content.
                    Stack.CompositionLocalProvider(
                        LocalContentAlpha provides getHigh(0, gapComposer),
                        rememberComposableLambda(2066665369, `MenuKt$$ExternalSyntheticLambda3`(content, 19), gapComposer),
                        gapComposer,
                        56,
                    )
                    var firstButton: ComposableLambdaImpl? =
                        if (onConfirm != null) {
                            // The confirm button exists only when onConfirm is set.
                            ComposableLambdaImpl(
                                -516287165,
                                true,
                                `Preference$Companion$$ExternalSyntheticLambda6`(onConfirm, confirmText, 1),
                            )
                        } else {
                            null
                        }
                    // Without a confirm action the dismiss button takes the first slot.
                    if (firstButton == null) {
                        firstButton = ComposableLambdaImpl(
                            -1574773425,
                            true,
                            `Preference$Companion$$ExternalSyntheticLambda6`(onDismiss, dismissText, 0),
                        )
                    }
                    // A second dismiss button lambda is built every time, but it is used, in the
                    // second slot, only when a confirm button takes the first.
                    val dismissButton = ComposableLambdaImpl(
                        -1574773425,
                        true,
                        `Preference$Companion$$ExternalSyntheticLambda6`(onDismiss, dismissText, 0),
                    )
                    // With onConfirm, the row holds confirm then dismiss; without it, dismiss
                    // alone fills the first slot, so dismiss appears once in both cases.
                    DialogButtonsRowLayout(
                        firstButton,
                        if (onConfirm != null) dismissButton else null,
                        null,
                        Modifier.padding(horizontal = 8.dp, vertical = 2.dp),
                        gapComposer,
                        3072,
                        4,
                    )
                    // Closes the column node opened before the title; the title, content and
                    // buttons are its children.
                    gapComposer.end(true)
                } else {
                    gapComposer.skipToGroupEnd()
                }
            }
        }
    }
}
