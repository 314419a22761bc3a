// Part of the stand-in for the SuspendActivityResult library (dev.hichamboushaba.suspendactivityresult,
// not served by the registry). Own code: it keeps the application context and the latest started
// ComponentActivity, which the result and permission requests are launched from. It starts with the
// process through ActivityProviderInitializer (androidx.startup, named in the app's manifest).
package dev.hichamboushaba.suspendactivityresult

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.startup.Initializer
import java.lang.ref.WeakReference

object ActivityProvider {
    @Volatile
    private var applicationContext: Context? = null

    @Volatile
    private var current: WeakReference<ComponentActivity>? = null

    val context: Context
        get() = applicationContext
            ?: throw IllegalStateException("ActivityProvider is not initialized; is its initializer in the manifest?")

    /** The latest started activity that is not finishing, if any. */
    val currentActivity: ComponentActivity?
        get() = current?.get()?.takeUnless { it.isFinishing || it.isDestroyed }

    fun init(application: Application) {
        if (applicationContext === application) return
        applicationContext = application
        application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = track(activity)
            override fun onActivityStarted(activity: Activity) = track(activity)
            override fun onActivityResumed(activity: Activity) = track(activity)
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {
                if (current?.get() === activity) current = null
            }
        })
    }

    private fun track(activity: Activity) {
        if (activity is ComponentActivity) current = WeakReference(activity)
    }
}

class ActivityProviderInitializer : Initializer<ActivityProvider> {
    override fun create(context: Context): ActivityProvider =
        ActivityProvider.apply { init(context.applicationContext as Application) }

    override fun dependencies(): List<Class<out Initializer<*>>> = emptyList()
}
