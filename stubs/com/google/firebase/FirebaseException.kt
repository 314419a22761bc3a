// Stand-in for Firebase's base exception (com.google.firebase:firebase-common, not served by the
// registry). Own code: only what the app uses, an Exception with a message and an optional cause.
package com.google.firebase

open class FirebaseException @JvmOverloads constructor(message: String, cause: Throwable? = null) :
    Exception(message, cause)
