/*
 * Picks the first connected device from the bonded list and stores it on the helper, then on the
 * main thread reports it and runs checkStatus; with none connected, callback gets the no-watch
 * error.
 */
package org.evbelix.salaat.huaweiwear

import com.huawei.hmf.tasks.OnSuccessListener
import com.huawei.wearengine.device.Device

internal fun DeviceSuccessListener(
    helper: WearEngineHelper,
    callback: (String, Int) -> Unit,
    onDeviceConnected: (Device) -> Unit,
    checkStatus: () -> Unit
): OnSuccessListener<List<Device>> {
    return OnSuccessListener { devices ->
        val device = devices.firstOrNull { it.isConnected }
        if (device == null) {
            helper.runOnMainThread(
                NoConnectedWatchCallback(callback, 2)
            )
        } else {
            helper.log(
                "Connected device: ${device.name} (${device.model})"
            )
            // This must be set before checkStatus runs, since the status check reads
            // connectedDevice.
            helper.connectedDevice = device
            helper.runOnMainThread {
                onDeviceConnected(device)
                checkStatus()
            }
        }
    }
}
