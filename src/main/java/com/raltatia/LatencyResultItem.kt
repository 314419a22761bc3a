/*
 * Holds latency figures for one endpoint, such as mean, median, min, max and success, plus text
 * fields, all nullable.
 */
package com.raltatia

data class LatencyResultItem(
    val endpointName: String?,
    val endpointUrl: String?,
    val hostname: String?,
    val mean: Float?,
    val median: Float?,
    val min: Int?,
    val max: Int?,
    val nr: Int?,
    val full: String?,
    val ip: String?,
    val success: Float?,
    val results: String?,
    val testStatuses: String?
)
