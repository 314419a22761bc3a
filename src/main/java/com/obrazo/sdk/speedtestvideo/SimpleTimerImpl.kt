package com.obrazo.sdk.speedtestvideo

import android.os.Handler

internal class SimpleTimerImpl : SimpleTimer {

    override lateinit var state: SimpleTimer.State

    lateinit var handler: Handler
    lateinit var runnable: Runnable
    var callback: (() -> Unit)? = null

    /**
     * Acts only when Scheduled, so a second cancel changes nothing.
     */
    override fun cancel() {
        // Throws if state was never assigned, since it is lateinit.
        when (state) {
            SimpleTimer.State.Scheduled -> {
                handler.removeCallbacks(runnable)
                callback = null
                state = SimpleTimer.State.Cancelled
            }

            else -> Unit
        }
    }

    /**
     * Runs the callback once, if still Scheduled. A fired timer reads Cancelled, which is how
     * VideoTestSuite tells that its timeout already fired.
     */
    fun onRunnableExecuted() {
        if (state == SimpleTimer.State.Scheduled) {
            callback?.invoke()
            callback = null
            state = SimpleTimer.State.Cancelled
        }
    }
}
