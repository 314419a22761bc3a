// Part of the stand-in for the SuspendActivityResult library (dev.hichamboushaba.suspendactivityresult,
// not served by the registry). Own code over the AndroidX Activity Result API: a request registers a
// one-shot callback on the current activity's ActivityResultRegistry, launches it and suspends until
// the result comes back. With no started activity the request returns null. A result that arrives
// after the process was killed is not delivered (the suspended caller is gone with the process).
package dev.hichamboushaba.suspendactivityresult

import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.result.contract.ActivityResultContracts
import java.util.concurrent.atomic.AtomicInteger
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

interface ActivityResultManager {
    /** Launches [contract] with [input] and returns its result, or null if no activity can launch it. */
    suspend fun <I, O> requestResult(contract: ActivityResultContract<I, O>, input: I): O?

    companion object {
        @JvmStatic
        fun getInstance(): ActivityResultManager = ActivityResultManagerImpl
    }
}

object ActivityResultManagerImpl : ActivityResultManager {
    private val nextKey = AtomicInteger()

    override suspend fun <I, O> requestResult(contract: ActivityResultContract<I, O>, input: I): O? =
        withContext(Dispatchers.Main.immediate) {
            val activity = ActivityProvider.currentActivity ?: return@withContext null
            suspendCancellableCoroutine { continuation ->
                var launcher: ActivityResultLauncher<I>? = null
                launcher = activity.activityResultRegistry.register(
                    "suspend_activity_result_" + nextKey.getAndIncrement(), contract
                ) { result ->
                    launcher?.unregister()
                    if (continuation.isActive) continuation.resume(result)
                }
                continuation.invokeOnCancellation { launcher?.unregister() }
                launcher.launch(input)
            }
        }
}

/** Starts [intent] for a result; null when no activity could start it. */
suspend fun ActivityResultManager.startActivityForResult(intent: Intent): ActivityResult? =
    requestResult(ActivityResultContracts.StartActivityForResult(), intent)
