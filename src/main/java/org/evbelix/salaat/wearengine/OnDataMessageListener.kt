/*
 * Reports a send's outcome through exactly one of two calls: onSuccess, or onFailure with a
 * FailureCode and the exception when one exists.
 */
package org.evbelix.salaat.wearengine

/**
 * Told once how a message sent through [WearEngine.sendMessage] ended.
 */
interface OnDataMessageListener {
    enum class FailureCode {
        NO_DEVICE_AVAILABLE,
        MESSAGE_NOT_SENT,
        PERMISSION_DENIED,
        NOT_ALL_PERMISSION_GRANTED,
        DEVICE_NOT_CONNECTED,
        UNKNOWN_ERROR,
    }

    fun onSuccess()

    fun onFailure(code: FailureCode, e: Exception?)
}
