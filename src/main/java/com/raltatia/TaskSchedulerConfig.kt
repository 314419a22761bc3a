/*
 * Holds a scheduler's delay configuration, per-item configurations and telephony call-state flag.
 */
package com.raltatia

data class TaskSchedulerConfig(
    val taskConfig: DelayConfig,
    val taskItemConfigs: List<Any>,
    val useTelephonyCallState: Boolean,
)
