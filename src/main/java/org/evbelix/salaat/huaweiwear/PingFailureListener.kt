package org.evbelix.salaat.huaweiwear

import com.huawei.hmf.tasks.OnFailureListener

internal fun PingFailureListener(
    helper: WearEngineHelper,
    callback: (String, Int) -> Unit
): OnFailureListener {
    // Fires when the ping task itself fails, unlike the result codes handled by WatchPingCallback.
    return OnFailureListener { e ->
        helper.logError("Error pinging watch app", e)
        helper.runOnMainThread(
            PingErrorCallback(callback, e)
        )
    }
}
