// Stand-in for the RaltaTia SDK's com.raltatia.sdk.data.task.ExecutionType (not served by any registry):
// the task kinds the app asks the SDK to run.
package com.raltatia.sdk.data.task

enum class ExecutionType {
    SET_CONSENT,
}
