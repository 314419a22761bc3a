// Stand-in for the Kotlin extension of firebase-analytics-ktx (not served by the registry) that the
// app calls: FirebaseAnalytics.logEvent(name) { param(key, value) }. Own code: it builds the Bundle
// and hands it to FirebaseAnalytics.logEvent.
package com.google.firebase.analytics.ktx

import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics

class ParametersBuilder {
    val bundle = Bundle()

    fun param(key: String, value: String) {
        bundle.putString(key, value)
    }
}

inline fun FirebaseAnalytics.logEvent(name: String, block: ParametersBuilder.() -> Unit) {
    logEvent(name, ParametersBuilder().apply(block).bundle)
}
