package com.obrazo.sdk.speedtestvideo

import android.os.Handler

internal class SimpleTimerImpl : SimpleTimer {

    override lateinit var state: SimpleTimer.State

    private lateinit var handler: Handler
    private  lateinit var runnable: Runnable
    private var callback: (() -> Unit)? = null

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
}
