// Stand-in for com.google.firebase.FirebaseApp (firebase-common, not served by the registry). Own
// code: it only keeps the application context, given once at start by FirebaseInitializer, for the
// stand-ins whose getInstance() takes no context (Remote Config reads its defaults resource with it).
package com.google.firebase

import android.content.Context

class FirebaseApp private constructor(val applicationContext: Context) {
    companion object {
        @Volatile
        private var instance: FirebaseApp? = null

        @JvmStatic
        fun initializeApp(context: Context): FirebaseApp =
            instance ?: synchronized(this) {
                instance ?: FirebaseApp(context.applicationContext ?: context).also { instance = it }
            }

        @JvmStatic
        fun getInstance(): FirebaseApp = instance
            ?: throw IllegalStateException("Default FirebaseApp is not initialized in this process")
    }
}
