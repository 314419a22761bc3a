/*
 * Runs one UDP round-trip test. start opens, binds and connects a datagram channel, then picks a
 * receive task by protocol type and launches a duration thread and a sender thread. It blocks
 * until both latch counts are released, then stops and hands a TestResult to the listener. The
 * running flag lets only one start and one matching stop do their work per cycle. listener and
 * eventLogger are lateinit and must be assigned before start.
 */
package com.raltatia

import android.os.Looper
import android.os.SystemClock
import java.io.IOException
import java.net.InetAddress
import java.net.InetSocketAddress
import java.nio.channels.DatagramChannel
import java.util.Arrays
import java.util.Random
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicBoolean

class UdpPingTest(
    val config: SocketConfig,
    val jsonConfigMapper: JsonConfigMapper,
    val threadGuard: ThreadGuard,
    val prefixedThreadFactory: PrefixedThreadFactory,
    var host: String?,
    val flag: Boolean
) {
    var sentRecords = ArrayList<UdpPacketResult>()
    var receivedRecords = ArrayList<UdpPacketResult>()
    /**
     * start sizes this with one slot per packet, while receiveTimesNs gets one slot per
     * sub-packet.
     */
    lateinit var sentTimesNs: LongArray
    lateinit var receiveTimesNs: LongArray
    lateinit var eventLogger: EventLogger
    val running = AtomicBoolean(false)
    /**
     * Replaced by a two-count latch in start, which waits for both worker threads.
     */
    var readyLatch = CountDownLatch(0)
    var scheduledTask: ScheduledTask? = null
    var watchdog: BaseChannelTask? = null
    var channel: DatagramChannel? = null
    var resolvedHost: String? = null
    var sessionLog: EventLogger? = null
    var startTimeNs: Long = 0L
    lateinit var listener: UdpTestListener

    init {
        config.toString()
        Thread.currentThread().id
        Looper.myLooper()
        Looper.getMainLooper()
    }

    fun start() {
        // A start while a test is already running returns at once without touching any state.
        if (this.running.getAndSet(true)) return

        val packetCount = config.packetCount
        val targetHost = config.targetHost
        val subPackets = config.subPacketCount

        // For example, 10 packets with 3 sub-packets each give 30 receive slots.
        val totalSubPackets = packetCount * subPackets
        sentTimesNs = LongArray(packetCount)
        receiveTimesNs = LongArray(totalSubPackets)

        sentRecords = ArrayList(packetCount)
        receivedRecords = ArrayList(totalSubPackets)

        // -1 marks a slot that has no send or receive timestamp yet.
        Arrays.fill(sentTimesNs, -1L)
        Arrays.fill(receiveTimesNs, -1L)

        listener.javaClass
        readyLatch = CountDownLatch(2)

        threadGuard.register(Thread.currentThread())

        try {
            val channel = DatagramChannel.open()
            this.channel = channel

            val localAddress = InetSocketAddress(config.localPort)
            val socket = channel.socket()
            // Sets a 512 KiB receive buffer so bursts of replies are less likely to be dropped
            // before the receive task reads them.
            socket.receiveBufferSize = 524288
            socket.soTimeout
            socket.bind(localAddress)

            val finalizedHost = InetAddress.getByName(targetHost)
            var hostString = this.host
            // Пустой или состоящий из пробелов хост заменяется адресом, полученным при разрешении имени
            if (hostString == null || hostString.codePoints().allMatch { Character.isWhitespace(it) }) {
                hostString = finalizedHost.hostAddress
            }

            // Connecting limits the channel to the resolved target and port, and a connected
            // socket reports a non-null inetAddress for the check below.
            channel.connect(InetSocketAddress(finalizedHost, config.remotePort))
            this.resolvedHost = hostString
        } catch (e: IOException) {
            eventLogger.reportError(e, null)
            // On failure the channel may be null or open but unconnected, and the address check
            // below then skips the run.
            this.resolvedHost = ""
        }

        val nonNullChannel = channel
        if (nonNullChannel == null || nonNullChannel.socket().inetAddress == null) {
            eventLogger.recorder.record("INVALID_DATAGRAM_CHANNEL", null, eventLogger.snapshot())
        } else {
            // Four random bytes are handed to the sender task together with the shared start time.
            val preamble = ByteArray(4)
            Random().nextBytes(preamble)

            startTimeNs = SystemClock.elapsedRealtimeNanos()
            eventLogger.recorder.record("START", null, eventLogger.snapshot())
            val startReferenceNs = startTimeNs

            val callback = CallbackAdapter(11, this)
            val loggerSession = sessionLog
            val protocolType = config.protocolType
            val timeSource = jsonConfigMapper

            // Protocol type 1 and type 2 select dedicated receive tasks, and every other value
            // falls back to the standard protocol.
            watchdog = when (protocolType) {
                1 -> DatagramReceiveTask(config, nonNullChannel, callback, loggerSession as BufferPool?, timeSource, flag)
                2 -> BurstUdpProtocol(config, nonNullChannel, callback, loggerSession as BufferPool?, timeSource, flag)
                else -> StandardUdpProtocol(config, nonNullChannel, callback, loggerSession as BufferPool?, timeSource, flag)
            }

            prefixedThreadFactory.newThread(DurationTask(this, startReferenceNs, 0)).start()
            prefixedThreadFactory.newThread(PacketSenderTask(this, nonNullChannel, preamble, startReferenceNs)).start()

            try {
                // If interrupted, the interrupt flag is restored and the test proceeds straight to
                // stop and reporting.
                readyLatch.await()
            } catch (e: InterruptedException) {
                Thread.currentThread().interrupt()
            }
        }

        // Reached on every path, including an invalid channel, so a result is always delivered. If
        // stop already ran elsewhere, this call does nothing.
        stop()
        eventLogger.recorder.record("STOP", null, eventLogger.snapshot())

        val result = TestResult()
        result.testName = config.testName
        result.subPacketCount = subPackets
        result.packetSize = config.packetSize
        result.packetCount = packetCount
        result.sendInterval = config.sendInterval
        result.targetHost = targetHost
        result.resolvedHost = resolvedHost
        result.sentTimesNs = sentTimesNs
        result.receiveTimesNs = receiveTimesNs
        result.sentRecords = sentRecords
        result.receivedRecords = receivedRecords

        val snapshot = TestResult(result)
        listener.onComplete2(snapshot)
    }

    /**
     * Only the call that flips running from true to false does the cleanup, so repeated or
     * concurrent calls are harmless no-ops.
     */
    fun stop() {
        if (!this.running.getAndSet(false)) return

        threadGuard.unregister(Thread.currentThread())
        val channel = this.channel
        if (channel != null) {
            if (channel.isOpen) {
                // SOCKET_CLOSED is logged only when the channel was still open.
                eventLogger.logEvent("SOCKET_CLOSED", null)
            }
            try {
                channel.close()
            } catch (e: IOException) {
            } finally {
                try {
                    // The socket is closed even if closing the channel failed, and errors from
                    // either close are ignored.
                    channel.socket().close()
                } catch (ex: Exception) {
                }
            }
        }

        scheduledTask?.future?.cancel(true)

        val task = watchdog
        if (task != null) {
            task.stopped.set(true)
            // The callback was created with this test as its target, so this logger is the test's
            // own eventLogger.
            val logger = (task.callback.target as UdpPingTest).eventLogger
            logger.logEvent("TEST_STOPPED", null)
            task.executor.shutdownNow()
            task.release()
        }
    }
}
