// Stand-in for the RaltaTia SDK's task-bundle helper com.raltatia.g6 (an obfuscated class of the SDK, not
// served by any registry). Own code: it names the task a bundle asks for.
package com.raltatia

import android.os.Bundle
import com.raltatia.sdk.data.task.ExecutionType

object g6 {
    @JvmStatic
    fun a(bundle: Bundle, executionType: ExecutionType) {
        bundle.putString("EXECUTION_TYPE", executionType.name)
    }
}
