/*
 * A pausable one-shot countdown that runs its callback at most once, after the remaining time has
 * elapsed. It wraps a SimpleTimer from startSimpleTimer. Pause cancels that timer and subtracts
 * the elapsed time, and resume starts a new one for whatever time is left. The state field gates
 * every call, and only an Active timer invokes the callback.
 */
package com.obrazo.sdk.speedtestvideo

import android.os.SystemClock

class Timer(remainingMillis: Long, callback: () -> Unit) {
    enum class State {
        Active, Paused, Completed, Cancelled
    }

    private var remainingMillis = remainingMillis
    private var startedAtMillis = SystemClock.elapsedRealtime()
    private var state = Timer.State.Active
    private var callback: (() -> Unit)? = callback

    /**
     * Scheduling starts in the constructor, so a new Timer is already counting down in the Active
     * state.
     */
    private var simpleTimer = startSimpleTimer(remainingMillis) { onSimpleTimerFired() }

    //region SimpleTimer callback
    private fun onSimpleTimerFired() {
        // A fire that arrives after pause or cancel is ignored. Clearing callback makes the
        // callback run at most once.
        if (state == Timer.State.Active) {
            callback?.invoke()
            callback = null
            state = Timer.State.Completed
        }
    }
    //endregion

    //region API
    fun cancel() {
        when (state) {
            Timer.State.Active -> {
                simpleTimer.cancel()
                callback = null
                state = Timer.State.Cancelled
            }
            // Pause already cancelled the SimpleTimer, so only the callback and state need
            // clearing here.
            Timer.State.Paused -> {
                callback = null
                state = Timer.State.Cancelled
            }
            Timer.State.Completed -> {
                //nothing
            }
            Timer.State.Cancelled -> {
                //nothing
            }
        }
    }

    fun pause() {
        if (state == Timer.State.Active) {
            simpleTimer.cancel()
            val now = SystemClock.elapsedRealtime()
            // For example, a timer started at 1000 with 1000 remaining and paused at 1400 keeps
            // 600. maxOf stops a negative delta from adding time.
            val delta = maxOf(0L, now - startedAtMillis)
            remainingMillis -= delta
            state = Timer.State.Paused
        }
    }

    fun resume() {
        if (state == Timer.State.Paused) {
            startedAtMillis = SystemClock.elapsedRealtime()
            state = Timer.State.Active
            simpleTimer = startSimpleTimer(remainingMillis) { onSimpleTimerFired() }
        }
    }
    //endregion
}
