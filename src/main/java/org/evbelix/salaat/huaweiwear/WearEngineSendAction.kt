/*
 * Builds the send step, which wraps message in a Wear Engine Message and sends it to the stored
 * device through p2pClient, with SendResultListener reporting success or the result code; a
 * missing device or a thrown exception goes to callback instead.
 */
package org.evbelix.salaat.huaweiwear

import com.huawei.wearengine.p2p.Message

/**
 * Sends a message to the watch.
 */
internal fun WearEngineSendAction(
    helper: WearEngineHelper,
    message: ByteArray,
    onSuccess: () -> Unit,
    callback: (String, Int) -> Unit
): () -> Unit {
    return {
        val device = helper.connectedDevice
        if (device == null) {
            helper.runOnMainThread(
                NoConnectedWatchCallback(callback, 0)
            )
        } else {
            try {
                val wearEngineMessage = Message.Builder()
                    .setPayload(message)
                    .build()
                
                helper.log("Sending message to watch (${message.size} bytes)")
                // Exceptions from building or sending are caught below and reported with type 0,
                // the send-error fallback.
                helper.p2pClient.send(
                    helper.connectedDevice,
                    wearEngineMessage,
                    SendResultListener(helper, onSuccess, callback)
                )
            } catch (e: Exception) {
                helper.logError("Error sending message to device", e)
                helper.runOnMainThread(
                    ErrorCallback(callback, helper, e, 0)
                )
            }
        }
    }
}
