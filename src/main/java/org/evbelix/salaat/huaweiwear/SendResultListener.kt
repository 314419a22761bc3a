package org.evbelix.salaat.huaweiwear

import com.huawei.wearengine.p2p.SendCallback

/**
 * Listener for message send results.
 */
internal fun SendResultListener(
    helper: WearEngineHelper,
    onSuccess: () -> Unit,
    callback: (String, Int) -> Unit
): SendCallback {
    return object : SendCallback {
        /**
         * Any code other than 207 is reported as a failure carrying that code.
         */
        override fun onSendResult(resultCode: Int) {
            // 207 is Wear Engine's result code for a successfully sent message
            if (resultCode == 207) {
                helper.runOnMainThread(onSuccess)
            } else {
                helper.runOnMainThread {
                    callback.invoke("Failed to send message", resultCode)
                }
            }
        }

        /**
         * Progress is ignored; only the final result reaches the caller.
         */
        override fun onSendProgress(progress: Long) {
        }
    }
}
