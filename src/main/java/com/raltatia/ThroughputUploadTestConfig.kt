/*
 * Immutable settings for one upload throughput test: endpoint and method, timeout and sampling
 * rates, traffic-stats timing switches, test size, and the probability that Named requires.
 */
package com.raltatia

data class ThroughputUploadTestConfig(
    val uploadUrl: String,
    val uploadHttpMethod: String,
    val uploadTimeoutMs: Long,
    val uploadUrlSuffixRange: Int,
    val uploadMonitorCollectionRateMs: Long,
    val uploadTrafficStatsFrequencyMs: Long,
    val uploadWaitForTrafficStatsToComplete: Boolean,
    val uploadSkipTrafficStatsEndTime: Boolean,
    val uploadUseServerResponseEndTime: Boolean,
    val uploadPerformHeadRequest: Boolean,
    val testSize: TestSize,
    override val probability: Int,
) : Named
