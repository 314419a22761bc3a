/*
 * Runs one of many zero-argument actions on a bound receiver, picked by the classId given at
 * construction, and serves as a Function0 wherever such a callback is needed. Each call to invoke
 * reads the stored receiver, casts it to the type its case expects, and returns that action's
 * result or Unit. The cases cover back-dispatcher and back-gesture handling, a focus-invalidation
 * pass, content-capture setup, state saving, thread checks, and screen actions such as calendar
 * paging and dhikr counting. Nothing is shared between calls except the receiver and classId fixed
 * at construction, so each instance always performs the same action.
 */
package androidx.activity

import android.os.Build
import android.os.Looper
import android.view.View
import android.view.contentcapture.ContentCaptureSession

import androidx.compose.foundation.FocusableNode
import androidx.compose.foundation.text.contextmenu.provider.TextContextMenuDataProvider
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusEventModifierNode
import androidx.compose.ui.focus.FocusInvalidationManager
import androidx.compose.ui.focus.FocusStateImpl
import androidx.compose.ui.focus.FocusTargetNode
import androidx.compose.ui.geometry.start
import androidx.compose.ui.internal.throwIllegalStateException
import androidx.compose.ui.node.LayoutNode
import androidx.compose.ui.node.requireLayoutNode
import androidx.core.view.WindowCompat
import androidx.fragment.app.FragmentAnim
import coil3.decode.getContentCaptureSession

import com.arkivanov.decompose.backhandler.DefaultChildBackHandler
import com.arkivanov.essenty.backhandler.`BackCallbackKt$BackCallback$1`
import com.arkivanov.essenty.backhandler.DefaultBackDispatcher
import com.arkivanov.essenty.statekeeper.DefaultStateKeeperDispatcher
import com.raltatia.ContentCaptureSessionHolder
import com.raltatia.ProgressData

import kotlin.jvm.internal.FunctionReferenceImpl
import kotlinx.coroutines.flow.update

import org.evbelix.salaat.data.settings.LocalSettings
import org.evbelix.salaat.models.text.Dhikr
import org.evbelix.salaat.tools.DeviceNavigationHelper
import org.evbelix.salaat.ui.DefaultRootComponent
import org.evbelix.salaat.ui.adhan.AdhanActivity
import org.evbelix.salaat.ui.calendar.DefaultCalendarComponent
import org.evbelix.salaat.ui.calendar.DefaultCalendarPrayerTimesComponent
import org.evbelix.salaat.ui.calendar.Mode
import org.evbelix.salaat.ui.calendar.monthlyview.DefaultMonthlyViewComponent
import org.evbelix.salaat.ui.main.mosques.DefaultNearbyMosquesComponent
import org.evbelix.salaat.ui.main.text.dhikr.reader.DefaultDhikrReaderComponent
import org.evbelix.salaat.ui.main.text.dhikr.reader.DefaultDhikrReaderSettingsComponent

/* synthetic */
// One class serving many bound function references; classId selects the target.
class `OnBackPressedDispatcher$addCallback$1`(
    arity: Int,
    receiver: Any?,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
    @JvmField val classId: Int,
) : FunctionReferenceImpl(arity, flags, owner, receiver, name, signature), Function0<Any?> {

    /**
     * The receiver must match the type that classId's case casts to, or the cast throws
     * ClassCastException. Any classId not listed, including a negative one, falls to the else
     * branch. Cases 0 and 1, 8 and 9, 14 and 15 run identical code.
     */
    override fun invoke(): Any? {
        val p0 = this.receiver
        return when (classId) {
            0 -> (p0 as OnBackPressedDispatcher).updateEnabledCallbacks()
            1 -> (p0 as OnBackPressedDispatcher).updateEnabledCallbacks()
            2 -> (p0 as FocusableNode).focusTargetNode.requestFocus()
            3 -> (p0 as TextContextMenuDataProvider).data()
            4 -> {
                val manager = p0 as FocusInvalidationManager
                val focusTargetNodes = manager.focusTargetNodes
                val focusEventNodes = manager.focusEventNodes
                val focusOwner = manager.focusOwner
                val activeFocusTargetNode: FocusTargetNode? = focusOwner.activeFocusTargetNode
                // With nothing focused, every queued event node is told it is Inactive and no
                // ancestor walk happens.
                if (activeFocusTargetNode == null) {
                    focusEventNodes.forEach {
                        (it as FocusEventModifierNode).onFocusEvent(FocusStateImpl.Inactive)
                    }
                } else if (activeFocusTargetNode.isAttached) {
                    // The active target is re-evaluated only if it was itself queued for
                    // invalidation.
                    if (focusTargetNodes.contains(activeFocusTargetNode)) {
                        activeFocusTargetNode.invalidateFocus()
                    }
                    val focusState = activeFocusTargetNode.focusState
                    // This check runs before the walk, because the walk starts from this node's
                    // modifier chain.
                    if (!activeFocusTargetNode.node.isAttached) {
                        throwIllegalStateException("visitAncestors called on an unattached node")
                    }
                    // Walk the ancestors, notifying pending focus event nodes of the new state
                    var node: Modifier.Node? = activeFocusTargetNode.node
                    // The walk goes outward along the modifier chain of the active node's layout
                    // node, then moves to each parent layout node. Each ancestor modifier node is
                    // seen once, from innermost to outermost.
                    var layoutNode: LayoutNode? = requireLayoutNode(activeFocusTargetNode)
                    var focusTargetCount = 0
                    while (layoutNode != null) {
                        // A layout node whose aggregate child kind set has neither 0x1400 bit set
                        // cannot hold a relevant node, so its chain is skipped.
                        if ((layoutNode.nodes.head.aggregateChildKindSet and 0x1400) != 0) {
                            while (node != null) {
                                val kindSet = node.kindSet
                                if ((kindSet and 0x1400) != 0) {
                                    // focusTargetCount counts the 0x400-bit nodes passed so far,
                                    // the current node included.
                                    if ((kindSet and 0x400) != 0) {
                                        focusTargetCount++
                                    }
                                    if (node is FocusEventModifierNode && focusEventNodes.contains(node)) {
                                        // Event nodes reached while the count is 0 or 1 get the
                                        // target's own state. Once a second 0x400-bit node has
                                        // been passed, the count is 2 and later nodes get
                                        // ActiveParent.
                                        if (focusTargetCount <= 1) {
                                            node.onFocusEvent(focusState)
                                        } else {
                                            node.onFocusEvent(FocusStateImpl.ActiveParent)
                                        }
                                        // Removing a notified node means the loop after the walk
                                        // only reaches queued nodes that are not on this ancestor
                                        // path.
                                        focusEventNodes.remove(node)
                                    }
                                }
                                node = node.parent
                            }
                        }
                        layoutNode = layoutNode.parent
                        // The walk restarts at the parent layout node's tail. When there is no
                        // parent, node becomes null as well and both loops end.
                        node = layoutNode?.nodes?.tail
                    }
                    focusEventNodes.forEach {
                        (it as FocusEventModifierNode).onFocusEvent(FocusStateImpl.Inactive)
                    }
                }
                // Owner focus is dropped when nothing is focused or the root reports Inactive
                // after the notifications.
                if (focusOwner.activeFocusTargetNode == null ||
                    focusOwner.rootFocusNode.focusState == FocusStateImpl.Inactive
                ) {
                    focusOwner.clearOwnerFocus()
                }
                // Both queues are emptied and the scheduled flag is reset, so the next
                // invalidation starts a fresh pass.
                focusTargetNodes.clear()
                focusEventNodes.clear()
                manager.isInvalidationScheduled = false
                Unit
            }

            5 -> {
                val view = p0 as View
                val sdkInt = Build.VERSION.SDK_INT
                // On API 30 and above the view is first marked for content capture.
                if (sdkInt >= 30) {
                    WindowCompat.Api30Impl.setImportantForContentCapture(view)
                }
                var holder: ContentCaptureSessionHolder? = null
                // Returns null below API 29 or when the view has no session, and otherwise a
                // holder pairing the session with the view.
                if (sdkInt >= 29) {
                    val session: ContentCaptureSession? = getContentCaptureSession(view)
                    if (session != null) {
                        holder = ContentCaptureSessionHolder(session, view)
                    }
                }
                holder
            }

            6 -> (p0 as DefaultChildBackHandler).stop()
            7 -> {
                val dispatcher = p0 as DefaultBackDispatcher
                val progressData: ProgressData? = dispatcher.progressData
                // If a back gesture is in progress, its callback's cancel hook runs. progressData
                // is then cleared in every case, so a later call finds nothing to cancel.
                if (progressData != null) {
                    val callback = progressData.callback as `BackCallbackKt$BackCallback$1`?
                    callback?.`$onBackCancelled`?.invoke()
                }
                dispatcher.progressData = null
                Unit
            }

            8 -> (p0 as DefaultStateKeeperDispatcher).save()
            9 -> (p0 as DefaultStateKeeperDispatcher).save()
            // Cases 10 to 12 return a Boolean: whether the current thread's name contains the
            // given prefix, or whether the caller is off the main thread.
            10 -> Thread.currentThread().name.contains("Firebase Background Thread #")
            11 -> Thread.currentThread().name.contains("Firebase Blocking Thread #")
            12 -> !Looper.getMainLooper().isCurrentThread
            13 -> (p0 as DeviceNavigationHelper).openNotificationSettings()
            14 -> (p0 as DefaultRootComponent).deepLink.value = null
            15 -> (p0 as DefaultRootComponent).deepLink.value = null
            16 -> {
                FragmentAnim.getStopPendingIntent(p0 as AdhanActivity).send()
                Unit
            }

            17 -> (p0 as DefaultCalendarPrayerTimesComponent).args.onBackClicked()
            18 -> {
                val component = p0 as DefaultCalendarPrayerTimesComponent
                // The event is reported before the callback. The callback receives the calendar's
                // current mode and the year and month number of the main month's first day.
                component.analyticsReporter.reportEvent("monthly_prayer_times_clicked")
                val calendarComponent = component.calendarComponent
                component.args.onMonthlyTimesButtonClicked(
                    calendarComponent.uiState.value.mode,
                    calendarComponent.firstDayOfMainMonth.year,
                    calendarComponent.firstDayOfMainMonth.monthNumber,
                )
                Unit
            }

            // update applies the change with a compare-and-set loop, so concurrent changes to
            // monthIndex are not lost.
            19 -> (p0 as DefaultCalendarComponent).monthIndex.update { it - 1 }
            20 -> (p0 as DefaultCalendarComponent).monthIndex.update { it + 1 }
            // Flips between the two modes; any mode other than HIJRI becomes HIJRI.
            21 -> (p0 as DefaultCalendarComponent).mode.update {
                if (it == Mode.HIJRI) Mode.MILADY else Mode.HIJRI
            }

            22 -> (p0 as DefaultMonthlyViewComponent).args.onBackClicked()
            23 -> {
                (p0 as DefaultNearbyMosquesComponent).retryChannel.tryEmit(Unit)
                Unit
            }

            24 -> (p0 as DefaultDhikrReaderComponent).args.onBackClicked()
            25 -> start((p0 as DefaultDhikrReaderComponent).settingsComponentLifecycle)
            26 -> {
                val component = p0 as DefaultDhikrReaderComponent
                // Cases 26 and 27 step currentIndex back or forward by one and write the result as
                // it is.
                component.currentIndex.value = component.currentIndex.value - 1
            }

            27 -> {
                val currentIndex = (p0 as DefaultDhikrReaderComponent).currentIndex
                currentIndex.value = currentIndex.value + 1
            }

            28 -> {
                val component = p0 as DefaultDhikrReaderComponent
                component.analyticsReporter.reportEvent("adhkar_soubha_tapped")
                // update may run this lambda more than once under contention, so it builds a new
                // list rather than changing readTimes.
                component.readTimes.update { readTimes ->
                    val index = component.currentIndex.value
                    val dhikr: Dhikr = component.adhkarList.value[index]
                    // Both the dhikr and its count are read at the current index, so adhkarList
                    // and readTimes must line up index by index.
                    val count = readTimes[index]
                    // A dhikr with zero times has no upper limit
                    val unlimited = dhikr.times == 0
                    val list = readTimes.toMutableList()
                    // The count rises only while it is below the target. For example, with times
                    // 3, a count of 2 becomes 3 and a count of 3 stays 3. With times 0, the count
                    // keeps growing.
                    if (count < dhikr.times || unlimited) {
                        list[index] = list[index] + 1
                    }
                    list
                }
                Unit
            }

            else -> {
                val hadithDhikrTextScale =
                    ((p0 as DefaultDhikrReaderSettingsComponent).settings as LocalSettings).hadithDhikrTextScale
                // Each call lowers the scale by 0.1, for example from 1.0 to 0.9, in float
                // arithmetic with no lower bound applied here.
                hadithDhikrTextScale.value = hadithDhikrTextScale.value - 0.1f
            }
        }
    }
}
