/*
 * Wraps a Handler on the creating thread's Looper; building Impl on a thread without one throws.
 */
package com.obrazo.sdk.speedtestvideo

import android.os.Handler
import android.os.Looper

interface IHandler {

    class Impl : IHandler {
        private val handler = Handler(Looper.myLooper()!!)

        fun postDelayed(r: Runnable, delayMillis: Long) =
            handler.postDelayed(r, delayMillis)
    }
}
