/*
 * Holds one task result row. As an event payload, it writes its raw events string under a fixed
 * key only when the string is non-null.
 */
package com.raltatia

import org.json.JSONObject

data class TaskLoggerResult(
    override val id: Long,
    override val taskId: Long,
    override val taskName: String,
    override val timeOfResult: Long,
    override val dataEndpoint: String,
    override val jobType: String?,
    override val events: String?
) : EventPayload() {

    override fun putEvents(jsonObject: JSONObject) {
        events?.let { jsonObject.put("task_result_events", it) }
    }
}
