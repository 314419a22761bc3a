package org.evbelix.salaat.huaweiwear

internal fun NoConnectedWatchCallback(
    callback: (String, Int) -> Unit,
    type: Int
): () -> Unit {
    return {
        // Types 0, 1 and 2 share one result, and 6, as sent for denied permissions, reaches else.
        when (type) {
            0, 1, 2 -> callback.invoke("No connected watch found", 16)
            3 -> callback.invoke("Watch app is installed but not running", 201)
            4 -> callback.invoke("Watch app is not installed", 200)
            5 -> callback.invoke("Message size exceeds the 1024 byte limit", -1)
            else -> callback.invoke("Permissions not granted", 7)
        }
    }
}
