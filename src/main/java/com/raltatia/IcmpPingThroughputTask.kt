/*
 * Runs an ICMP ping test against the configured host, turns the loosely typed ping output into an
 * IcmpPingTestResult, and reports it through resultListener twice: once before finishTask and once
 * after. execute first runs the EventLogger base setup and stores a NOT_PERFORMED placeholder. It
 * then pings and, when serverInfo parses into two usable entries, records the server URL and IP in
 * dataSink. createTaskResult wraps the stored result with task metadata for both reports.
 */
package com.raltatia

import android.content.Context
import java.util.Objects
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

class IcmpPingThroughputTask(
    private val context: Context,
    private val threadFactoryProvider: TestDependencies,
    private val clock: JsonConfigMapper2,
    private val dataSink: DataSink,
    private val serverUrlIpExtractor: ServerUrlIpExtractor,
    jsonConfigMapper: JsonConfigMapper,
    eventLog: EventLog,
    taskScheduler: TaskScheduler,
    taskListener: TaskListener2?,
    networkStateSource: NetworkStateSource,
    taskName: String
) : EventLogger(
    jsonConfigMapper, eventLog, clock, taskScheduler, taskListener, networkStateSource, TimeUnit.MILLISECONDS, taskName
) {

    private val testName: String = "THROUGHPUT_ICMP_PING"

    override fun getTestName(): String = testName

    /**
     * Assigned at the start of execute; reading it before execute runs throws
     * UninitializedPropertyAccessException.
     */
    lateinit var icmpPingTestResult: IcmpPingTestResult

    private val latch = CountDownLatch(1)

    override fun execute(
        dataDelayMs: Long,
        dataEndpoint: String,
        isTest: Boolean
    ) {
        // Base setup runs before taskConfig() is read on the next line.
        super.execute(dataDelayMs, dataEndpoint, isTest)

        val host = taskConfig().testConfig.icmpTestConfig

        // If the ping below throws, the property keeps this NOT_PERFORMED placeholder.
        icmpPingTestResult = IcmpPingTestResult(
            null, null, null, null, ResultCode.NOT_PERFORMED.code,
            null, null, null, null, null, null, null, null
        )

        val handlerThreadFactory = threadFactoryProvider.handlerThreadFactory
        ThreadPool.context = context
        val pingResult = PingResultParser.ping(host, handlerThreadFactory, this)
        // Each cast lets null through as null, but throws ClassCastException if the value has
        // another runtime type.
        val packetSent = pingResult.packetSent as Int?
        val packetReceived = pingResult.packetReceived as Int?
        val packetLost = pingResult.packetLost as Int?
        val targetHost = pingResult.targetHost as String?
        val errorCode = pingResult.errorCode as Int?
        val serverInfo = pingResult.serverInfo()
        val timeAvg = pingResult.timeAvg as Double?
        val timeMin = pingResult.timeMin as Double?
        val timeMax = pingResult.timeMax as Double?
        val packetSize = (pingResult.packetSize as Double?)?.toInt()
        val ttl = (pingResult.ttl as Double?)?.toInt()
        val deviation = pingResult.deviation as Double?
        val lossRate = pingResult.lossRate as Int?
        icmpPingTestResult = IcmpPingTestResult(
            packetSent, packetReceived, packetLost, targetHost, errorCode!!, serverInfo,
            timeMin, timeAvg, timeMax, packetSize, ttl, deviation, lossRate
        )
        // The count starts at one, so after this call it is zero and the await on the next line
        // returns at once.
        latch.countDown()
        latch.await()

        // This first report takes its payload from eventLog.describe() before finishTask runs.
        resultListener?.logErrorWithPayload(testName, createTaskResult(icmpPingTestResult, eventLog.describe()))

        finishTask(dataDelayMs)

        eventLog.describe().let { payload ->
            val taskResult = createTaskResult(icmpPingTestResult, payload)
            // The raw value has the form "[first, second]"; "-32768" marks a missing entry.
            icmpPingTestResult.serverInfo
                ?.takeIf { it.isNotBlank() }
                ?.removeSurrounding("[", "]")
                ?.split(",")
                ?.takeIf { it.size == 2 }
                ?.let { list ->
                    Pair(
                        if (list[0].trim().isNotBlank() && list[0].trim() != "-32768") list[0].trim() else null,
                        if (list[1].trim().isNotBlank() && list[1].trim() != "-32768") list[1].trim() else null
                    )
                }
                ?.let { pair ->
                    val url = pair.first
                    // For example, "[a, -32768]" gives the pair (a, null). A value with three
                    // comma-separated parts fails the size check and yields nothing.
                    val ip = pair.second
                    // Both entries must be usable. The IP is stored before the URL, and both are
                    // keyed by dataDelayMs.
                    if (url != null && ip != null) {
                        dataSink.setServerIp(dataDelayMs, ip)
                        dataSink.setServerUrl(dataDelayMs, url)
                    }
                }

            // The second report sends the taskResult that was built before the dataSink writes
            // above.
            resultListener?.logEventWithPayload(testName, taskResult)
        }
    }

    /**
     * Each call makes a new resultId and timestamp, so the two reports differ in both. When
     * connectionChanged is set, the CONNECTION_CHANGED code replaces errorCode.
     */
    private fun createTaskResult(pingResult: IcmpPingTestResult, payload: String): IcmpPingResult = with(pingResult) {
        Objects.toString(pingResult)
        IcmpPingResult(
            resultId(),
            taskId,
            jobName,
            System.currentTimeMillis(),
            jobEndpoint,
            testName,
            packetSent,
            packetReceived,
            packetLost,
            targetHost,
            if (connectionChanged) ResultCode.CONNECTION_CHANGED.code else errorCode,
            serverInfo,
            timeMin,
            timeAvg,
            timeMax,
            packetSize,
            ttl,
            deviation,
            lossRate,
            payload
        )
    }
}
