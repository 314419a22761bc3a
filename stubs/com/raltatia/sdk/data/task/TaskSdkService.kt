// Stand-in for the RaltaTia SDK's com.raltatia.sdk.data.task.TaskSdkService (not served by any
// registry). Own code: a started service that runs no task and stops at once.
package com.raltatia.sdk.data.task

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.IBinder

class TaskSdkService : Service() {
    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        stopSelf(startId)
        return START_NOT_STICKY
    }

    object TUw4 {
        /** The intent that starts this service with the task in [bundle]. */
        @JvmStatic
        fun a(context: Context, bundle: Bundle): Intent = Intent(context, TaskSdkService::class.java).putExtras(bundle)
    }
}
