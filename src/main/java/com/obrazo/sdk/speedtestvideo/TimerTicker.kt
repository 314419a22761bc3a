/*
 * Holds at most one pending OnTimeReporter and runs it from tickTask. The running flag decides
 * whether a tick runs the task or leaves it pending.
 */
package com.obrazo.sdk.speedtestvideo

internal interface TimerTicker {
    class Impl(private val handler: IHandler.Impl) : TimerTicker {
        private var pendingTask: VideoPlayer.Impl.OnTimeReporter? = null
        private var lastTickTime: Long = 0
        private var running = false
        private var scheduled = false

        private val tickTask = Runnable { runTick() }

        // Runs the pending task once while ticking is active.
        private fun runTick() {
            scheduled = false
            val task = pendingTask
            if (running && task != null) {
                // Clearing the task before invoking it means a new task set during invoke is kept,
                // not wiped.
                pendingTask = null
                task.invoke()
            }
        }
    }
}
