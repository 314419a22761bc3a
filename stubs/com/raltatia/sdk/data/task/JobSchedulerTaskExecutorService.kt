// Stand-in for the RaltaTia SDK's com.raltatia.sdk.data.task.JobSchedulerTaskExecutorService (not served
// by any registry). Own code: the SDK runs no tasks here, so a task handed to it is dropped.
package com.raltatia.sdk.data.task

import android.content.Context
import android.os.Bundle

class JobSchedulerTaskExecutorService {
    object TUw4 {
        /** Takes the task in [bundle]; this stand-in runs nothing. */
        @JvmStatic
        fun a(context: Context, bundle: Bundle) {}
    }
}
