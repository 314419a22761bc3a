package org.evbelix.salaat.huaweiwear

import com.huawei.wearengine.WearEngineException
import com.huawei.wearengine.device.Device

/**
 * Maps the result of the Wear Engine permission request.
 */
internal fun PermissionResultMapper(
    helper: WearEngineHelper,
    message: ByteArray,
    onDeviceConnected: (Device) -> Unit,
    onSuccess: () -> Unit,
    callback: (String, Int) -> Unit
): (WearEnginePermissionResult) -> Unit {
    return { result ->
        when (result) {
            is WearEnginePermissionResult.Failure -> {
                helper.logError("Permission request failed", result.exception)
                // The callback runs on the main thread, and getErrorCode yields 1 for exceptions
                // that are not WearEngineException.
                helper.runOnMainThread {
                    callback.invoke(
                        (result.exception as? WearEngineException)?.message ?: "Permission request failed",
                        helper.getErrorCode(result.exception)
                    )
                }
            }
            is WearEnginePermissionResult.Success -> {
                if (result.granted) {
                    // This is built now but only runs after a connected device is stored, since it
                    // reads helper.connectedDevice.
                    val checkStatus = WearEngineHelperAction(helper, message, onSuccess, callback)
                    val bondedDevices = helper.deviceClient.bondedDevices
                    bondedDevices.addOnSuccessListener(
                        DeviceSuccessListener(helper, callback, onDeviceConnected, checkStatus)
                    )
                    bondedDevices.addOnFailureListener { e ->
                        helper.logError("Failed to get bonded devices", e)
                        // Type 2 selects the no-bound-devices fallback text.
                        helper.runOnMainThread(
                            ErrorCallback(callback, helper, e, 2)
                        )
                    }
                } else {
                    helper.runOnMainThread(
                        NoConnectedWatchCallback(callback, 6)
                    )
                }
            }
        } 
    }
}
