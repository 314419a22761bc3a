/*
 * Runs one video playback test against a server-supplied playlist and saves the outcome as a
 * SpeedtestVideoMetric in the local database. runSpeedtest picks a playlist by weight and builds a
 * VideoTestConfig. It starts a 500 ms poller that tracks connection-type changes, snapshots the
 * traffic counters and creates a VideoTestView on the main thread. It then blocks on a latch while
 * the harness plays on the main thread, and when EndOfTest arrives buildMetric turns the recorded
 * player events into timed playback events with traffic and connection data. cleanup runs from
 * both the finally block and stop(); it releases any waiting latch, cancels the poller, posts the
 * harness shutdown to the main thread and shuts down the scheduler.
 */
package com.obrazo.sdk.workers

import android.content.Context
import android.net.TrafficStats
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.LinearLayout
import com.obrazo.sdk.database.ConnectionType
import com.obrazo.sdk.database.DatabaseClient
import com.obrazo.sdk.networking.beans.request.SpeedtestVideoMetric
import com.obrazo.sdk.networking.beans.request.VideoPlaybackEvent
import com.obrazo.sdk.networking.beans.request.VideoPlaybackEventType
import com.obrazo.sdk.networking.beans.response.SpeedtestVideoPlaylist
import com.obrazo.sdk.speedtestvideo.VideoPlayer
import com.obrazo.sdk.speedtestvideo.VideoPlayerListenerEvent
import com.obrazo.sdk.speedtestvideo.VideoTestCombinedResult
import com.obrazo.sdk.speedtestvideo.VideoTestEngineListenerEvent
import com.obrazo.sdk.speedtestvideo.VideoTestError
import com.obrazo.sdk.speedtestvideo.VideoTestHarness
import com.obrazo.sdk.speedtestvideo.VideoTestSuiteListenerEvent
import com.obrazo.sdk.speedtestvideo.VideoTestView
import com.obrazo.sdk.speedtestvideo.config.AssetUrl
import com.obrazo.sdk.speedtestvideo.config.Rendition
import com.obrazo.sdk.speedtestvideo.config.Resolution
import com.obrazo.sdk.speedtestvideo.config.Video
import com.obrazo.sdk.speedtestvideo.config.VideoTestConfig
import com.obrazo.sdk.speedtestvideo.models.SpeedtestVideoError
import com.obrazo.sdk.utils.TrackingHelper
import com.obrazo.sdk.utils.TrafficObserver
import java.util.Random
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicReference

class CollectSpeedtestVideoWorker : BaseMetricsWorker() {

  var context: Context? = null
  var harness: VideoTestHarness.Impl? = null
  var videoView: VideoTestView? = null
  /**
   * Single background thread that runs only the connection poller; cleanup shuts it down, and it
   * is a val that is never recreated.
   */
  val scheduler = Executors.newSingleThreadScheduledExecutor()
  var scheduledTask: ScheduledFuture<*>? = null
  /**
   * Holds the device-wide Tx/Rx byte totals taken just before playback, which buildMetric
   * subtracts from the totals at the end.
   */
  val trafficObserver = TrafficObserver()

  var measurementSequenceId: String? = null
  var playlists: List<SpeedtestVideoPlaylist>? = null
  var defaultDuration: Int = 0
  var stallTimeout: Int = 0
  var loadTimeout: Int = 0
  /**
   * Written by the poller thread and read by the worker thread; endConnectionType keeps the last
   * type seen and connectionChanges counts each time a poll differs from it.
   */
  var startConnectionType: ConnectionType? = null
  var endConnectionType: ConnectionType? = null
  var connectionChanges: Int = 0
  var screenWidth: Int = 0
  var screenHeight: Int = 0

  /**
   * Kept as a field so cleanup can count it down and release a runVideoTest call blocked on it.
   */
  var resultLatch: CountDownLatch? = null
  /**
   * Stored so getRenditionBitrate can look up renditions while events are converted.
   */
  var config: VideoTestConfig? = null

  fun runSpeedtest(context: Context) {
    this.context = context
    var metric: SpeedtestVideoMetric? = null
    try {
      val regularPlaylists = playlists
      // With no playlists, nothing is measured or saved, but the finally block still runs cleanup.
      if (regularPlaylists.isNullOrEmpty()) return

      try {
        // Pick one playlist by weight
        val playlist = pickWeightedPlaylist(regularPlaylists)

        // Build test config from playlist
        val config = buildConfig(playlist, defaultDuration.toLong(), loadTimeout.toLong(), stallTimeout.toLong())
        this.config = config

        harness = VideoTestHarness.Impl()

        val initialConnection = TrackingHelper.getInstance().getConnectionType(context)
        startConnectionType = initialConnection
        endConnectionType = initialConnection
        connectionChanges = 0

        // If the first read returned null, endConnectionType stays null and no change is ever
        // counted. Otherwise WIFI, then cellular, then WIFI again gives two changes.
        val shellTask = Runnable {
          val prevConnection = endConnectionType
          val newConnection = TrackingHelper.getInstance().getConnectionType(context)
          if (prevConnection != null && prevConnection != newConnection) {
            endConnectionType = newConnection
            connectionChanges++
          }
        }
        // First poll runs at once; later polls start 500 ms after the previous one ends.
        scheduledTask = scheduler.scheduleWithFixedDelay(shellTask, 0, 500, TimeUnit.MILLISECONDS)

        // Reset and start traffic observer
        trafficObserver.startTxBytes = TrafficStats.getTotalTxBytes()
        trafficObserver.startRxBytes = TrafficStats.getTotalRxBytes()

        // The full screen size is used both as the view size and as the reported screen
        // dimensions.
        val displayMetrics = context.resources.displayMetrics
        screenWidth = displayMetrics.widthPixels
        screenHeight = displayMetrics.heightPixels

        // Create a VideoTestView on the main thread
        initVideoView(screenWidth, screenHeight)

        // videoView is null only when building the view on the main thread threw before it was
        // assigned; a setup error metric with base fields is still saved.
        if (videoView == null) {
          val metricToAdd = createMetric(playlist)
          metricToAdd.error = SpeedtestVideoError.VideoPlayerSetupError
          metric = metricToAdd
        } else {
          // Run the test
          val result = runVideoTest(config)

          // A null result means the wait ended without EndOfTest: the harness was missing, stop()
          // released the latch, or the wait was interrupted.
          if (result == null) {
            val metricToAdd = createMetric(playlist)
            metricToAdd.error = SpeedtestVideoError.VideoPlayerPlaybackException
            metric = metricToAdd
          } else {
            metric = buildMetric(playlist, result)
          }
        }
      } catch (_: Exception) {
        // Catch any unexpected exceptions
      }

      // Save the metric, also when it only carries an error
      val dbInstance = DatabaseClient.database
      // metric stays null if an exception was caught before any metric was assigned, and then
      // nothing is saved.
      if (metric != null && dbInstance != null) {
        try {
          val speedtestVideoDao = dbInstance.speedtestVideoDao()
          speedtestVideoDao.insert(metric)
        } catch (_: OutOfMemoryError) {
        } catch (_: Exception) {
        }
      }
    } finally {
      // Runs on every exit, including the early return for empty playlists.
      cleanup()
    }
  }

  override fun stop() {
    cleanup()
  }

  /**
   * Counting the latch down first lets a blocked runVideoTest return. cancel(false) lets a poll
   * already running finish. A second call, such as stop() followed by the finally block, finds
   * harness null and the executor already shut down.
   */
  fun cleanup() {
    val executor = scheduler
    try {
      resultLatch?.countDown()
      scheduledTask?.let {
        if (!it.isCancelled) {
          it.cancel(false)
        }
      }

      harness?.let { harness ->
        Handler(Looper.getMainLooper()).post {
          harness.shutdown()
        }
      }

      // Shutdown scheduler with 1s timeout
      try {
        executor.shutdown()
        // Gives a running poll up to one second, then interrupts it.
        if (!executor.awaitTermination(1, TimeUnit.SECONDS)) {
          executor.shutdownNow()
        }
      } catch (e: InterruptedException) {
        // Restores the interrupt flag that awaitTermination cleared, so callers can still see it.
        executor.shutdownNow()
        Thread.currentThread().interrupt()
      }
      videoView = null
      harness = null
    } catch (_: Exception) {
    }
  }

  /**
   * Blocks the calling thread until the main thread has built the view, so calling it on the main
   * thread would deadlock. The latch is counted down on both paths, so the wait ends even if setup
   * throws.
   */
  fun initVideoView(width: Int, height: Int) {
    val latch = CountDownLatch(1)
    Handler(Looper.getMainLooper()).post {
      try {
        val vv = VideoTestView(context!!)
        // Assigned before the remaining setup, so a later exception in this block leaves videoView
        // set.
        videoView = vv
        vv.layoutParams = LinearLayout.LayoutParams(width, height)
        vv.visibility = View.VISIBLE
        vv.viewWidth = width
        vv.viewHeight = height
        vv.isVisible = true

        val resourceManager = harness!!.resourceManager
        val viewHost = VideoPlayer.Impl.Host(vv)
        val currentHost = resourceManager.host
        // An existing host that already holds a player is left in place.
        if (currentHost == null || (currentHost.player == null)) {
          // Only take over the host when it holds no player
          resourceManager.host = viewHost
        }
        latch.countDown()
      } catch (e: Exception) {
        latch.countDown()
      }
    }
    // An interrupt ends the wait early, and videoView may still be null at that point.
    try { latch.await() } catch (_: InterruptedException) {}
  }

  /**
   * Fills only the fields known without a test result; accessTechStart stays unset when no start
   * connection type was read.
   */
  fun createMetric(playlist: SpeedtestVideoPlaylist): SpeedtestVideoMetric {
    val metric = SpeedtestVideoMetric()
    context?.let { populateBaseMetric(it, metric) }
    metric.measurementSequenceId = measurementSequenceId
    metric.playlistName = playlist.playlistName
    metric.playlistDisplayName = playlist.playlistDisplayName
    metric.playlistUrl = playlist.playlistUrl
    metric.serverName = playlist.serverName
    metric.screenWidthPx = screenWidth
    metric.screenHeightPx = screenHeight

    val startConnectionType = this.startConnectionType
    if (startConnectionType != null) {
      metric.accessTechStart = startConnectionType.value
    }

    return metric
  }

  /**
   * Without videoTestResult or videoTestData, the metric carries only base fields and no error.
   * Otherwise the poller is stopped first so connectionChanges stays fixed, and one more
   * connection read gives accessTechEnd without being counted as a change.
   */
  fun buildMetric(
    playlist: SpeedtestVideoPlaylist,
    result: VideoTestCombinedResult,
  ): SpeedtestVideoMetric {
    val metric = createMetric(playlist)

    val testResult = result.videoTestResult
    if (testResult != null) {
      val testData = testResult.videoTestData
      if (testData != null) {
        scheduledTask?.let {
          if (!it.isCancelled) it.cancel(false)
        }
        val connection = TrackingHelper.getInstance().getConnectionType(context!!)
        endConnectionType = connection

        metric.serverIp = testData.hostAddress
        metric.cdnLocation = testData.colo

        // The list always begins with a synthetic Start event at the test's start time.
        val events = mutableListOf<VideoPlaybackEvent>()
        events.add(VideoPlaybackEvent().apply {
          type = VideoPlaybackEventType.Start
          timestamp = testData.startTimeMs
        })

        for (testEvent in testData.testSuiteEvents) {
          when (val event = testEvent.second) {
            is VideoTestSuiteListenerEvent.SuiteError -> {
              // Suite errors are handled before player errors, so any player error below replaces
              // this value.
              metric.error = toSpeedtestError(event.error)
              break // Only the first suite error is reported
            }
            else -> {

            }
          }
        }

        // Carry the most recent rendition change forward; events before the first change get null
        // bitrate and rendition.
        var prevBitrate: Long? = null
        var prevRendition: Long? = null
        for (playerEventPair in testData.playerEvents) {
          when (val event = playerEventPair.second) {
            is VideoPlayerListenerEvent.PlayerError -> {
              // Each player error overwrites metric.error, so the last one in the list is kept. If
              // it maps to null, the previous error is cleared.
              metric.error = toSpeedtestError(event.error)
            }
            is VideoPlayerListenerEvent.PlayerRenditionChange -> {
              prevBitrate = event.renditionBitrate.toLong()
              prevRendition = getRenditionBitrate(rendition = event.renditionBitrate)
            }
            else -> { }
          }
          
          val event = playerEventPair.second
          val timestamp = playerEventPair.first
          // Runs after the first when has updated prevBitrate, so events are tagged with the
          // latest rendition. Example: RenditionChange at 2_500_000 then Stall gives
          // RenditionShift with bitrate 2500000, then Stalling with the same bitrate.
          val playbackEvent: VideoPlaybackEvent? = when (event) {
            is VideoPlayerListenerEvent.PlayerPreplayBuffer -> VideoPlaybackEvent().apply {
              type = VideoPlaybackEventType.PreplayBuffer
              this.timestamp = timestamp
            }
            is VideoPlayerListenerEvent.PlayerFirstFrame -> VideoPlaybackEvent().apply {
              type = VideoPlaybackEventType.FirstFrame
              this.bitrate = prevBitrate
              this.rendition = prevRendition
              this.timestamp = timestamp
            }
            is VideoPlayerListenerEvent.PlayerComplete -> VideoPlaybackEvent().apply {
              type = VideoPlaybackEventType.Complete
              this.bitrate = prevBitrate
              this.rendition = prevRendition
              this.timestamp = timestamp
            }
            is VideoPlayerListenerEvent.PlayerRenditionChange -> VideoPlaybackEvent().apply {
              type = VideoPlaybackEventType.RenditionShift
              this.bitrate = event.renditionBitrate.toLong()
              this.rendition = getRenditionBitrate(rendition = event.renditionBitrate)
              this.timestamp = timestamp
            }
            is VideoPlayerListenerEvent.PlayerPlay -> VideoPlaybackEvent().apply {
              type = VideoPlaybackEventType.Resume
              this.bitrate = prevBitrate
              this.rendition = prevRendition
              this.timestamp = timestamp
            }
            is VideoPlayerListenerEvent.PlayerStall -> VideoPlaybackEvent().apply {
              type = VideoPlaybackEventType.Stalling
              this.bitrate = prevBitrate
              this.rendition = prevRendition
              this.timestamp = timestamp
            }
            is VideoPlayerListenerEvent.PlayerCancel -> VideoPlaybackEvent().apply {
              type = VideoPlaybackEventType.Cancel
              this.bitrate = prevBitrate
              this.rendition = prevRendition
              this.timestamp = timestamp
            }
            is VideoPlayerListenerEvent.PlayerError -> VideoPlaybackEvent().apply {
              type = VideoPlaybackEventType.Failure
              this.bitrate = prevBitrate
              this.rendition = prevRendition
              this.timestamp = timestamp
            }
            else -> null
          }

          if (playbackEvent != null) {
            events.add(playbackEvent)
          }
        }
        metric.events = events

        metric.accessTechEnd = connection.value
        metric.accessTechNumChanges = this.connectionChanges

        // Device-wide deltas since the snapshot in runSpeedtest, so they include traffic from
        // anything else using the network meanwhile.
        val bytesSent = TrafficStats.getTotalTxBytes() - trafficObserver.startTxBytes
        val bytesReceived = TrafficStats.getTotalRxBytes() - trafficObserver.startRxBytes
        metric.bytesSent = bytesSent
        metric.bytesReceived = bytesReceived
      }
    }

    return metric
  }

  /**
   * Uses the value as a key into the stored config's rendition map and returns that rendition's
   * width in pixels. Returns null when the config, map or entry is missing.
   */
  fun getRenditionBitrate(rendition: Int): Long? {
    val renditionConfig = config?.video?.renditionMap?.value?.get(rendition)
    return renditionConfig?.resolution?.widthPx?.toLong()
  }

  /**
   * Posts the run to the main thread and blocks until EndOfTest arrives or stop() releases the
   * wait, so it must never be called on the main thread. Returns null when the wait is
   * interrupted or released before a result is set.
   */
  fun runVideoTest(config: VideoTestConfig): VideoTestCombinedResult? {
    val resultRef = AtomicReference<VideoTestCombinedResult>()
    val latch = CountDownLatch(1)
    resultLatch = latch

    Handler(Looper.getMainLooper()).post {
      // Without a harness, the latch is released at once and the method returns null.
      if (harness == null) latch.countDown()
      harness?.run(
        lifecycleOwner = null,
        testConfig = config,
        onEvent = { event ->
          if (event is VideoTestEngineListenerEvent.EndOfTest) {
            resultRef.set(event.combinedResult)
            resultLatch?.countDown()
          }
        },
        videoView = videoView,
      )
    }

    try {
      latch.await()
    } catch (_: InterruptedException) {}

    // Null unless EndOfTest set the reference before the latch was released.
    return resultRef.get()
  }

  companion object {

    /**
     * Weighted random selection: each playlist has a weight;
     * probability is proportional to weight.
     * A playlist without a weight counts as weight 1.
     */
    @JvmStatic
    fun pickWeightedPlaylist(playlists: List<SpeedtestVideoPlaylist>): SpeedtestVideoPlaylist {
      // Example: weights 3, none and 1 give a total of 5 and r from 0 to 4. For r = 3 the first
      // step leaves 0 and the second leaves -1, so the second playlist is chosen. A total of zero
      // or less makes nextInt throw IllegalArgumentException, which runSpeedtest catches, so no
      // metric is saved.
      val totalWeight = playlists.sumOf { it.weight ?: 1 }
      var r = Random().nextInt(totalWeight)
      for (playlist in playlists) {
        r -= playlist.weight ?: 1
        if (r < 0) return playlist
      }
      return playlists[0] // fallback
    }

    @JvmStatic
    fun buildConfig(
      playlist: SpeedtestVideoPlaylist,
      defaultDuration: Long,
      loadTimeout: Long,
      stallTimeout: Long,
    ): VideoTestConfig {
      // The playlist name is passed as the first AssetUrl argument for the master playlist and for
      // the default renditions.
      val accessToken = playlist.playlistName
      val displayName = playlist.playlistDisplayName
      val playlistUrl = playlist.playlistUrl

      // Abr = the HLS master playlist URL
      val abrUrl = AssetUrl(accessToken, displayName, "$playlistUrl/playlist.m3u8")

      // Build renditions from the playlist's renditions field
      val backendRenditions = playlist.renditions
      // Backend renditions reuse their name as name, alias and rendition label, and each gets one
      // asset URL taken from the backend entry.
      val rendsByBitrate: List<Rendition> = if (!backendRenditions.isNullOrEmpty()) {
        backendRenditions.map { r ->
          Rendition(
            name = r.name,
            alias = r.name,
            rendition = r.name,
            resolution = Resolution(widthPx = r.width.toInt(), heightPx = r.height.toInt()),
            bitsPerSecond = r.bitrate.toInt(),
            assetUrls = listOf(AssetUrl(r.name, r.name, r.url)),
          )
        }
      } else {
        // Default renditions when the playlist lists none
        listOf(
          Rendition("240p", "240p", "240p", Resolution(widthPx = 240, heightPx = 426), 600_000,
            listOf(AssetUrl(accessToken, displayName, "$playlistUrl/240p.m3u8"))),
          Rendition("360p", "360p", "360p", Resolution(widthPx = 360, heightPx = 640), 1_000_000,
            listOf(AssetUrl(accessToken, displayName, "$playlistUrl/360p.m3u8"))),
          Rendition("480p", "480p", "480p", Resolution(widthPx = 480, heightPx = 842), 2_500_000,
            listOf(AssetUrl(accessToken, displayName, "$playlistUrl/480p.m3u8"))),
          Rendition("720p", "720p", "720p", Resolution(widthPx = 720, heightPx = 1280), 5_000_000,
            listOf(AssetUrl(accessToken, displayName, "$playlistUrl/720p.m3u8"))),
          Rendition("1080p", "1080p", "1080p", Resolution(widthPx = 1080, heightPx = 1920), 8_000_000,
            listOf(AssetUrl(accessToken, displayName, "$playlistUrl/1080p.m3u8"))),
          Rendition("1440p", "1440p", "1440p", Resolution(widthPx = 1440, heightPx = 2560), 16_000_000,
            listOf(AssetUrl(accessToken, displayName, "$playlistUrl/1440p.m3u8"))),
          Rendition("2160p", "4K", "2160p", Resolution(widthPx = 2160, heightPx = 3840), 35_000_000,
            listOf(AssetUrl(accessToken, displayName, "$playlistUrl/2160p.m3u8"))),
        )
      }

      // Use duration from playlist response if available, otherwise fall back to the given default
      val durationMs = playlist.duration?.toLong() ?: defaultDuration

      // Example: a playlist duration of 30000 gives durationMs 30000; without one, the
      // defaultDuration passed in is used.
      return VideoTestConfig(
        durationMs = durationMs,
        loadTimeoutMs = loadTimeout,
        stallTimeoutMs = stallTimeout,
        video = Video(abr = listOf(abrUrl), renditionsByBitrate = rendsByBitrate),
      )
    }

    @JvmStatic
    fun toSpeedtestError(error: VideoTestError?): SpeedtestVideoError? {
      if (error == null) return null
      
      return when (error) {
        is VideoTestError.InvalidConfig.NoAssetUrls -> {
          SpeedtestVideoError.InvalidConfigNoAssetUrls
        }
        is VideoTestError.InvalidConfig.ParameterOutOfSpec -> {
          SpeedtestVideoError.InvalidConfigParameterOutOfSpec
        }
        is VideoTestError.VideoPlayerCreationFailed -> {
          SpeedtestVideoError.VideoPlayerCreationFailed
        }
        is VideoTestError.VideoPlayerPlaybackException -> {
          SpeedtestVideoError.VideoPlayerPlaybackException
        }
        is VideoTestError.VideoPlayerSetupError -> {
          SpeedtestVideoError.VideoPlayerSetupError
        }
        is VideoTestError.VideoPlayerLoadTimeout -> {
          SpeedtestVideoError.VideoPlayerLoadTimeout
        }
        is VideoTestError.VideoPlayerStallTimeout -> {
          SpeedtestVideoError.VideoPlayerStallTimeout
        }
        is VideoTestError.VideoMediaCodecException -> {
          SpeedtestVideoError.VideoMediaCodecException
        }
        else -> {
          null
        }
      }
    }
  }
}
