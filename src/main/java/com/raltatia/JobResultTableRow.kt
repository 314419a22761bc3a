/*
 * Value type bundling a result's ids, task name, type, time and data.
 */
package com.raltatia

data class JobResultTableRow(
    val id: Long,
    val taskId: Long,
    val taskName: String,
    val type: String,
    val timeInMillis: Long,
    val data: String
)
