// Stand-in for the RaltaTia SDK's entry class com.raltatia.sdk.domain.RaltatiaSdk (not served by any
// registry). Own code that measures nothing: it keeps the keys it is given and whether collection was
// started, and tells whether it runs in the app's main process.
package com.raltatia.sdk.domain

import android.app.ActivityManager
import android.content.Context
import android.os.Process

object RaltatiaSdk {
    @JvmStatic
    var osApikey: String? = null

    @JvmStatic
    var analyticsApiKey: String? = null

    @Volatile
    private var initialisedKey: String? = null

    val analyticsSDK = AnalyticsSdk()

    /** Whether this process is the app's main one (not a service's own process). */
    @JvmStatic
    fun isAppProcess(context: Context): Boolean {
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val pid = Process.myPid()
        val processName = activityManager.runningAppProcesses?.firstOrNull { it.pid == pid }?.processName
            ?: return true
        return processName == context.applicationInfo.processName
    }

    @JvmStatic
    fun init(context: Context, key: String) {
        initialisedKey = key
    }

    @JvmStatic
    fun startDataCollection(context: Context) {
        analyticsSDK.collecting = initialisedKey != null
    }

    class AnalyticsSdk {
        @Volatile
        internal var collecting = false

        fun stopDataCollection(context: Context) {
            collecting = false
        }
    }
}
