package org.evbelix.salaat.huaweiwear

/**
 * Internal action to check watch status and send the message once the watch app is running.
 */
internal fun WearEngineHelperAction(
    helper: WearEngineHelper,
    message: ByteArray,
    onSuccess: () -> Unit,
    callback: (String, Int) -> Unit
): () -> Unit {
    return {
        val sendAction = WearEngineSendAction(helper, message, onSuccess, callback)
        val device = helper.connectedDevice
        if (device == null) {
            helper.runOnMainThread(
                NoConnectedWatchCallback(callback, 0)
            )
        } else {
            try {
                // The first p2pClient access configures it from connectedDevice's model, so the
                // device must already be stored.
                helper.p2pClient.ping(
                    device,
                    WatchPingCallback(
                        helper,
                        sendAction,
                        callback
                    )
                ).addOnFailureListener(
                    PingFailureListener(helper, callback)
                )
            } catch (e: Exception) {
                helper.logError("Exception while checking watch app status", e)
                helper.runOnMainThread(
                    ErrorCallback(callback, helper, e, 1)
                )
            }
        }
    }
}
