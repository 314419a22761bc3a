/*
 * Builds a SimpleTimerImpl and posts its runnable to the main looper after delayMillis, so the
 * callback runs on the UI thread.
 */
@file:JvmName("TimerKt")

package com.obrazo.sdk.speedtestvideo

import android.os.Handler
import android.os.Looper

fun startSimpleTimer(delayMillis: Long, callback: () -> Unit): SimpleTimer {
    val timer = SimpleTimerImpl()
    timer.callback = callback
    timer.state = SimpleTimer.State.Scheduled
    timer.handler = Handler(Looper.getMainLooper())
    timer.runnable = Runnable { timer.onRunnableExecuted() }
    // The runnable is posted only after every field is set, because onRunnableExecuted may read
    // them.
    timer.handler.postDelayed(timer.runnable, delayMillis)
    return timer
}
