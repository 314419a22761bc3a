/*
 * Builds jobs for a task name from text specs, each a single job name or a JSON array of names.
 * Unknown names, unresolved jobs and malformed arrays are dropped. An array yielding several jobs
 * becomes one combined job from the repository.
 */
package com.raltatia

import org.json.JSONArray
import org.json.JSONException

class TaskSpecParser(
    private val taskFactory: TaskRepository,
    configMapper: JsonConfigMapper
) {

    fun parseTasks(taskName: String, tasks: List<String>): ArrayList<BaseJob> {
        val createdTasks = ArrayList<BaseJob?>()
        for (taskSpec in tasks) {
            // Treated as JSON only when the spec begins with "["; leading whitespace sends it down
            // the single-name path.
            val createdTask = if (taskSpec.startsWith("[")) {
                try {
                    val jobArray = JSONArray(taskSpec)
                    val jobList = jobArray
                        .toStringList()
                        .mapNotNull { JobType.fromName(it) }
                        .mapNotNull { taskFactory.create(it, taskName) }

                    // Zero jobs give nothing and one job is used as is. Otherwise they are merged,
                    // e.g. an array of two resolvable names and one unknown yields one combined
                    // job of two.
                    if (jobList.isEmpty()) null else if (jobList.size == 1) jobList.first()
                    else taskFactory.createCombined(
                        taskName,
                        jobList
                    )
                } catch (e: JSONException) {
                    e.message
                    null
                }
            } else {
                JobType.fromName(taskSpec)?.let { jobType ->
                    taskFactory.create(jobType, taskName)
                }
            }
            createdTask?.let { createdTasks.add(it) }
        }

        // The result keeps the order of the input specs.
        return createdTasks.filterNotNull().toCollection(ArrayList())
    }
}
