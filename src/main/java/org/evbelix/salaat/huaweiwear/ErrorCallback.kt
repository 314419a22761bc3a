package org.evbelix.salaat.huaweiwear

import com.huawei.wearengine.WearEngineException

internal fun ErrorCallback(
    callback: (String, Int) -> Unit,
    helper: WearEngineHelper,
    e: Exception,
    type: Int
): () -> Unit {
    return {
        // Type 0 is used for send errors and 1 for status-check errors; any other value, such as 2
        // for bonded-device lookups, falls to the last branch.
        when (type) {
            0 -> {
                val message = (e as? WearEngineException)?.message ?: "Something went wrong"
                val code = helper.getErrorCode(e)
                callback.invoke(message, code)
            }
            1 -> {
                val message = (e as? WearEngineException)?.message ?: "Error checking watch app status"
                val code = helper.getErrorCode(e)
                callback.invoke(message, code)
            }
            else -> {
                val message = (e as? WearEngineException)?.message ?: "There are no bound devices"
                val code = helper.getErrorCode(e)
                callback.invoke(message, code)
            }
        }
    }
}
