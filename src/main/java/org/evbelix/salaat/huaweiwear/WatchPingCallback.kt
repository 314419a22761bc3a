package org.evbelix.salaat.huaweiwear

import com.huawei.wearengine.p2p.PingCallback

internal fun WatchPingCallback(
    helper: WearEngineHelper,
    onRunning: () -> Unit,
    callback: (String, Int) -> Unit
): PingCallback {
    return PingCallback { result ->
        helper.log("Ping result: $result")
        when (result) {
            200 -> {
                helper.log("Watch app is not installed")
                helper.runOnMainThread(
                    NoConnectedWatchCallback(callback, 4)
                )
            }
            201 -> {
                helper.log("Watch app is installed but not running")
                helper.runOnMainThread(
                    NoConnectedWatchCallback(callback, 3)
                )
            }
            202 -> {
                helper.log("Watch app is running")
                helper.runOnMainThread(
                    WatchCheckRunningCallback(onRunning)
                )
            }
            else -> {
                // Unknown codes reach callback unchanged, so a ping returning 500 yields "Watch
                // app check failed" with code 500.
                helper.log("Ping failed with code: $result")
                helper.runOnMainThread(
                    WatchStatusFailureCallback(callback, result)
                )
            }
        }
    }
}
