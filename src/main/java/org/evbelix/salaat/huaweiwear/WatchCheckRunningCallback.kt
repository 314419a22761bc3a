package org.evbelix.salaat.huaweiwear

internal fun WatchCheckRunningCallback(
    onRunning: () -> Unit
): () -> Unit {
    // Wraps onRunning so it can be handed to runOnMainThread; it adds no logic.
    return {
        onRunning()
    }
}
