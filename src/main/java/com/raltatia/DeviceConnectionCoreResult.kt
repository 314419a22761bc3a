/*
 * Holds a connection's start time and its sent and received byte counts, as totals and Wi-Fi and
 * cellular parts, all nullable.
 */
package com.raltatia

data class DeviceConnectionCoreResult(
    val id: String?,
    val startTime: Long?,
    val connectionTxBytes: Long?,
    val connectionTxBytesWifi: Long?,
    val connectionTxBytesCell: Long?,
    val connectionRxBytes: Long?,
    val connectionRxBytesWifi: Long?,
    val connectionRxBytesCell: Long?
)
