/*
 * Runs one of several background jobs, chosen by classId, on a target cast to the type that job
 * expects. The jobs are: a timeout handler for a channel task, an ephemeris refresh, a check and
 * download of the VDR library, a network-state polling loop, a download throughput worker, a
 * data-usage sampling loop, an upload starter, a self-reposting throughput sampler with plateau
 * detection, and a starter for a monitor worker thread. Any other classId disposes an upstream
 * subscription. classId and target must match, or the cast throws ClassCastException. The polling
 * branches run until their thread is interrupted, so they need a dedicated thread, and branch 7
 * reposts itself to the target's handler every 50 ms while it runs.
 */
package com.raltatia

import android.net.ConnectivityManager
import android.os.Looper
import android.os.SystemClock
import com.google.android.exoplayer2.audio.`DefaultAudioSink$$ExternalSyntheticLambda0`
import com.huawei.location.lite.common.log.LogLocation
import com.huawei.location.lite.common.util.PreferencesHelper
import com.huawei.location.lite.common.util.filedownload.DownloadFileParam
import com.huawei.location.vdr.VdrManager
import io.reactivex.rxjava3.internal.operators.observable.ObservableUnsubscribeOn.UnsubscribeObserver
import java.io.BufferedInputStream
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.util.Arrays
import java.util.Locale
import java.util.Timer
import java.util.concurrent.BrokenBarrierException
import kotlin.math.abs
import kotlin.math.ceil

/**
 * Both classId and target are fixed at construction, so the same instance can be handed on again:
 * branch 7 posts it to a handler and branch 8 gives it to a worker thread.
 */
class BackgroundTask(val classId: Int, val target: Any) : Runnable {
    override fun run() {
        when (classId) {
            0 -> {
                with(target as BaseChannelTask) {
                    // The event reporter is reached through the callback's host, so that host must
                    // be a ChannelTaskHost.
                    val eventReporter = (callback.host as ChannelTaskHost).eventReporter
                    Arrays.toString(null as Array<Any?>?)
                    eventReporter.report("TIMEOUT_REACHED", null)

                    Thread.currentThread().id
                    Looper.myLooper()
                    Looper.getMainLooper()

                    // getAndSet(true) lets only the first caller to flip completed deliver result,
                    // so a timeout racing a normal completion never calls onComplete twice.
                    if (!completed.getAndSet(true)) {
                        callback.onComplete(result)
                    }

                    // The executor is shut down only after the result has been delivered, and
                    // cleanup runs last.
                    executor.shutdownNow()
                    cleanup()
                }
            }
            1 -> {
                // The hashCode suffix gives each instance's thread its own name.
                Thread.currentThread().name = "Loc-Vdr-EphUpdate" + hashCode()

                (target as VdrManager).run {
                    currentEphemeris = this.ephProvider.Vw()

                    // currentEphemeris is overwritten even with null, but the expiry time and the
                    // updateEphemeris flag change only when an ephemeris was obtained.
                    if (currentEphemeris != null) {
                        this.ephExpiredTime = com.huawei.location.vdr.data.ephemeris.yn.FB()
                        this.updateEphemeris.set(true)
                    }
                }
            }
            2 -> {
                Thread.currentThread().name = "Loc-VDR-CheckPlugin" + hashCode()

                (target as com.huawei.location.vdr.file.yn).run {
                    // Locking on the class object makes the read of the preferences, the age test
                    // and the download decision one step across all instances.
                    synchronized(com.huawei.location.vdr.file.yn::class.java) {
                        this.yn = PreferencesHelper("sp_libVdrSo_filename")
                        val lastTime = this.yn.getLong("libVdr_last_time")
                        val currentTimeMillis: Long = System.currentTimeMillis()
                        val diffTime = currentTimeMillis - lastTime
                        this.Vw = this.yn.getString("libVdr_version_num")

                        val libVDR = File(com.huawei.location.vdr.util.FB.Vw)
                        val isFileExist = libVDR.exists()

                        LogLocation.i(
                            "VdrFileManager",
                            "the file isFileExist is $isFileExist"
                        )

                        // A download starts when the library file is missing or the stored
                        // timestamp is at least 604800000 ms (seven days) old. For example, a
                        // stamp eight days old gives a diffTime of 691200000 and triggers it.
                        if (!libVDR.exists() || diffTime >= 604800000L) {
                            LogLocation.i(
                                "VdrFileManager",
                                "libVdr file is not exists or determine whether the libVdr file needs to be updated "
                            )
                            val downloadFileParam = DownloadFileParam()
                            downloadFileParam.setFileName("libVdr.7z")
                            downloadFileParam.setSaveFilePath(com.huawei.location.vdr.util.FB.yn)
                            downloadFileParam.setServiceType("Vdr")
                            downloadFileParam.setSubType("libVdr")
                            // The callback is built with this manager, so the download outcome is
                            // handed back to it rather than handled in this method.
                            val downloadCallback = `DefaultAudioSink$$ExternalSyntheticLambda0`(26, this)
                            SessionProvider(10, downloadFileParam, downloadCallback).startDownloadTask(
                                com.huawei.location.vdr.file.yn.Vw(this)
                            )
                        } else {
                            LogLocation.i(
                                "VdrFileManager",
                                "libVdr file is exists and is not need update"
                            )
                            // When the library exists and is fresh, a successful load is reported
                            // at once without any download.
                            this.FB.handleLoadResult(true)
                        }
                    }
                }
            }
            3 -> {
                val scheduler = target as TaskScheduler
                // The first state read is the baseline: the listener gets it as the initial
                // report, and the loop compares later reads against it.
                var callResult = scheduler.target.readState()
                with(scheduler.target) {
                    // Network info is read only when ACCESS_NETWORK_STATE is granted; otherwise it
                    // is null.
                    val activeNetworkInfo =
                        if ((permissionChecker as DeviceInfo).hasPermission("android.permission.ACCESS_NETWORK_STATE")) {
                            (connectivityManager as ConnectivityManager).activeNetworkInfo
                        } else {
                            null
                        }

                    // -1 stands for no active network or no permission; otherwise the value is the
                    // ordinal of the network's DetailedState.
                    var previousNetworkStateDetected =
                        if (activeNetworkInfo == null) -1 else activeNetworkInfo.detailedState.ordinal

                    // The initial report is made while holding scheduler.lock; a null listener
                    // skips it entirely.
                    synchronized(scheduler.lock) {
                        scheduler.listener?.apply {
                            onStateDetected(callResult)
                            (eventLogger as EventLogger).log(
                                "NETWORK_STATE_DETECTED",
                                arrayOf(EventData.Attribute(previousNetworkStateDetected, "DETAILED_STATE")),
                                eventExtras()
                            )
                        }
                    }

                    // The loop polls every 300 ms and ends only when the thread's interrupt flag
                    // is seen at the top of a pass.
                    while (!Thread.currentThread().isInterrupted) {
                        val toNow = scheduler.target.readState()

                        // A change is a different type or subtype, or, only when compareFlag is
                        // set, a different flag. For example, the same type and subtype with the
                        // flag going from true to false counts only with compareFlag. callResult
                        // is then updated so each change is reported once.
                        if (callResult.type != toNow.type || callResult.subtype != toNow.subtype ||
                            (scheduler.compareFlag && (callResult.flag as Boolean?) != (toNow.flag as Boolean?))
                        ) {
                            TaskScheduler.onStateChanged(scheduler, toNow)
                            callResult = toNow
                        }

                        val currentNetworkInfo =
                            if ((permissionChecker as DeviceInfo).hasPermission("android.permission.ACCESS_NETWORK_STATE")) {
                                (connectivityManager as ConnectivityManager).activeNetworkInfo
                            } else {
                                null
                            }

                        val networkStateDetected =
                            if (currentNetworkInfo == null) -1 else currentNetworkInfo.detailedState.ordinal

                        // The previous detailed state is updated only inside this branch, so while
                        // detailedStateEnabled is false it stays at its initial value.
                        if (scheduler.detailedStateEnabled && previousNetworkStateDetected != networkStateDetected) {
                            TaskScheduler.onDetailedStateChanged(scheduler, networkStateDetected)
                            previousNetworkStateDetected = networkStateDetected
                        }

                        ContextHolder.sleep(300L)
                    }
                }
            }
            4 -> {
                val threadName = Thread.currentThread().name

                with(target as DownloadTask) {
                    // The URL and the thread name are attached to every event this download logs.
                    val url = (connectionProvider.config as DownloadConfig).url
                    val downloadConfigAttributes = arrayOf(
                        EventData.Attribute(threadName, "THREAD_NAME"),
                        EventData.Attribute(url, "IP_HOST_URL")
                    )

                    var connection: HttpURLConnection? = null
                    var bos: BufferedInputStream? = null

                    try {
                        // Registration happens before the start wait and is undone in finally, so
                        // the thread stays registered for its whole run.
                        threadTracker.register(Thread.currentThread())
                        // This blocks until the start gate opens; a failure while waiting falls
                        // into the catch below and goes to onError.
                        onReadyToStartDownloadTask.await()

                        logEvent(
                            "THREAD_STARTED",
                            *downloadConfigAttributes
                        )

                        connection = connectionProvider.openConnection()

                        // Only the run that first flips started records startTimeMs, so later runs
                        // on the same task keep the first start time.
                        if (!started.getAndSet(true)) {
                            startTimeMs = SystemClock.elapsedRealtime()
                        }

                        connection.connect()

                        // Reads go through an 8192-byte buffer, and read holds how many bytes
                        // arrived in each pass.
                        val byteArray = ByteArray(8192)
                        bos = BufferedInputStream(connection.inputStream)
                        bos.read(byteArray)
                        while (!Thread.currentThread().isInterrupted) {
                            val read = bos.read(byteArray)
                            // The loop stops at end of stream, when stopped is set, or when the
                            // thread is interrupted.
                            if (read == -1 || stopped) {
                                break
                            }
                            // When the time limit is hit, the flag is set and monitoring stops.
                            // Any old timer is replaced by a new one that runs timerTask at once,
                            // and an IllegalStateException from scheduling is ignored. Because
                            // timeLimitReached is set, finally skips finish().
                            if (isTimeLimitReached(ThroughputTask.Direction.DOWNLOAD)) {
                                timeLimitReached.set(true)
                                stopMonitoring()

                                timer?.cancel()
                                val newTimer = Timer()
                                timer = newTimer
                                try {
                                    newTimer.schedule(timerTask, 0L)
                                } catch (e: IllegalStateException) {
                                    // The task was already scheduled or cancelled
                                }
                                break
                            }
                            // Bytes are counted before the threshold test, so the chunk that
                            // crosses the threshold is included.
                            DownloadTask.onBytesRead(this, read)
                            // Reaching the threshold only sets a flag here; onThresholdReached
                            // runs after the connection and stream are closed.
                            if (isThresholdReached(ThroughputTask.Direction.DOWNLOAD)) {
                                thresholdReached.set(true)
                                logEvent("DOWNLOAD_THRESHOLD_REACHED", *downloadConfigAttributes)
                                break
                            }
                        }
                    } catch (e: Exception) {
                        // Any exception, including one while waiting to start, goes to onError,
                        // and finally still runs.
                        onError(e)
                    } finally {
                        threadTracker.unregister(Thread.currentThread())
                        ContextHolder.closeQuietly(bos)
                        connection?.disconnect()
                        // finish() runs for every exit except the time-limit one, which leaves
                        // completion to timerTask.
                        if (!timeLimitReached.get()) {
                            finish()
                        }
                    }
                    logEvent("THREAD_FINISHED", *downloadConfigAttributes)

                    // The threshold callback runs after THREAD_FINISHED is logged.
                    if (thresholdReached.get()) {
                        onThresholdReached(ThroughputTask.Direction.DOWNLOAD)
                    }
                }
            }
            5 -> {
                val dispatcher = target as ServiceDispatcher
                // Each sample is cumulative from this baseline, not per interval. For example, a
                // baseline of 10,000,000 download bytes and a reading of 12,097,152 give 2,097,152
                // bytes, which is 2.00 MB.
                val initialNetworkStats = (dispatcher.systemInfo as DeviceInfo).readDataUsage()

                while (!Thread.currentThread().isInterrupted) {
                    val finalNetworkStats = (dispatcher.systemInfo as DeviceInfo).readDataUsage()

                    val downloadBytes = finalNetworkStats.downloadBytes - initialNetworkStats.downloadBytes
                    val uploadBytes = finalNetworkStats.uploadBytes - initialNetworkStats.uploadBytes

                    val monitorData = DataUsage(downloadBytes, uploadBytes, 0, 0.toByte())
                    String.format(
                        Locale.US,
                        "[DOWNLOAD] %.02f MB - [UPLOAD] %.02f MB",
                        downloadBytes / 1048576.0,
                        uploadBytes / 1048576.0
                    )

                    // The delegate's listener must be a VideoTestSessionImpl, or the cast throws.
                    val session: VideoTestSession =
                        (dispatcher.delegate as ListenerHolder).listener as VideoTestSessionImpl
                    // Elapsed time is measured on the uptime clock from the session's start, and
                    // the sample is added while locked on the sample list itself.
                    val elapsedMs = SystemClock.uptimeMillis() - session.startUptimeMs
                    synchronized(session.trafficSamples) {
                        session.trafficSamples.add(TrafficSample(monitorData, elapsedMs))
                    }

                    // Sampling repeats at the dispatcher's intervalMs until the thread is
                    // interrupted.
                    ContextHolder.sleep(dispatcher.intervalMs)
                }
            }
            6 -> {
                with(target as UploadTask) {
                    try {
                        // The upload starts only after the start gate opens. An interruption or
                        // broken barrier is reported, and the interrupt flag is set again so code
                        // further up sees it; other exceptions propagate.
                        onReadyToStartUploadTest.await()

                        startUpload()
                    } catch (e: InterruptedException) {
                        onError(e)
                        Thread.currentThread().interrupt()
                    } catch (e: BrokenBarrierException) {
                        onError(e)
                        Thread.currentThread().interrupt()
                    }
                }
            }
            7 -> {
                with(target as ThroughputMonitor) {
                    val handler = this.handler

                    // This is the running total from the traffic source; the speed below is worked
                    // out from its difference to startTxBytes.
                    val totalTxBytes =
                        TrafficStatsReader.readBytes(trafficSource, trafficSourceId, false)
                    val currentTime = SystemClock.elapsedRealtime()

                    // For example, 250,000 bytes over 2,000 ms gives 250000 / 1000 / 2 * 8 =
                    // 1000.0.
                    val elapsedSeconds = (currentTime - startTimeMs) / 1000.0
                    val startBytes = startTxBytes
                    val bytesTransferred = (totalTxBytes - startBytes).toDouble()
                    // A sample needs positive elapsed time, positive transferred bytes and a
                    // nonzero start count; otherwise this tick records nothing.
                    if (elapsedSeconds > 0 && bytesTransferred > 0 && startBytes > 0) {
                        val speedMbps = (bytesTransferred / 1000.0 / elapsedSeconds) * 8.0

                        // Only positive speeds are stored, and only when a listener holder exists.
                        listenerHolder?.takeIf { speedMbps > 0 }?.let { holder ->
                            (holder.listener as SpeedSampleCollector).run {
                                val allValues = samples as ArrayList<Double>
                                allValues.add(speedMbps)

                                // Plateau analysis runs once at least 30 samples exist and stops
                                // for good after the first detection. It works on the newest 30
                                // samples in reverse order, so index 0 is the newest.
                                if (!plateauDetected && allValues.size >= 30) {
                                    val lastValues = ArrayList<Double>()
                                    for (i in allValues.size - 1 downTo allValues.size - 30) {
                                        lastValues.add(allValues[i])
                                    }

                                    // Count local peaks and the largest distance between two of them
                                    var peakCount = 0
                                    var maxPeakGap = 0
                                    var lastPeakIndex = -1

                                    // A peak is a sample higher than both neighbours, where the
                                    // rise or the fall is at least 5% of the peak. maxPeakGap is
                                    // the largest index distance between consecutive peaks, with
                                    // the first peak's own index counted as a gap from the start.
                                    for (i in 0 until lastValues.size - 2) {
                                        val diff1 = lastValues[i + 1] - lastValues[i]
                                        val diff2 = lastValues[i + 1] - lastValues[i + 2]

                                        if (diff1 > 0 && diff2 > 0 && (diff1 / lastValues[i + 1] >= 0.05 || diff2 / lastValues[i + 1] >= 0.05)) {
                                            peakCount++
                                            if (lastPeakIndex == -1) {
                                                maxPeakGap = i + 1
                                            } else if (i + 1 - lastPeakIndex > maxPeakGap) {
                                                maxPeakGap = i + 1 - lastPeakIndex
                                            }

                                            lastPeakIndex = i + 1
                                        }
                                    }

                                    // With no peaks the window stays 10; otherwise the peak
                                    // spacing is ceil(30 / peakCount). For example, 5 peaks give a
                                    // window of 6, 2 peaks give 15, which leaves it at 10, and 10
                                    // peaks give 3, which abandons analysis unless maxPeakGap is
                                    // at least 10.
                                    var sampleSize = 10.0
                                    if (peakCount != 0) {
                                        val peakSpacing = ceil(30.0 / peakCount)
                                        if (peakSpacing < 4.0) {
                                            // return@run leaves only the sampling block, so the
                                            // repost at the end of this branch still happens.
                                            if (maxPeakGap < 10) return@run
                                        } else {
                                            if (peakSpacing <= 10.0) {
                                                sampleSize = peakSpacing
                                            }
                                            if (sampleSize < 4.0) {
                                                sampleSize = 4.0
                                            }
                                        }
                                    }

                                    val windowSize = sampleSize.toInt()

                                    var plateauValue = 0.0
                                    var bytesFlowSum = 0.0
                                    var maxVariation = 0.0
                                    var lastAverage = 0.0
                                    var lastPoint = 0.0
                                    var plateauCount = 0

                                    // Each pass averages windowSize consecutive samples starting
                                    // at i, sliding one sample at a time.
                                    for (i in lastValues.indices) {
                                        val sliceEnd = i + windowSize
                                        if (sliceEnd >= lastValues.size) {
                                            break
                                        }

                                        var slidingSum = 0.0
                                        for (j in i until sliceEnd) {
                                            slidingSum += lastValues[j]
                                        }

                                        val slidingAverage = slidingSum / windowSize
                                        // A lastPoint of 0 means no run is open, so this average
                                        // becomes the reference and the first member of a new run.
                                        if (lastPoint == 0.0) {
                                            lastPoint = slidingAverage
                                            lastAverage = slidingAverage
                                            bytesFlowSum = slidingAverage
                                            maxVariation = 0.0
                                            plateauCount = 1
                                        } else {
                                            if (lastAverage != 0.0) {
                                                // maxVariation adds up the relative change between
                                                // consecutive window averages, giving the run's net
                                                // drift.
                                                maxVariation += (slidingAverage - lastAverage) / lastAverage
                                            }

                                            // An average joins the run if it lies within 15% of
                                            // the reference. For example, against 100, an average
                                            // of 112 joins and 120 does not.
                                            val withinRange = abs((slidingAverage - lastPoint) / lastPoint) <= 0.15
                                            if (withinRange) {
                                                bytesFlowSum += slidingAverage
                                                plateauCount++

                                                if (plateauCount >= 10 && abs(maxVariation) <= 0.049999999999999996) {
                                                    plateauValue = bytesFlowSum / plateauCount
                                                    break
                                                }
                                            }

                                            // A run is dropped when an average falls out of range,
                                            // or when it reaches 10 without passing the drift
                                            // test. The next window then starts a fresh reference.
                                            if (!withinRange || plateauCount >= 10) {
                                                plateauCount = 0
                                                bytesFlowSum = 0.0
                                                lastPoint = 0.0
                                                maxVariation = 0.0
                                            }

                                            lastAverage = slidingAverage
                                        }
                                    }

                                    // A plateau is published only if it is positive and a test is
                                    // present; setting plateauDetected stops all later analysis.
                                    if (plateauValue > 0 && (test as ThroughputTest?) != null) {
                                        plateauDetected = true
                                        TrafficStatsReader.stableSpeedMbps = plateauValue
                                    }
                                }
                            }
                        }
                    }
                    // The sampler reposts itself every 50 ms while running is set and the
                    // handler's thread is alive, whether or not this tick recorded a sample.
                    if (running && handler.looper.thread.isAlive) {
                        handler.postDelayed(this@BackgroundTask, 50L)
                    }
                }
            }
            8 -> {
                with(target as VideoTestSession) {
                    // The thread is stored in monitorThread before it starts, so the session holds
                    // a reference to it from the outset.
                    ThreadUtils.WorkerThread(this@BackgroundTask, threadName, 2)
                        .also { monitorThread = it }
                        .start()
                }
            }
            else -> {
                (target as UnsubscribeObserver<*>).upstream.dispose()
            }
        }
    }
}
