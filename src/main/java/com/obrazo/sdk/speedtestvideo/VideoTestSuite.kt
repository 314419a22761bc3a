/*
 * Runs one video playback test. A validated config becomes TestSuiteParams, and a URL picked by
 * the options' selector is DNS-resolved, or played anyway once a selection timeout fires. A player
 * is then created through the resource manager and played, and its callbacks drive the timers, the
 * suite events sent to the engine and the recorded event logs. Impl holds shared mutable state:
 * the VideoTestState, timestamped suite events, the run's VideoTestData and four timers.
 * testSuiteParams must be assigned by StartSuiteAction before anything reads it. Completion, an
 * error, a timeout or cancel all end in calcMetrics and buildResult, which turn the recorded
 * player events into rendition, stall and bitrate figures.
 */
package com.obrazo.sdk.speedtestvideo

import android.os.SystemClock

import com.obrazo.sdk.speedtestvideo.config.AssetUrl
import com.obrazo.sdk.speedtestvideo.config.ConfigValidator
import com.obrazo.sdk.speedtestvideo.config.Video
import com.obrazo.sdk.speedtestvideo.config.VideoTestConfig

import kotlin.math.max

import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * Entry point class for video test suite
 */
public interface VideoTestSuite {
  /**
   * Interface to be implemented by factory class that instantiates a VideoTestSuite
   */
  public interface Factory {}

  /**
   * Cancel test suite
   */
  public fun cancel(): VideoTestResult

  /**
   * Also the player listener: startPlayback registers this object, so player callbacks arrive in
   * onPlayerEvent.
   */
  internal class Impl(
    private val resourceManager: VideoPlayerResourceManager.Impl,
    private val engine: VideoTestEngine.Impl,
    private val options: Options,
  ) : VideoTestSuite, VideoPlayerListener {
    /**
     * Helpers built per suite: the validator checks options.config, the resolver and header
     * fetcher are used around playback start.
     */
    private val configValidator = ConfigValidator.Impl()
    private val dnsResolver = VideoUrlDnsResolver.Impl()
    private val headerFetcher = VideoUrlHeaderFetcher.Impl()
    private val scope = MainScope()
    private val logger = Logger(sourceFilename = "VideoTestSuite.kt")

    /**
     * Goes from CONFIGURING to TESTING once the config validates, and to COMPLETE on
     * PlayerComplete; buildResult reports it as the status.
     */
    private var state: VideoTestState = VideoTestState.CONFIGURING
    /**
     * Assigned only on a successful validation; calcMetrics, startPlayback and the stall and
     * first-frame branches read it, and reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var testSuiteParams: TestSuiteParams
    /**
     * Suite events paired with SystemClock.elapsedRealtime() timestamps; buildResult copies them
     * into the data's testSuiteEvents.
     */
    private val events = mutableListOf<Pair<Long, VideoTestSuiteListenerEvent>>()
    /**
     * Stays null until a URL is selected, so every ?. access before then does nothing.
     */
    private var videoTestData: VideoTestData? = null
    /**
     * Whole seconds from integer division, e.g. 15500 ms gives 15; PlayerOnTime divides the
     * position by it.
     */
    private var totalDuration = 0L

    /**
     * Assigned only when player creation succeeds; cancelWithResult checks isInitialized before
     * stopping it.
     */
    private lateinit var videoPlayer: VideoPlayer
    /**
     * The two SimpleTimers are one-shot guards; the two Timers are paused and resumed as playback
     * stalls and plays.
     */
    private var selectionTimer: SimpleTimer? = null
    private var loadTimer: SimpleTimer? = null
    private var firstFrameTimer: Timer? = null
    private var stallTimer: Timer? = null

    /**
     * Set by cancelWithResult; afterwards a PlayerComplete is neither recorded nor handled.
     */
    private var isCancelled = false

    override fun cancel(): VideoTestResult {
      // Cancel through the public API also appends a PlayerCancel to the player events, which
      // reportError does not.
      return cancelWithResult(timestamp = SystemClock.elapsedRealtime(), addCancelEvent = true)
    }

    /**
     * Timers are cancelled and then nulled, so ?. calls become no-ops and the stall branch's null
     * check builds a fresh stall timer.
     */
    private fun releaseTimers() {
      selectionTimer?.cancel()
      loadTimer?.cancel()
      firstFrameTimer?.cancel()
      stallTimer?.cancel()

      selectionTimer = null
      loadTimer = null
      firstFrameTimer = null
      stallTimer = null
    }

    /**
     * Each stored SuiteError is copied with a null result, so the returned result's event list
     * does not carry earlier results nested inside it.
     */
    private fun buildResult(): VideoTestResult {
      val data = videoTestData
      data?.testSuiteEvents =
        events.map {
          val event = it.second
          when (event) {
            is VideoTestSuiteListenerEvent.SuiteError ->
              it.first to VideoTestSuiteListenerEvent.SuiteError(event.error, null)
            else -> it
          }
        }.toMutableList()

      // With no test data the result falls back to "Unknown" and a 100 percent stall figure.
      return VideoTestResult(
        status = state,
        mostCommonRendition = data?.mostCommonRendition ?: "Unknown",
        stallPercentage = data?.stallPercentage ?: 100f,
        data = data,
      )
    }

    /**
     * Calculate data related to the video test. This assumes one video per test.
     */
    private fun calcMetrics() {
      /** Alias videoTestData to avoid needing many null asserts */
      videoTestData?.apply {
        // Elapsed time runs from the first frame to the end, e.g. first frame 2000 and end 17000
        // give 15000; it stays unset if no frame was shown.
        firstFrameMs?.let { elapsedTimeMs = endTimeMs - it }
      }
      // Replays the filtered player events in order, crediting the time between consecutive events
      // either to stall time or to the rendition that was playing.
      videoTestData?.let { test ->
        /** The starting time for calc metrics */
        val startTime = test.startTimeMs

        /** The time spent in each stage */
        val stageTimeMs = test.renditionTimeTotals

        /** Track if the video got past the first frame */
        var hitFirstFrame = false

        /** Total time added to the stage totals */
        var timeInStagesMs = 0L

        /** Filter down to the relevant events */
        val filteredPlayTimeEvents = test.playerEvents.filter { pair ->
          val event = pair.second
          // Only these five types move the clock; events such as OnTime, PreplayBuffer, Error and
          // Cancel are dropped here.
          event is VideoPlayerListenerEvent.PlayerRenditionChange ||
            event is VideoPlayerListenerEvent.PlayerPlay ||
            event is VideoPlayerListenerEvent.PlayerStall ||
            event is VideoPlayerListenerEvent.PlayerComplete ||
            event is VideoPlayerListenerEvent.PlayerFirstFrame
        }

        // startTimeMs is stamped just before play(), so the first interval starts at the play
        // call.
        var lastTime = startTime

        /** The bitrate of the last rendition */
        var lastBitrate = 0
        /** Max rendition bitrate */
        var maxBitrate = 0
        /** Number of rendition shifts */
        var renditionShiftCount = 0
        /** Total accumulated stall time */
        var stallTime = 0L
        /** Track start bitrate and rendition */
        var startBitrate = 0
        /** Whether stalled or not */
        var stalled = false

        // Example: start 0, RenditionChange(800) at 500, FirstFrame at 1000, Stall at 4000, Play
        // at 5000, Complete at 9000. This gives one shift, stage time 3000 plus 4000 credited to
        // 800, stall time 1000, and start, end and max bitrate all 800.
        filteredPlayTimeEvents.forEach { pair ->
          val timestamp = pair.first
          when (val event = pair.second) {
            is VideoPlayerListenerEvent.PlayerFirstFrame -> {
              // Restarts the clock at the first frame, so time spent loading is credited to no
              // stage; the rendition already active becomes the start and max bitrate.
              lastTime = timestamp
              maxBitrate = lastBitrate
              startBitrate = lastBitrate
              hitFirstFrame = true
            }

            is VideoPlayerListenerEvent.PlayerRenditionChange -> {
              // Counted even before the first frame, which is enough for the aggregate check
              // below.
              ++renditionShiftCount
              if (stalled) {
                // A switch during a stall adds the stalled interval to stall time instead of to a
                // rendition.
                stallTime += timestamp - lastTime
              } else {
                timeInStagesMs += accumulateStageTime(
                  firstFrameHit = hitFirstFrame,
                  data = test,
                  timestamp = timestamp,
                  lastTime = lastTime,
                  lastBitrate = lastBitrate,
                )
              }
              val bitrate = event.renditionBitrate

              // Before the first frame the bitrate is only kept in lastBitrate, which the
              // first-frame branch then picks up.
              if (hitFirstFrame) {
                maxBitrate = max(maxBitrate, bitrate)
                // Keeps the first non-zero bitrate, covering a first frame that came before any
                // rendition was known.
                startBitrate = if (startBitrate == 0) bitrate else startBitrate
              }
              lastTime = timestamp
              lastBitrate = bitrate
            }

            is VideoPlayerListenerEvent.PlayerPlay -> {
              // Resuming ends the stall: the interval since the stall began is added to stall
              // time.
              stallTime = if (stalled) stallTime + (timestamp - lastTime) else stallTime
              stalled = false
              lastTime = timestamp
            }

            is VideoPlayerListenerEvent.PlayerStall -> {
              timeInStagesMs += accumulateStageTime(
                firstFrameHit = hitFirstFrame,
                data = test,
                timestamp = timestamp,
                lastTime = lastTime,
                lastBitrate = lastBitrate,
              )
              // Stays stalled until the next PlayerPlay.
              stalled = true
              lastTime = timestamp
            }

            is VideoPlayerListenerEvent.PlayerComplete -> {
              // Completion closes the final interval, to stall time or to the current rendition.
              if (stalled) {
                stallTime += timestamp - lastTime
              } else {
                timeInStagesMs += accumulateStageTime(
                  firstFrameHit = hitFirstFrame,
                  data = test,
                  timestamp = timestamp,
                  lastTime = lastTime,
                  lastBitrate = lastBitrate,
                )
              }
              lastTime = timestamp
            }

            else -> {/** do nothing */ }
          }
        }

        /** validate then aggregate video data */
        if (renditionShiftCount > 0 && hitFirstFrame) {
          /** Most common rendition: longest total time, ties go to the higher bitrate */
          val mostCommonRendition = stageTimeMs.toList().maxWithOrNull(
            compareBy({ it.second }, { it.first })
          )

          val asset = testSuiteParams.video

          // These fields are written only when there was at least one shift and a first frame;
          // otherwise they keep their existing values.
          test.renditionShifts = renditionShiftCount
          test.stallMs = stallTime
          test.startBitrate = startBitrate
          // The end bitrate is the last rendition seen, whatever came after it.
          test.endBitrate = lastBitrate
          test.maximumRenditionBitrate = maxBitrate

          test.startRendition = Video.getRenditionName(asset, test.startBitrate)
          test.endRendition = Video.getRenditionName(asset, test.endBitrate)
          test.maximumRendition = Video.getRenditionName(asset, maxBitrate)
          // Null only when renditionTimeTotals is empty, and then -1 marks the missing bitrate.
          if (mostCommonRendition != null) {
            test.mostCommonRendition = Video.getRenditionName(asset, mostCommonRendition.first)
            test.mostCommonRenditionBitrate = mostCommonRendition.first
          } else {
            test.mostCommonRendition = "Unknown"
            test.mostCommonRenditionBitrate = -1
          }

          // The !! relies on the top of this method: a recorded PlayerFirstFrame means
          // firstFrameMs was set, and both callers set endTimeMs first. From the example, 1000 /
          // (8000 - 1000) is about 0.143; Double division gives Infinity rather than throwing when
          // the two are equal.
          test.stallRatio =
            (test.stallMs.toDouble() / (test.elapsedTimeMs!!.toDouble() - test.stallMs.toDouble())).toFloat()
          // From the example, 1000 / 8000 * 100 gives 12.5.
          test.stallPercentage =
            ((test.stallMs.toDouble() / test.elapsedTimeMs!!.toDouble()) * 100.0).toFloat()

          /** Calculate mean bitrate */
          if (timeInStagesMs > 0L) {
            // Time-weighted mean: sum of bitrate times ms, divided by the credited time and
            // truncated. E.g. 800 for 3000 ms and 1600 for 1000 ms gives 4,000,000 / 4000 = 1000.
            var mean = 0L
            stageTimeMs.map { mean += (it.key * it.value) }
            test.meanIndicatedBitrate = (mean / timeInStagesMs).toInt()
          }

          /** Log all the calculations */
          if (logger.isLoggable(Logger.LogLevel.DEBUG)) {
            logger.log("calcBitrateAggregates() Summary")
            logger.log("Playtime Events: $filteredPlayTimeEvents")
            logger.log("Rendition time totals (ms): $stageTimeMs")
            logger.log("The video stalled time (ms): ${test.stallMs}")
            logger.log("Stall ratio: ${test.stallRatio}")
            logger.log("Buffer percentage: ${test.stallPercentage}")
            logger.log("MeanIndicatedBitrate: ${test.meanIndicatedBitrate}")
          }
        } else {
          logger.log("Stage had no rendition shifts or did not reach firstFrame")
        }
      }

      /** Calculate max rendition bitrate allowed for the player size */
      val renditions = testSuiteParams.video.renditions
      // The !! throws if the video lists no renditions; this runs even when videoTestData is null.
      val minRenditionBitrate = renditions.minByOrNull { it.bitrate }!!.bitrate
      videoTestData?.let { test ->
        val width = test.playerResolutionWidth
        val height = test.playerResolutionHeight
        // Takes the last rendition, in list order, that fits inside the player size. With 360p,
        // 720p, 1080p listed in that order and a 1280x720 player, the 720p entry is chosen; if
        // none fits, the lowest bitrate is used.
        val maxBitrateRendition = renditions.findLast {
          it.resolution.widthPx <= width && it.resolution.heightPx <= height
        }

        test.expectedMaxRenditionBitrate = maxBitrateRendition?.bitrate ?: minRenditionBitrate
        /** Log max rendition bitrate calculations */
        if (logger.isLoggable(Logger.LogLevel.DEBUG)) {
          // Prints the matching rendition object followed by "p".
          logger.log(
            "Max rendition expected: ${test.expectedMaxRenditionBitrate} " +
              "(${renditions.firstOrNull {
                it.bitrate == test.expectedMaxRenditionBitrate
              }}p)"
          )
        }
      } ?: run {
        /** If for any reason videoTestData is null, log and skip calculation */
        if (logger.isLoggable(Logger.LogLevel.DEBUG)) {
          logger.log(
            "could not get video test data, skipping max rendition bitrate calculation"
          )
        }
      }
    }

    /**
     * Adds the time since the last event to the total of the last rendition,
     * once the first frame was shown. Returns the added time.
     */
    private fun accumulateStageTime(
      firstFrameHit: Boolean,
      data: VideoTestData,
      timestamp: Long,
      lastTime: Long,
      lastBitrate: Int
    ): Long {
      // Returns 0 before the first frame or while no rendition is known (bitrate 0); otherwise it
      // adds the interval into renditionTimeTotals in place, the same map calcMetrics reads as
      // stageTimeMs.
      var stageTime = 0L
      if (firstFrameHit && lastBitrate != 0) {
        stageTime = timestamp - lastTime
        val stage = data.renditionTimeTotals[lastBitrate] ?: 0L
        data.renditionTimeTotals[lastBitrate] = stage + stageTime
      }

      return stageTime
    }

    /** Init test suite. Validate then start engine setup */
    private inner class StartSuiteAction(private val suite: Impl) : () -> Unit {
      /**
       * Runs against the passed Impl: sends SuiteStart, then validates, then sets up selection.
       */
      override fun invoke() {
        with(suite) {
          engine.onSuiteEvent(VideoTestSuiteListenerEvent.Update.SuiteStart)
          when (val validation = configValidator.validate(options.config)) {
            is Result.Failure -> {
              // An invalid config is reported with no result; state stays CONFIGURING and no URL,
              // timer or player is set up.
              engine.onSuiteEvent(
                VideoTestSuiteListenerEvent.SuiteError(
                  validation.error as VideoTestError,
                  null,
                )
              )
            }

            is Result.Success -> {
              val validatedConfig = validation.value as VideoTestConfig
              val video = validatedConfig.video
              testSuiteParams = TestSuiteParams(
                durationMs = validatedConfig.durationMs,
                startTimeoutMs = validatedConfig.startTimeoutMs,
                timeoutMs = validatedConfig.timeoutMs,
                assetUrls = video.adaptivePlaylistUrls,
                video = video
              )

              /** Test duration in seconds, used to scale the player's progress */
              totalDuration = testSuiteParams.durationMs / 1000

              // Set before selection, so a result built from here on reports TESTING.
              state = VideoTestState.TESTING

              runOnUiThread {
                /** Select asset url */
                var selectedUrl: AssetUrl? = null
                // Only exits when the selector returns one of assetUrls; if it never does, this
                // loop does not end.
                do {
                  val candidateUrl =
                    options.testSuiteAssetUrlSelector.select(testSuiteParams)
                  /** If the candidate url is not in the original set,
                   * assume a mistake and continue loop
                   */
                  if (testSuiteParams.assetUrls.contains(candidateUrl)) {
                    selectedUrl = candidateUrl
                  }
                } while (selectedUrl == null)

                /** This assertion should be safe since it will always be assigned,
                 * as the asset selection is within a loop
                 */
                selectedUrl!!.let { url ->
                  videoTestData = VideoTestData(url)
                  // startPlayback subtracts this, so the DNS lookup time spans until playback
                  // starts, about 6000 ms on the timeout path.
                  videoTestData?.dnsLookupStartTimeMs = SystemClock.elapsedRealtime()

                  /** Start a timer to send asset url as selected,
                   * if dns lookup doesn't return in time
                   */
                  selectionTimer = startSimpleTimer(SELECTION_TIMEOUT_MS) {
                    // When DNS does not answer within SELECTION_TIMEOUT_MS, the scope is cancelled
                    // to stop the lookup and playback starts without a host address.
                    scope.cancel()
                    startPlayback(url)
                  }

                  /** Resolve DNS on ip address for asset */
                  scope.launch {
                    // The callback goes on only while selectionTimer exists and is not Cancelled,
                    // and it cancels the timer before starting playback. After releaseTimers nulls
                    // the timer, the let body is skipped.
                    dnsResolver.resolve(url.url) { ip ->
                      /** If timeout is already fired, stop */
                      selectionTimer?.let { timer ->
                        when (timer.state) {
                          SimpleTimer.State.Cancelled -> return@let
                          else -> timer.cancel()
                        }

                        videoTestData?.hostAddress = ip
                        startPlayback(url)
                      }
                    }
                  }
                }
              }
            }
          }
        }
      }
    }

    /**
     * Order matters. isCancelled is set before the player is stopped, so a PlayerComplete it emits
     * is ignored. endTimeMs is set before calcMetrics. calcMetrics reads testSuiteParams, so this
     * needs a validated config.
     */
    private fun cancelWithResult(timestamp: Long, addCancelEvent: Boolean = false): VideoTestResult {
      if (addCancelEvent) {
        videoTestData?.playerEvents?.add(timestamp to VideoPlayerListenerEvent.PlayerCancel)
      }

      scope.cancel()
      isCancelled = true
      releaseTimers()

      // The player exists only after creation succeeded.
      if (::videoPlayer.isInitialized) videoPlayer.stop()
      resourceManager.releasePlayer()
      videoTestData?.endTimeMs = timestamp
      calcMetrics()

      logger.log("VideoTestSuite canceled!")

      return buildResult()
    }

    /** Start playback. Assumes asset url has already been resolved. */
    private fun startPlayback(url: AssetUrl) {
      /**  Guard against logical blunder */
      videoTestData!!.let { test ->
        test.dnsLookupTimeMs = SystemClock.elapsedRealtime() - test.dnsLookupStartTimeMs
        // The !! above requires videoTestData, which selection always sets before either path
        // calls this.
        val playerUrl = url.url
        val renditions = testSuiteParams.video.renditions
        // On success the listener is set, stale events are cleared, start is stamped and the load
        // timer is armed around play(), so no callback is missed and calcMetrics sees only this
        // run.
        val creationCallback: (Result) -> Unit = { result ->
          result
            .onSuccess {
              videoPlayer = it as VideoPlayer
              videoPlayer.setListener(this@Impl)

              scope.launch {
                // Fills colo on the same data object whenever the header fetch returns.
                test.colo = headerFetcher.fetchColoHeader(url.url)
              }

              /** Since the player may have been used previously and we create
               ** a new test data instance, clear the player events
               */
              test.playerEvents.clear()
              engine.onSuiteEvent(
                /** Notify with start event */
                VideoTestSuiteListenerEvent.Update.SuitePlaybackStart(
                  VideoTestEngineListenerEvent.Update.VideoTestPlaybackStart(
                    assetUrl = url
                  )
                )
              )
              test.startTimeMs = SystemClock.elapsedRealtime()
              videoPlayer.play()
              // Loading guard: PlayerFirstFrame cancels it, otherwise a LOADING timeout ends the
              // suite after startTimeoutMs.
              loadTimer =
                startSimpleTimer(testSuiteParams.startTimeoutMs) {
                  onTimeout(
                    timestamp = SystemClock.elapsedRealtime(),
                    timeout = Timeout.LOADING,
                    timeoutMs = testSuiteParams.startTimeoutMs
                  )
                }
            }
            .onFailure {

              // The result built here reports state TESTING and data without player events.
              val error = it as VideoTestError
              /** Notify with error */
              engine.onSuiteEvent(
                VideoTestSuiteListenerEvent.SuiteError(error, buildResult())
              )
            }
        }

        // The view-size limit flag comes straight from Options.
        resourceManager.createPlayer(
          playlist = playerUrl,
          renditionList = renditions,
          limitAdaptiveVideoResolutionToViewSize = options.limitAdaptiveVideoResolutionToViewSize,
          callback = creationCallback,
        )
      }
    }

    override fun onPlayerEvent(event: VideoPlayerListenerEvent) {
      val timeStamp = SystemClock.elapsedRealtime()

      // Every event is recorded except a PlayerComplete arriving after cancellation.
      if (event !is VideoPlayerListenerEvent.PlayerComplete || !isCancelled) {
        videoTestData?.playerEvents?.add(timeStamp to event)
      }

      with(engine) {
        when {
          // Playing pauses the stall budget and resumes the duration timer, so the duration counts
          // only time spent playing.
          event == VideoPlayerListenerEvent.PlayerPlay -> {
            stallTimer?.pause()
            firstFrameTimer?.resume()
            events.add(timeStamp to VideoTestSuiteListenerEvent.Update.SuitePlayerResume)
            onSuiteEvent(
              VideoTestSuiteListenerEvent.Update.SuitePlayerResume
            )
          }

          event == VideoPlayerListenerEvent.PlayerPreplayBuffer -> {/** no-op */}

          event == VideoPlayerListenerEvent.PlayerStall -> {
            firstFrameTimer?.pause()
            if (stallTimer == null) {
              // The stall budget is timeoutMs minus durationMs, e.g. 30000 - 15000 gives 15000 ms.
              // The timer is created once and later only resumed, so the budget covers all stalls
              // of the run.
              val timeoutMs = testSuiteParams.timeoutMs - testSuiteParams.durationMs
              stallTimer = Timer(
                intervalMillis = timeoutMs,
                onTick = {
                  onTimeout(
                    timestamp = SystemClock.elapsedRealtime(),
                    timeout = Timeout.PLAYBACK,
                    timeoutMs = timeoutMs,
                  )
                }
              )
            } else {
              stallTimer?.resume()
            }
            events.add(timeStamp to VideoTestSuiteListenerEvent.Update.SuitePlayerStall)
            onSuiteEvent(
              VideoTestSuiteListenerEvent.Update.SuitePlayerStall
            )
          }

          // The load guard is cancelled. The duration timer then runs durationMs of playback and
          // stops the player when it ticks, rather than finishing the suite itself.
          event is VideoPlayerListenerEvent.PlayerFirstFrame -> {
            loadTimer?.cancel()
            firstFrameTimer = Timer(
              intervalMillis = testSuiteParams.durationMs,
              onTick = {
                releaseTimers()
                videoPlayer.stop()
              }
            )

            videoTestData?.apply {
              firstFrameMs = timeStamp
              // Measured from the play() call; the player size feeds expectedMaxRenditionBitrate
              // in calcMetrics.
              timeToFirstFrameMs = timeStamp - startTimeMs
              playerResolutionWidth = event.playerWidth
              playerResolutionHeight = event.playerHeight
            }
            events.add(timeStamp to VideoTestSuiteListenerEvent.Update.SuiteFirstFrame)
            onSuiteEvent(VideoTestSuiteListenerEvent.Update.SuiteFirstFrame)
          }

          event is VideoPlayerListenerEvent.PlayerOnTime -> {
            // Divides the position by totalDuration seconds and clamps it to 0..1, e.g. 7.5 of 15
            // gives 0.5.
            val progress =
              (event.position.toFloat() / totalDuration)
                .coerceIn(0f, 1f)
                .run {
                  VideoTestSuiteListenerEvent.Update.SuiteOnTestProgress(
                    VideoTestEngineListenerEvent.Update.VideoTestProgress(this)
                  )
                }
            events.add(timeStamp to progress)
            onSuiteEvent(progress)
          }

          // Only recorded above; calcMetrics uses it later.
          event is VideoPlayerListenerEvent.PlayerRenditionChange -> {/** no-op */}

          // Handled only when not cancelled: end time, metrics, player release, COMPLETE state,
          // then SuiteComplete to the engine. SuiteComplete itself is not added to events.
          event is VideoPlayerListenerEvent.PlayerComplete -> {
            if (!isCancelled) {
              scope.cancel()
              videoTestData?.meanBitrate = null
              videoTestData?.endTimeMs = timeStamp
              calcMetrics()
              videoTestData?.let {
                if (logger.isLoggable(Logger.LogLevel.DEBUG)) {
                  logger.log("Start bitrate: ${it.startBitrate}")
                  logger.log("End bitrate: ${it.endBitrate}")
                  logger.log("Rendition shifts: ${it.renditionShifts}")
                  logger.log("Final avg bitrate: ${it.meanBitrate}")
                  logger.log("Time to first frame (ms): ${it.timeToFirstFrameMs}")
                  logger.log("Elapsed time (ms): ${it.elapsedTimeMs}")
                }
              }
              resourceManager.releasePlayer()
              events.add(timeStamp to VideoTestSuiteListenerEvent.Update.SuitePlayerComplete)
              state = VideoTestState.COMPLETE

              if (logger.isLoggable(Logger.LogLevel.DEBUG)) {
                logger.log("Suite complete, result: $videoTestData")
              }
              val result = buildResult()

              VideoTestSuiteListenerEvent.SuiteComplete(result).also {
                onSuiteEvent(it)
              }
            }
            Unit
          }

          event is VideoPlayerListenerEvent.PlayerError -> {
            reportError(
              timeStamp = timeStamp,
              error = event.error
            )
            Unit
          }

          // cancelWithResult already stopped everything and recorded its data.
          event == VideoPlayerListenerEvent.PlayerCancel -> {
            /** Data handling should have already been handled */
            Unit
          }
        }
      }
    }

    /**
     * Records which timeout fired on the data, then ends the suite through reportError with the
     * budget in the message.
     */
    private fun onTimeout(timestamp: Long, timeout: Timeout, timeoutMs: Long) {
      videoTestData?.timeout = timeout
      val error = when (timeout) {
        Timeout.LOADING -> VideoTestError.VideoPlayerLoadTimeout(
          message = "VideoPlayer took longer than $timeoutMs ms to show first frame."
        )
        Timeout.PLAYBACK -> VideoTestError.VideoPlayerStallTimeout(
          message = "VideoPlayer took longer than $timeoutMs ms to resume video."
        )
      }
      reportError(timestamp, error)
    }

    /**
     * Report error and cancel and clean up test suite
     */
    private fun reportError(timeStamp: Long, error: VideoTestError) {
      scope.cancel()
      // The result is built before the SuiteError is appended, so its events lack this error;
      // state is left as it was.
      val result = cancelWithResult(timestamp = timeStamp)
      val event = VideoTestSuiteListenerEvent.SuiteError(error, result)
      events.add(timeStamp to event)
      engine.onSuiteEvent(event)
    }

    class Factory(val resourceManager: VideoPlayerResourceManager.Impl) : VideoTestSuite.Factory

    private companion object {
      /**
       * How long DNS resolution may take before playback starts without it.
       */
      private const val SELECTION_TIMEOUT_MS = 6000L
    }
  }

  /**
   * config is validated when the suite starts; the selector may return URLs outside the list,
   * which are retried.
   */
  public data class Options(
    val config: VideoTestConfig,
    val testSuiteAssetUrlSelector: TestSuiteAssetUrlSelector,
    val limitAdaptiveVideoResolutionToViewSize: Boolean = false,
  )
}
