/*
 * Main-thread helpers: checkMainThread throws off the UI thread, and runOnUiThread always queues
 * the action on the main looper, even from the main thread.
 */
@file:JvmName("UiThreadKt")

package com.obrazo.sdk.speedtestvideo

import android.os.Handler
import android.os.Looper

fun checkMainThread() {
    // myLooper is null on threads without a looper, so those threads also fail this check.
    if (Looper.getMainLooper() != Looper.myLooper()) {
        throw RuntimeException("Method needs to be called from the UI thread")
    }
}

fun runOnUiThread(action: () -> Unit) {
    val handler = Handler(Looper.getMainLooper())
    handler.post { action.invoke() }
}
