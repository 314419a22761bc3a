package org.evbelix.salaat.huaweiwear

internal fun WatchStatusFailureCallback(
    callback: (String, Int) -> Unit,
    result: Int
): () -> Unit {
    return {
        // The raw ping result becomes the error code, unchanged.
        callback.invoke("Watch app check failed", result)
    }
}
