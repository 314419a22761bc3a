package org.evbelix.salaat.huaweiwear

internal fun PingErrorCallback(
    callback: (String, Int) -> Unit,
    e: Exception
): () -> Unit {
    return {
        // Always reports code 16, the same as "no connected watch", whatever the exception.
        callback.invoke(e.message ?: "Error pinging watch app", 16)
    }
}
