// Stand-in for the start-up hook that the Firebase libraries (not served by the registry) merge into
// an app's manifest. Own code: an androidx.startup Initializer, named in the app's manifest under
// androidx.startup.InitializationProvider, that initializes the stand-in FirebaseApp at process start.
package com.google.firebase

import android.content.Context
import androidx.startup.Initializer

class FirebaseInitializer : Initializer<FirebaseApp> {
    override fun create(context: Context): FirebaseApp = FirebaseApp.initializeApp(context)

    override fun dependencies(): List<Class<out Initializer<*>>> = emptyList()
}
