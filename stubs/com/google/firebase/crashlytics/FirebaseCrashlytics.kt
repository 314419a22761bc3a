// Stand-in for com.google.firebase.crashlytics.FirebaseCrashlytics (firebase-crashlytics, not served
// by the registry). Own code, called members only: nothing is sent anywhere; while collection is
// enabled, breadcrumbs, custom keys and non-fatal exceptions go to the Android log (tag
// "Crashlytics"), and the last custom keys are kept in memory.
package com.google.firebase.crashlytics

import android.util.Log

class FirebaseCrashlytics private constructor() {
    @Volatile
    private var collectionEnabled = true
    private val customKeys = java.util.concurrent.ConcurrentHashMap<String, String>()

    fun log(message: String) {
        if (collectionEnabled) Log.i(TAG, message)
    }

    fun recordException(throwable: Throwable) {
        if (collectionEnabled) Log.w(TAG, "Non-fatal exception, keys $customKeys", throwable)
    }

    fun setCustomKey(key: String, value: String) {
        customKeys[key] = value
    }

    fun setCrashlyticsCollectionEnabled(enabled: Boolean) {
        collectionEnabled = enabled
    }

    companion object {
        private const val TAG = "Crashlytics"
        private val instance = FirebaseCrashlytics()

        @JvmStatic
        fun getInstance(): FirebaseCrashlytics = instance
    }
}
