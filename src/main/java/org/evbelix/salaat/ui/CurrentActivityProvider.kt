/*
 * Tracks the last started or resumed BaseActivity through application activity callbacks, holding
 * it by weak reference.
 */
package org.evbelix.salaat.ui

import android.app.Activity
import android.app.Application
import android.os.Bundle
import java.lang.ref.WeakReference
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import org.evbelix.salaat.PelvaTixApplication

class CurrentActivityProvider(appContext: PelvaTixApplication) :
    Application.ActivityLifecycleCallbacks {

    private val _currentActivityFlow = MutableStateFlow<WeakReference<BaseActivity>?>(null)
    /**
     * filter drops the initial null and any cleared reference, so the !! calls only see live
     * activities. distinctUntilChanged compares the activities themselves, because each callback
     * wraps the same activity in a new WeakReference.
     */
    val currentActivityFlow: Flow<BaseActivity> = _currentActivityFlow.asStateFlow()
        .filter { it?.get() != null }
        .map { it!!.get()!! }
        .distinctUntilChanged()

    /**
     * This is null before any BaseActivity starts or after its reference is cleared.
     */
    val currentActivity: BaseActivity? get() = _currentActivityFlow.value?.get()

    init {
        appContext.registerActivityLifecycleCallbacks(this)
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        //do nothing
    }

    /**
     * Activities that are not a BaseActivity are ignored.
     */
    override fun onActivityStarted(activity: Activity) {
        if (activity is BaseActivity) {
            _currentActivityFlow.value = WeakReference(activity)
        }
    }

    override fun onActivityResumed(activity: Activity) {
        if (activity is BaseActivity) {
            _currentActivityFlow.value = WeakReference(activity)
        }
    }


    /**
     * Nothing is cleared on pause, stop or destroy, so the value can still name an activity that
     * is no longer visible.
     */
    override fun onActivityPaused(activity: Activity) {
        //do nothing
    }


    override fun onActivityStopped(activity: Activity) {
        //do nothing
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        //do nothing

    }

    override fun onActivityDestroyed(activity: Activity) {
        //do nothing
    }
}
