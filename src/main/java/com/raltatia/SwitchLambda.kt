/*
 * Implements a one-argument function whose behaviour is picked by classId, with captured as the
 * value it closes over. Each branch casts p1 and captured to the types it expects and returns a
 * Boolean match, a new object or Unit, so a mismatched classId or argument fails with
 * ClassCastException.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package com.raltatia

import android.content.Context
import android.view.View
import androidx.core.view.ViewCompat
import androidx.datastore.core.DataStoreImpl
import androidx.datastore.core.FileStorageConnection
import androidx.datastore.core.Final
import androidx.privacysandbox.ads.adservices.measurement.MeasurementManagerApi31Ext9Impl
import com.google.android.play.core.ktx.AppUpdatePassthroughListener
import java.lang.ref.WeakReference
import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.CancellableContinuationImpl
import kotlinx.coroutines.channels.ProducerCoroutine

class SwitchLambda(
    @JvmField val classId: Int,
    @JvmField val captured: Any?,
) : Lambda<Any?>(1), Function1<Any?, Any?> {

    override fun invoke(p1: Any?): Any? {
        when (classId) {
            0 -> {
                // True only when both schedules share an id, whatever their other fields.
                val currentSchedule = p1 as Schedule
                return (captured as Schedule).id == currentSchedule.id
            }
            1 -> {
                val it = p1 as Throwable?
                return run {
                    // A non-null cause is stored as a Final state in the in-memory cache, and the
                    // connection is closed only if its lazy value already exists, so completion
                    // never creates one just to close it.
                    val storageConnection =
                        (captured as DataStoreImpl<Any?>).storageConnectionDelegate
                    if (it != null) {
                        (captured as DataStoreImpl<Any?>).inMemoryCache.tryUpdate(
                            Final(
                                it,
                            ),
                        )
                    }
                    if (storageConnection.isInitialized()) {
                        (storageConnection.value as FileStorageConnection<*>).close()
                    }
                }
            }
            2 -> {
                // Keeps map entries whose View has a transition name listed in captured.
                val item = p1 as MutableMap.MutableEntry<Any?, Any?>
                val data = captured as Collection<String>
                val info = item.value as View
                return data.contains(ViewCompat.Api21Impl.getTransitionName(info))
            }
            3 -> {
                val context = p1 as Context
                return MeasurementManagerApi31Ext9Impl(captured as Context, 0)
            }
            4 -> {
                val routine = p1 as AppUpdatePassthroughListener
                (captured as ProducerCoroutine<AppUpdatePassthroughListener>).close(
                    null,
                )
                return Unit
            }
            5 -> {
                val result = p1 as Result<Any?>
                (captured as CancellableContinuationImpl<Any?>).resumeWith(
                    result,
                )
                return Unit
            }
            6 -> {
                val reference = p1 as WeakReference<*>
                // True for the reference to the captured listener and for any reference whose
                // referent has already been cleared.
                return reference.get() == (captured as Listener?) ||
                    reference.get() == null
            }
            else -> {
                // Age is measured on the wall clock; 21 × 86,400,000 ms gives the threshold, and
                // an entry exactly at it also matches.
                val taskData = p1 as TimedEntry
                (captured as MultiRoleHolder).timeSource as JsonConfigMapper2
                // Entries older than 21 days match
                return System.currentTimeMillis() - taskData.timestamp >= 1814400000L
            }
        }
    }
}
