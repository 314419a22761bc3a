/*
 * Holds the lifecycle state shared by concrete jobs: start and stop set the new JobState and its
 * timestamp, and each reports getType() to the optional callback. stop also clears the callback,
 * so later transitions report nothing until a new one is assigned.
 */
package com.raltatia

import kotlin.math.abs
import kotlin.random.Random

abstract class BaseJob constructor(
    val jobIdFactory: JsonConfigMapper,
    val taskName: String
) {

    lateinit var taskConfig: AppContextHolder

    var callback: EventLogger2? = null
    var state = JobState.READY
    var stateChangeTime = -1L
    var dataEndpoint = ""
    var forceRefresh = false
    /**
     * A value is drawn from a random long on first read and then kept; assigning -1 again makes
     * the next read draw a fresh one.
     */
    var jobId= -1L
        get() {
            if (field == -1L) {
                field = abs(Random.nextLong())
            }
            return field
        }


    abstract fun getType(): String

    open fun stop(l : Long) {
        stateChangeTime = l
        state = JobState.STOPPED
        callback?.logEvent(getType())
        callback = null
    }

    open fun start(currentMs: Long, dataEndpoint: String, forceRefresh: Boolean) {
        state = JobState.STARTED
        stateChangeTime = currentMs
        this.dataEndpoint = dataEndpoint
        this.forceRefresh = forceRefresh
        callback?.logError(getType())
    }

}
