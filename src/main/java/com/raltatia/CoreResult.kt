/*
 * Holds one result event with its identifying fields and a list of items, and writes those items
 * into a JSON object as an array under CORE_RESULT_ITEMS. Equality, hashing and toString all cover
 * the same seven fields.
 */
package com.raltatia

import org.json.JSONArray
import org.json.JSONObject

class CoreResult (
    private val id: Long,
    private val taskId: Long,
    private val taskName: String,
    private val jobType: String,
    private val dataEndpoint: String,
    private val timeOfResult: Long,
    val coreResultItems: ArrayList<*>
) : EventPayload() {

    override fun getId(): Long = id

    override fun getTaskId(): Long = taskId

    override fun getTaskName(): String = taskName

    override fun getJobType(): String = jobType

    override fun getDataEndpoint(): String = dataEndpoint

    override fun getTimeOfResult(): Long = timeOfResult

    override fun toJson(jsonObject: JSONObject) {
        val coreResultItems = JSONArray()
        var i = 0
        while (i < this.coreResultItems.size) {
            // Every element must be a CoreResultItem or this cast throws; each is turned into a
            // string and parsed back so the array holds JSONObjects, and an empty list yields an
            // empty array.
            val coreResultItem: EventPayload = this.coreResultItems[i] as CoreResultItem
            coreResultItems.put(JSONObject(coreResultItem.toJsonString()))
            i++
        }
        jsonObject.put("CORE_RESULT_ITEMS", coreResultItems)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        val o = other as? CoreResult ?: return false
        return (id == o.id
            && taskId == o.taskId
            && taskName == o.taskName
            && jobType == o.jobType
            && dataEndpoint == o.dataEndpoint
            && timeOfResult == o.timeOfResult
            && coreResultItems == o.coreResultItems)
    }

    override fun hashCode(): Int {
        // The id is folded into an Int as its high half xor its low half, times 31, then the other
        // fields are mixed in through Utils in constructor order, and the list hash is added last.
        var result = Utils.combineLongHash(
            Utils.combineStringHash(
                Utils.combineStringHash(
                    Utils.combineStringHash(
                        Utils.combineLongHash((id xor (id ushr 32)).toInt() * 31, taskId),
                        taskName),
                    jobType),
                dataEndpoint),
            timeOfResult)
        return result + coreResultItems.hashCode()
    }

    override fun toString(): String {
        return "CoreResult(id=$id, taskId=$taskId, taskName=$taskName, jobType=$jobType," +
                " dataEndpoint=$dataEndpoint, timeOfResult=$timeOfResult," +
                " coreResultItems=$coreResultItems)"
    }

}
