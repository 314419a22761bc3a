// Stand-in for com.google.firebase.analytics.FirebaseAnalytics (firebase-analytics, not served by
// the registry). Own code, called members only: nothing is sent anywhere; while collection is
// enabled, events go to the Android log (tag "FirebaseAnalytics") with the current user id and user
// properties, which are kept in memory.
package com.google.firebase.analytics

import android.content.Context
import android.os.Bundle
import android.util.Log

class FirebaseAnalytics private constructor() {
    @Volatile
    private var collectionEnabled = true

    @Volatile
    private var userId: String? = null
    private val userProperties = java.util.concurrent.ConcurrentHashMap<String, String>()

    fun logEvent(name: String, params: Bundle?) {
        if (!collectionEnabled) return
        val values = params?.keySet()?.associateWith { key -> params.get(key) } ?: emptyMap<String, Any?>()
        Log.d(TAG, "event $name $values, user $userId $userProperties")
    }

    /** A null value removes the property, as in the real library. */
    fun setUserProperty(name: String, value: String?) {
        if (value == null) userProperties.remove(name) else userProperties[name] = value
    }

    fun setUserId(id: String?) {
        userId = id
    }

    fun setAnalyticsCollectionEnabled(enabled: Boolean) {
        collectionEnabled = enabled
    }

    /** Event names the app logs. */
    object Event {
        const val SCREEN_VIEW = "screen_view"
    }

    /** Parameter names the app sets. */
    object Param {
        const val SCREEN_NAME = "screen_name"
        const val SCREEN_CLASS = "screen_class"
    }

    companion object {
        private const val TAG = "FirebaseAnalytics"
        private val instance = FirebaseAnalytics()

        /** One instance per process, whatever context is given. */
        @JvmStatic
        fun getInstance(context: Context): FirebaseAnalytics = instance
    }
}
