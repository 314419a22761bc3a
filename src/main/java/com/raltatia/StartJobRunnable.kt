/*
 * Wraps a job start as a Runnable for a thread or executor, passing the stored id, endpoint and
 * flag to start unchanged.
 */
package com.raltatia

class StartJobRunnable(
    private val task: BaseJob,
    private val id: Long,
    private val dataEndpoint: String,
    private val extraConditionSatisfied: Boolean
) : Runnable {

    override fun run() {
        task.start(id, dataEndpoint, extraConditionSatisfied)
    }
}
