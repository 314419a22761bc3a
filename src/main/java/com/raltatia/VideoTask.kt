/*
 * Runs one video playback measurement as a scheduled task and reports what it measured. runTest
 * picks a server by weight and detects the platform from its name. It builds the URL resolvers and
 * the live checker, configures a VideoTest and resolves the video resource. Then it either ends
 * the test at once with a failure reason, or starts the progress, handler, traffic-stats and
 * player threads and hands the player a bundle. runTest then blocks on finishedLatch, which
 * interruptTest releases, and calls publishResult. An AtomicBoolean guards publishResult, so the
 * interrupt path and the normal path together still publish only once.
 */
package com.raltatia

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Messenger
import android.os.SystemClock
import java.util.Locale
import java.util.Random
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Passes TimeUnit.MILLISECONDS to AbstractTask, and also passes dateTimeRepository both to the
 * superclass and, inside runTest, to the VideoTest.
 */
class VideoTask(val config: TestDependencies, val videoMeasurementResultMapper: JsonConfigMapper2, val dateTimeRepository: JsonConfigMapper2, val resultStore: DataSink, val deviceSdk: AppContext2, val networkGenerationChecker: NetworkStateProvider, val media3VersionChecker: JsonConfigMapper2, val remoteUrlResponseMapper: JsonConfigMapper, val liveVideoCheckerFactory: ConfigBundle, val currentSession: ClientCredentials, val networkDetector: ConfigStore, val crashReporter: TrafficKeyUtils, val useLiveChecks: Boolean, val media3Support: ServiceDispatcher, superMapper: JsonConfigMapper, taskListener: TaskListener2, eventLog: EventLog, taskScheduler: TaskScheduler, networkSource: NetworkStateSource, taskName: String) : AbstractTask(superMapper, eventLog, dateTimeRepository, taskScheduler, taskListener, networkSource, TimeUnit.MILLISECONDS, taskName){

    /**
     * When this is still null at publication, publishResult reports an error instead of a record.
     */
    var result: VideoMeasurementResult? = null
    /**
     * Set part-way through runTest; interruptTest and publishResult reach the VideoTest through
     * it, so before it is set they skip the player-side steps.
     */
    var runner: VideoTestRunner? = null
    /**
     * Installed as the VideoTest's result listener in runTest; it is built with this task and its
     * name.
     */
    val resultHandler: ConfigStore = ConfigStore(11, this, taskName)
    /**
     * Single-count latch that runTest waits on after starting playback; interruptTest counts it
     * down.
     */
    val finishedLatch = CountDownLatch(1)
    /**
     * Flipped by the first publishResult call so that later calls from runTest or interruptTest
     * return without reporting twice.
     */
    private val resultPublished = AtomicBoolean(false)
    /**
     * Sent with onError when no result exists; it stays "unknown" unless reassigned.
     */
    var connectionType = "unknown"
    override val taskType: String = "VIDEO"

    override fun runTest(startTime:Long, dataEndpoint: String, immediate: Boolean) {
        super.runTest(startTime, dataEndpoint, immediate)

        val settings = getTaskConfig().testConfig.videoTestConfig

        // pick a server at random, weighted by each server's share out of 100
        val servers = settings.servers
        // Draws 1..100 and walks cumulative bands. With weights 30 and 70, a draw of 25 satisfies
        // 25 > 0 and 25 <= 30, so index 0 is chosen. A draw of 31 fails that band, raises the
        // cumulative total to 30, then satisfies 31 <= 100, so index 1 is chosen. A draw finds a
        // band only if the weights add up to at least 100.
        val randomValue = Random().nextInt(100) + 1
        var cumulativeWeight = 0
        var selectedIndex = -1
        for (index in servers.indices) {
            val weight = servers[index].weight
            if (randomValue > cumulativeWeight && randomValue <= weight + cumulativeWeight) {
                selectedIndex = index
                break
            }
            cumulativeWeight += weight
        }
        val selectedServer = servers[selectedIndex]

        val serverTimeout = settings.timeout
        val videoIdSpec = selectedServer.resource
        val quality = selectedServer.quality
        val adaptivePercentage = selectedServer.adaptivePercentage
        // These values become videoTest.testConfig, which the later steps read for quality, parser
        // type and every timeout.
        val requestInfo: TestServerRequest = TestServerRequest(
            selectedServer.weight,
            selectedServer.platformName,
            videoIdSpec,
            quality,
            settings.timeout,
            settings.globalTimeout,
            settings.initialisationTimeout,
            settings.bufferingTimeout,
            settings.seekingTimeout,
            settings.videoInfoRequestTimeout,
            settings.isLiveStream,
            settings.youtubeParserType,
            selectedServer.resolution,
            adaptivePercentage,
            settings.trafficStatsInterval)

        // Upper-casing with Locale.US keeps the match independent of the device language. The
        // first identifier found in this order wins, so a name containing two identifiers takes
        // the earlier one.
        val upperPlatformName = selectedServer.platformName.uppercase(Locale.US)
        val platform: VideoPlatform = when {
            upperPlatformName.contains(VideoPlatform.YOUTUBE.identifier) -> VideoPlatform.YOUTUBE
            upperPlatformName.contains(VideoPlatform.FACEBOOK.identifier) -> VideoPlatform.FACEBOOK
            upperPlatformName.contains(VideoPlatform.NETFLIX.identifier) -> VideoPlatform.NETFLIX
            upperPlatformName.contains(VideoPlatform.CLOUDFRONT.identifier) -> VideoPlatform.CLOUDFRONT
            upperPlatformName.contains(VideoPlatform.CLOUDFLARE.identifier) -> VideoPlatform.CLOUDFLARE
            upperPlatformName.contains(VideoPlatform.GOOGLECLOUD.identifier) -> VideoPlatform.GOOGLECLOUD
            upperPlatformName.contains(VideoPlatform.AKAMAI.identifier) -> VideoPlatform.AKAMAI
            upperPlatformName.contains(VideoPlatform.TWITCH.identifier) -> VideoPlatform.TWITCH
            else -> VideoPlatform.UNKNOWN
        }

        // URL template with a %s slot for the video id. Only YouTube, Facebook and Twitch get one;
        // for every other platform it is null, which later makes both resolvers be skipped.
        val videoIdPrefixForRemoteSpec = when(platform) {
            VideoPlatform.YOUTUBE -> settings.youtubeUrlFormat
            VideoPlatform.FACEBOOK -> "https://www.facebook.com/facebook/videos/%s"
            VideoPlatform.TWITCH -> "%s"
            else -> null
        }

        val resolverComponents = config.urlResolverComponents
        // YouTube gets a resolver chosen by parser type: 4 gives a keyed resolver with a client
        // key store and KeyedTrafficKeyUtils built from parserArgument, 5 gives one driven by
        // parserConfig, and any other value gives the standard one. Facebook gets the basic
        // resolver, and other platforms get none.
        val remoteUrlsManager: VideoUrlResolver? = when (platform) {
            VideoPlatform.YOUTUBE -> {
                val keyUtils: TrafficKeyUtils = if (settings.youtubeParserType != 4) TrafficKeyUtils(8) else KeyedTrafficKeyUtils(settings.parserArgument)
                when (settings.youtubeParserType) {
                    4 -> {
                        val clientKeyStore = ConfigStore(settings.clientKey, 12)
                        KeyedUrlResolver(resolverComponents.configStore as ConfigStore, resolverComponents.childHolder as ComponentHolder, quality, selectedServer.resolution, keyUtils, clientKeyStore, settings.clientName, resolverComponents.requestExecutor as RequestExecutor)
                    }
                    5 -> ConfiguredUrlResolver(resolverComponents.configStore as ConfigStore, resolverComponents.childHolder as ComponentHolder, quality, selectedServer.resolution, keyUtils, settings.parserConfig, resolverComponents.requestExecutor as RequestExecutor)
                    else -> StandardUrlResolver(resolverComponents.configStore as ConfigStore, resolverComponents.childHolder as ComponentHolder, quality, selectedServer.resolution, keyUtils, resolverComponents.requestExecutor as RequestExecutor)
                }
            }
            VideoPlatform.FACEBOOK -> BasicUrlResolver(resolverComponents.configStore as ConfigStore, resolverComponents.childHolder as ComponentHolder, quality, resolverComponents.requestExecutor as RequestExecutor)
            else -> null
        }

        val videoHostInfo = VideoUrlInfo(platform, quality, videoIdSpec)
        val homepageOverride = settings.homepageOverride
        // Each platform gets its own checker, or none; the checker is used only by the adaptive
        // resolver built below.
        val liveVideoChecker: LiveVideoChecker? = when (platform) {
            VideoPlatform.FACEBOOK -> ConfigStore(liveVideoCheckerFactory.requester as LiveCheckRequester, liveVideoCheckerFactory.dispatcher as ServiceDispatcher)
            VideoPlatform.YOUTUBE -> JsonConfigMapper()
            VideoPlatform.TWITCH -> JsonConfigMapper2(2)
            else -> null
        }

        val adaptiveComponents = config.urlResolverComponents
        // Built only for YouTube, Facebook or Twitch, and only when the quality string contains
        // ADAPTIVE or LIVE.
        val adaptiveDashUrlManager: RemoteVideoUrlResolver? = when (platform) {
            VideoPlatform.YOUTUBE, VideoPlatform.FACEBOOK, VideoPlatform.TWITCH ->
                if (quality.contains("ADAPTIVE") || quality.contains("LIVE")) RemoteVideoUrlResolver(adaptiveComponents.configStore as ConfigStore, adaptiveComponents.childHolder as ComponentHolder, remoteUrlResponseMapper, videoHostInfo, homepageOverride, liveVideoChecker, currentSession, adaptiveComponents.requestExecutor as RequestExecutor) else null
            else -> null
        }

        val videoTest = VideoTest(config.context, networkDetector, deviceSdk, crashReporter, networkGenerationChecker, media3VersionChecker, config.videoInfoMapper, config.primaryKeyUtils, config.secondaryKeyUtils, dateTimeRepository, config.handlerThreadFactory, config.threadFactory, config.playerThreadFactory, config.playerComponents, useLiveChecks)
        videoTest.serverTimeout = serverTimeout
        videoTest.testConfig = requestInfo
        // Buffer settings in order: minimum, maximum, for playback, and for playback after
        // rebuffering. They reach the player later as "buffer_array".
        videoTest.bufferArray = intArrayOf(settings.minBufferMs, settings.maxBufferMs, settings.bufferForPlaybackMs, settings.bufferForPlaybackAfterRebufferMs)
        var adaptiveConfig = settings.adaptiveConfig
        // A percentage outside 0..100 keeps the configured isActive flag. Inside the range, 30
        // activates on draws 1..30, about three tests in ten; 0 never activates and 100 always
        // does.
        if (adaptivePercentage in 0..100) {
            // the adaptive configuration is switched on for the given share of tests
            val isActive = Random().nextInt(100) + 1 <= adaptivePercentage
            adaptiveConfig = adaptiveConfig.copy(isActive = isActive)
        }
        videoTest.adaptiveConfig = adaptiveConfig
        videoTest.platform = platform

        // The runner is stored so that interruptTest and publishResult can reach the VideoTest,
        // and this task is registered as its progress listener.
        val v8TestRunner = VideoTestRunner(videoTest, platform, videoIdSpec, videoIdPrefixForRemoteSpec, remoteUrlsManager, serverTimeout, adaptiveDashUrlManager)
        this.runner = v8TestRunner
        v8TestRunner.videoTest.progressListener = this

        // A null template becomes "", so the isNotBlank checks below send such platforms straight
        // to a plain VideoResource.
        val prevSpecOrEmpty = videoIdPrefixForRemoteSpec ?: ""

        // Resolution order: the adaptive resolver is used for YouTube with parser type 6, Facebook
        // or Twitch. Otherwise the platform resolver is used, and a null answer becomes
        // EmptyVideoResource. Otherwise the raw id is the URL. For example, Twitch without
        // ADAPTIVE or LIVE has neither resolver and falls to the raw id.
        val remoteUrlWithoutPayloads: VideoResource =
            if (adaptiveDashUrlManager != null && prevSpecOrEmpty.isNotBlank()
                && (settings.youtubeParserType == 6 && platform == VideoPlatform.YOUTUBE
                    || platform == VideoPlatform.FACEBOOK || platform == VideoPlatform.TWITCH)) {
                // Fills the template with the id to form the request URL, then resolves that URL
                // remotely.
                adaptiveDashUrlManager.resolve(adaptiveDashUrlManager.buildRequestUrl(videoIdSpec, prevSpecOrEmpty))
            } else if (remoteUrlsManager != null && prevSpecOrEmpty.isNotBlank()) {
                remoteUrlsManager.resolve(videoIdSpec, prevSpecOrEmpty) ?: EmptyVideoResource()
            } else {
                VideoResource(videoIdSpec)
            }

        // The listeners are attached before the branches below, so even the early-failure calls to
        // endTest happen with them in place.
        videoTest.resultListener = resultHandler
        videoTest.statusListener = this
        // Cleared here and checked again just before the player is built, so an interruption in
        // between skips player creation.
        videoTest.interrupted.set(false)
        // The stream type decides which Media3 module must be present: DASH and HLS each need
        // their own, and other types need none.
        val mtType = videoTest.getStreamType(remoteUrlWithoutPayloads)
        val libraryUnavailable = when (mtType) {
            VideoStreamType.DASH -> !videoTest.media3Support.isDependencyAvailable(JobType2.MEDIA3_DASH)
            VideoStreamType.HLS -> !videoTest.media3Support.isDependencyAvailable(JobType2.MEDIA3_HLS)
            else -> false
        }
        // The checks run in order: missing library, invalid resource, then no connection. The
        // first that applies sets a reason and ends the test. The !! cannot meet null here,
        // because only DASH and HLS set the flag, giving reasons such as
        // "DASH_LIBRARY_UNAVAILABLE".
        if (libraryUnavailable) {
            videoTest.setFailureReason("${videoTest.getStreamType(remoteUrlWithoutPayloads)!!.name}_LIBRARY_UNAVAILABLE")
            videoTest.endTest()
        } else if (!remoteUrlWithoutPayloads.isValid()) {
            val testPlatform = videoTest.platform
            // Since && binds tighter than ||, this covers the same platforms that use the adaptive
            // resolver above, so the reason marks an empty answer from remote resolution.
            if (videoTest.testConfig.youtubeParserType == 6 && testPlatform == VideoPlatform.YOUTUBE
                || testPlatform == VideoPlatform.FACEBOOK || testPlatform == VideoPlatform.TWITCH) {
                videoTest.setFailureReason("EMPTY_URL_RESOLVED_REMOTELY")
                videoTest.endTest()
            } else {
                videoTest.setFailureReason("EMPTY_URL")
                videoTest.endTest()
            }
        } else if (!videoTest.connectionChecker.isConnected()) {
            videoTest.setFailureReason("NO_CONNECTION")
            videoTest.endTest()
        } else {
            val url = remoteUrlWithoutPayloads.url
            videoTest.videoUrl = url
            // Uptime is monotonic, so durations measured from here are unaffected by wall-clock
            // changes.
            videoTest.testStartTime = SystemClock.uptimeMillis()
            val progressThread = videoTest.progressThread
            // An existing, uninterrupted progress thread is reused; otherwise a new one starts at
            // priority 10, which equals Thread.MAX_PRIORITY.
            if (progressThread == null || progressThread.isInterrupted) {
                val thread = videoTest.threadFactory.newThread(videoTest.progressUpdater)
                videoTest.progressThread = thread
                thread.priority = 10
                thread.name = "PROGRESS-UPDATER-THREAD"
                thread.start()
            }
            Utils.handleUrl(url, VideoTestCallback(1, videoTest))
            videoTest.logEvent("START_INITIALISATION", null)
            videoTest.initialisationStartTime = SystemClock.uptimeMillis()
            // The handler thread is created lazily and kept; its looper runs the timeout runnables
            // posted below.
            if (videoTest.handlerThread == null) {
                val handlerThread = videoTest.handlerThreadFactory.create("VideoTest-Handler")
                videoTest.handlerThread = handlerThread
                handlerThread.start()
            }
            val globalTimeout = videoTest.testConfig.globalTimeout
            // A global timeout is armed only when positive; zero or negative disables it.
            if (globalTimeout > 0L) {
                videoTest.globalTimeoutMs = globalTimeout
                Handler(videoTest.handlerThread!!.looper).post(VideoTestRunnable(videoTest, 0))
                videoTest.logTimeout(globalTimeout.toInt(), "GLOBAL_TIMEOUT")
            }
            // Each timeout is copied onto the VideoTest and logged. toInt keeps only the low 32
            // bits, so values above Int.MAX_VALUE would log wrapped numbers.
            videoTest.initialisationTimeoutMs = videoTest.testConfig.initialisationTimeout
            videoTest.logTimeout(videoTest.initialisationTimeoutMs.toInt(), "INITIALISATION_TIMEOUT")
            videoTest.bufferingTimeoutMs = videoTest.testConfig.bufferingTimeout
            videoTest.logTimeout(videoTest.bufferingTimeoutMs.toInt(), "BUFFERING_TIMEOUT")
            videoTest.logTimeout(videoTest.testConfig.seekingTimeout.toInt(), "SEEKING_TIMEOUT")
            videoTest.videoInfoRequestTimeoutMs = videoTest.testConfig.videoInfoRequestTimeout
            videoTest.logTimeout(videoTest.videoInfoRequestTimeoutMs.toInt(), "VIDEO_INFO_REQUEST_TIMEOUT")
            // Unlike the global timeout, this runnable is posted on every started test.
            Handler(videoTest.handlerThread!!.looper).post(VideoTestRunnable(videoTest, 1))

            val threadFactory = videoTest.threadFactory
            // The monitor samples traffic at the configured interval, and its thread is started
            // only if none exists or the old one was interrupted.
            val trafficStatsMonitor = TrafficStatsMonitor(TrafficCounter(0, 0.toByte()), ServiceDispatcher(14, videoTest), videoTest.testConfig.trafficStatsInterval)
            videoTest.trafficStatsMonitor = trafficStatsMonitor
            val monitorThread = trafficStatsMonitor.thread as Thread?
            if (monitorThread == null || monitorThread.isInterrupted) {
                val thread = threadFactory.newThread(TaskRunnable(5, trafficStatsMonitor))
                trafficStatsMonitor.thread = thread
                thread.name = "TRAFFIC-STATS-THREAD"
                (trafficStatsMonitor.thread as Thread).start()
            }

            // If something set the interrupted flag after it was cleared above, no player is
            // created and the test waits only for the latch.
            if (!videoTest.interrupted.get()) {
                // The provider, player thread, handler and messenger are created under playerLock,
                // so any other code that takes the lock sees either all of them or none.
                synchronized(videoTest.playerLock) {
                    videoTest.playerProvider = VideoPlayerProvider(videoTest.context, Looper.getMainLooper(), videoTest.networkGenerationChecker, videoTest.media3VersionChecker, videoTest.playerComponents)
                    val playerThread = videoTest.playerThreadFactory.create("PLAYER-THREAD")
                    playerThread.start()
                    val playerHandler = BaseVideoTest.PlayerHandler(videoTest, playerThread.looper, 0)
                    videoTest.playerHandler = playerHandler
                    videoTest.playerMessenger = Messenger(playerHandler)
                }
                val bufferArray = videoTest.bufferArray
                val playerAdaptiveConfig = videoTest.adaptiveConfig
                // The bundle always carries the buffer settings and the resource. The adaptive
                // configuration is added only when the quality contains ADAPTIVE, and a network
                // type observer only when the adaptive mode is 3; a LIVE-only quality carries
                // neither.
                val bundle = Bundle()
                bundle.putIntArray("buffer_array", bufferArray)
                if (videoTest.testConfig.quality.contains("ADAPTIVE")) {
                    bundle.putSerializable("adaptive_configuration", playerAdaptiveConfig)
                    if (videoTest.adaptiveConfig.mode == 3) {
                        val networkTypeObserver = NetworkTypeObserver.create(videoTest.context, videoTest.deviceSdk, videoTest.networkDetector, videoTest.crashReporter)
                        networkTypeObserver.networkGenerationChecker = videoTest.networkGenerationChecker
                        bundle.putSerializable("network_type_observer", networkTypeObserver)
                    }
                }
                bundle.putSerializable("video_resource", remoteUrlWithoutPayloads)
                videoTest.sendPlayerMessage(0, bundle)
            }
        }
        // Blocks the task thread until interruptTest releases the latch. If interruptTest has
        // already published, the publishResult call here returns at once.
        finishedLatch.await()
        onTestComplete(startTime)
        publishResult()
    }

    /**
     * Detaches the VideoTest's listeners before reporting. With no result it calls onError and
     * onTaskError; otherwise it builds a record, saves host and IP, and passes the record on.
     */
    fun publishResult(){
        // The result is published at most once per task.
        if (!resultPublished.compareAndSet(false, true)) return
        runner?.videoTest?.resultListener = null
        runner?.videoTest?.statusListener = null
        // The local copy fixes the value for the rest of the method and allows the smart cast
        // after the null check.
        val result = result
        if(result == null) {
            val time = timeMillis
            resultListener?.onError(taskType, connectionType)
            onTaskError(time)
            return
        }

        val channel = getId()
        val time = timeMillis
        val jobId = dataEndpoint
        // The triggered time is wall-clock time, while the time fields come from the task's
        // timeMillis.
        val triggeredTime = System.currentTimeMillis()
        val metadataJson = metadata.toJson()
        val media3Version = media3VersionChecker.getMedia3Version()
        val dashAvailable = media3Support.isDependencyAvailable(JobType2.MEDIA3_DASH)
        val hlsAvailable = media3Support.isDependencyAvailable(JobType2.MEDIA3_HLS)

        val rawResultForDB = result.let {
            // Every field read with !! must be set, or building the record throws
            // NullPointerException. The buffered and played durations are scaled by 1000, so 2.5
            // becomes 2500.0.
            VideoTestResults.TestResultRecord(channel, time, taskName, taskType, jobId, triggeredTime, it.initialisationTime, it.timeToFirstFrame, it.bufferingTime, it.bufferingCount, it.seekingTime, it.playingTime, metadataJson, it.events!!, it.trafficEvents!!, it.platform!!, it.resource!!, it.downloadedBytes, false, it.quality!!, it.isLive, it.host!!, it.ip!!, it.rxBytes, it.txBytes, it.errorReason!!, it.width, it.height, it.codec!!, it.bitrate, it.frameRate, it.bufferedDuration * 1000.0, it.playbackRate, it.playedDuration * 1000.0, it.droppedFrames, it.renderedFrames, it.stallCount, it.formatChanges!!, it.networkType, it.bandwidthEstimate, it.playerVersion!!, it.isAdaptive, media3Version, hlsAvailable, dashAvailable)
        }

        // Host and IP are stored under timeMillis before the listener receives the record.
        resultStore.saveHost(timeMillis, result.host)
        resultStore.saveIp(timeMillis, result.ip)
        resultListener?.onResult(taskType, rawResultForDB)
    }

    /**
     * Sends code 10 to the player, marks the test unsuccessful, logs the interrupt and ends it. It
     * then publishes, before releasing the latch, so that the later publishResult call in runTest
     * finds the flag already set. With no runner, only publish, the superclass call and the
     * countdown run.
     */
    override fun interruptTest(startTime: Long) {
        runner?.videoTest?.let {
            it.sendPlayerMessage(10, null)
            it.isSuccessful = false
            it.logEvent("INTENTIONAL_INTERRUPT", null)
            it.endTest()
        }
        publishResult()
        super.interruptTest(startTime)
        finishedLatch.countDown()
    }
}
