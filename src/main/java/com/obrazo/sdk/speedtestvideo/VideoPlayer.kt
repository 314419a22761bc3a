/*
 * Wraps an ExoPlayer-backed VideoTestView and turns its callbacks into VideoPlayerListener events
 * for one video test run. play() resets the per-run flags, moves the state to ToActive and asks
 * the view to play the playlist. Player.Listener state changes then promote the run to Active on
 * the first READY, report buffering as pre-play buffering or a stall, and on IDLE or ENDED let
 * handleIdle report completion or the error kept by the analytics listener. Size and format
 * changes are mapped to a rendition bitrate through VideoResolutionBitrateConverter, and a
 * TimerTicker reports playback position while Active. The view is used only after
 * PlayerAttachResultHandler's success path registers both listeners and stores it.
 */
package com.obrazo.sdk.speedtestvideo

import com.obrazo.sdk.speedtestvideo.config.Resolution
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.MediaMetadata
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.Timeline
import com.google.android.exoplayer2.Tracks
import com.google.android.exoplayer2.analytics.AnalyticsListener
import com.google.android.exoplayer2.decoder.DecoderCounters
import com.google.android.exoplayer2.mediacodec.MediaCodecRenderer
import com.google.android.exoplayer2.metadata.Metadata
import com.google.android.exoplayer2.source.LoadEventInfo
import com.google.android.exoplayer2.source.MediaLoadData
import com.google.android.exoplayer2.text.Cue
import com.google.android.exoplayer2.text.CueGroup
import com.google.android.exoplayer2.video.VideoSize
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import java.io.IOException

interface VideoPlayer {
  interface Host

  interface Factory {
    fun create(
      playlist: String,
      renditionList: List<ConfigurationMediaConfigManifestRendition>
    ): VideoPlayer.Impl
  }

  fun setListener(listener: VideoPlayerListener?)

  fun play()

  fun stop()

  /**
   * Keeps one run's state in mutable fields shared by play(), stop(), both listener objects and
   * the ticker callback.
   */
  class Impl(
    private val playlist: String,
    renditionList: List<ConfigurationMediaConfigManifestRendition>,
    private val ticker: TimerTicker.Impl
  ) : VideoPlayer {
    class Host(val videoTestView: VideoTestView) : VideoPlayer.Host {
      var player: VideoPlayer.Impl? = null

      /**
       * Runs only on a successful result and stores the player into host.player. The cast requires
       * the player to be a VideoPlayer.Impl and throws ClassCastException for any other
       * implementation.
       */
      class HostPlayerBinder(
        private val host: VideoPlayer.Impl.Host,
        private val player: VideoPlayer
      ) : (Unit) -> Unit {
        override fun invoke(p1: Unit) {
          host.player = player as VideoPlayer.Impl
        }
      }

      class HostResultHandler(
        private val callback: (Result<Unit>) -> Unit,
        private val host: VideoPlayer.Impl.Host,
        private val player: VideoPlayer
      ) : (Result<Unit>) -> Unit {
        /**
         * Result.onSuccess runs the binder only for a success and returns the same result. The
         * callback therefore gets failures unchanged, and gets successes after host.player has
         * been set.
         */
        override fun invoke(result: Result<Unit>) {
          callback(result.onSuccess(VideoPlayer.Impl.Host.HostPlayerBinder(host, player)))
        }
      }
    }

    // Grouping the four states under two sealed parents lets checks such as `is
    // ActiveOrActivating` cover both Active and ToActive. play() sets ToActive, the first READY
    // sets Active, stop() sets ToInactive and handleIdle sets Inactive.
    sealed class State {
      sealed class ActiveOrActivating : State()

      sealed class InactiveOrDeactivating : State()

      object Active : VideoPlayer.Impl.State.ActiveOrActivating()

      object Inactive : VideoPlayer.Impl.State.InactiveOrDeactivating()

      object ToInactive : VideoPlayer.Impl.State.InactiveOrDeactivating()

      object ToActive : VideoPlayer.Impl.State.ActiveOrActivating()
    }

    private var listener: VideoPlayerListener? = null

    private var state: VideoPlayer.Impl.State = State.Inactive

    private var videoView: VideoTestView? = null

    private val logger = Logger("VideoPlayer.kt")

    private val converter = VideoResolutionBitrateConverter(renditionList)

    // Set by buffering while activating or active. For example, buffering during ToActive sets it,
    // then the first READY promotes to Active, and because it is still set, PlayerPlay is emitted
    // once before it is cleared.
    private var stalled: Boolean = false

    // Limits PlayerFirstFrame to once per play() call.
    private var firstFrameRendered: Boolean = false

    // Written by the analytics onPlayerError callback, read by handleIdle when the player goes
    // idle, and cleared by play().
    private var playbackError: ExoPlaybackException? = null

    override fun setListener(listener: VideoPlayerListener?) {
      this.listener = listener
    }

    // The early return on Inactive means only the first call reports anything. When stop() calls
    // this directly, a later IDLE or ENDED callback for the same run produces no second terminal
    // event.
    private fun handleIdle() {
      if (state == State.Inactive) {
        return
      }
      this.state = State.Inactive
      ticker.stop()
      logger.log("VideoPlayer: onIdle")
      val playbackError = playbackError
      if (playbackError == null) {
        // With no recorded error, both idle and ended count as completion, reported with the value
        // 0.
        listener?.onEvent(VideoPlayerListenerEvent.PlayerComplete(0))
        return
      }
      val type = playbackError.type
      val errorCode = playbackError.errorCode
      // Builds readable text from the type label, message and codes. A null message falls back to
      // the exception's own string form.
      val playerError: String =
        playbackError.message?.let { message ->
          val exoPlaybackTypeName =
            when (type) {
              ExoPlaybackException.TYPE_SOURCE -> "Source"
              ExoPlaybackException.TYPE_RENDERER -> "Renderer"
              ExoPlaybackException.TYPE_UNEXPECTED -> "Unexpected"
              else -> "Remote"
            }
          "ExoPlaybackException type = $exoPlaybackTypeName ; message = ${playbackError.message} ; errorCode = $errorCode ; errorCodeName = ${playbackError.errorCodeName}"
        }
          ?: "No message in ExoPlaybackException: $playbackError"
      // Picks the typed cause whose accessor matches the type in each branch. Any other type gets
      // a plain Exception carrying the message.
      val exception: Exception =
        when (type) {
          ExoPlaybackException.TYPE_SOURCE -> playbackError.sourceException
          ExoPlaybackException.TYPE_RENDERER -> playbackError.rendererException
          ExoPlaybackException.TYPE_UNEXPECTED -> playbackError.unexpectedException
          else -> Exception(playbackError.message)
        }
      // Two JSON reports are built: one for the playback exception with its codes and renderer
      // name, and one for the underlying cause with those fields left null.
      val playerExceptionReport =
        ExoPlaybackExceptionReport(
          exceptionText = playbackError::class.java.name,
          type = type,
          errorCode = errorCode,
          errorCodeName = playbackError.errorCodeName,
          rendererName = playbackError.rendererName,
          stackTraceString = playbackError.stackTraceToString(),
          toString = playbackError.toString()
        )
      val playerExceptionReportTrace = Json.encodeToString(playerExceptionReport)
      val exceptionReport = ExoPlaybackExceptionReport(
        exceptionText = exception::class.java.name,
        type = null,
        errorCode = null,
        errorCodeName = null,
        rendererName = null,
        stackTraceString = exception.stackTraceToString(),
        toString = exception.toString()
      )
      val exceptionTrace = Json.encodeToString(exceptionReport)
      listOf(playerExceptionReportTrace, exceptionTrace)
      // A renderer failure caused by DecoderInitializationException becomes
      // VideoMediaCodecException. Every other case becomes VideoPlayerPlaybackException. Both
      // carry the playerError text.
      val error: VideoTestError =
        when (type) {
          ExoPlaybackException.TYPE_RENDERER -> {
            if (playbackError.rendererException is MediaCodecRenderer.DecoderInitializationException) {
              VideoTestError.VideoMediaCodecException(playerError)
            } else {
              VideoTestError.VideoPlayerPlaybackException(playerError)
            }
          }
          else -> VideoTestError.VideoPlayerPlaybackException(playerError)
        }
      listener?.onEvent(VideoPlayerListenerEvent.PlayerError(error))
    }

    // Flags are reset before the view starts so that callbacks from the new run see fresh values.
    // If no view has been attached yet, nothing plays, but the state still becomes ToActive.
    override fun play() {
      firstFrameRendered = false
      playbackError = null
      stalled = false
      state = State.ToActive
      val playlist = playlist
      logger.log("VideoPlayer: play() called with playlist: $playlist")
      videoView?.setPlaylistAndPlay(playlist)
    }

    override fun stop() {
      // Calls made while Inactive or ToInactive are ignored, so a second stop() does nothing.
      if (state !is VideoPlayer.Impl.State.ActiveOrActivating) {
        return
      }
      val exoPlayer = videoView?.player
      val isPlaying = exoPlayer != null && exoPlayer.isPlaying
      // The view always stops playback. When not playing, handleIdle also runs directly so the
      // listener still receives a completion or error event.
      state = State.ToInactive
      if (isPlaying) {
        videoView?.stopPlayback()
      } else {
        videoView?.stopPlayback()
        handleIdle()
      }
      logger.log("VideoPlayer: stop()")
    }

    class PlayerAttachResultHandler(
      private val hostHandler: VideoPlayer.Impl.Host.HostResultHandler,
      private val view: VideoTestView,
      private val impl: VideoPlayer.Impl
    ) : (Result<Unit>) -> Unit {
      override fun invoke(result: Result<Unit>) {
        // onSuccess runs PlayerAttachHandler before the host handler is invoked. Listeners and the
        // view are therefore in place before host.player is bound.
        hostHandler(result.onSuccess(VideoPlayer.Impl.PlayerAttachResultHandler.PlayerAttachHandler(view, impl)))
      }

      private class PlayerAttachHandler(
        private val view: VideoTestView,
        private val impl: VideoPlayer.Impl
      ) : (Unit) -> Unit {
        override fun invoke(p1: Unit) {
          // If the view has no player yet, no listeners are added, but the view is still stored
          // below, so play() can start it while no events would reach this object.
          view.player?.run {
            // subscribe to basic player updates
            addListener(impl.playerListener)
            // subscribe to advanced player updates, notably video size
            addAnalyticsListener(impl.analyticsListener)
          }
          impl.videoView = view
        }
      }
    }
    // Only onPlaybackStateChanged and onVideoSizeChanged act here; every other callback is
    // ignored.
    private val playerListener: Player.Listener =
      object : Player.Listener {
        override fun onAvailableCommandsChanged(availableCommands: Player.Commands) {
          // NO-OP
        }

        override fun onCues(cueGroup: CueGroup) {
          // NO-OP
        }

        override fun onEvents(player: Player, events: Player.Events) {
          // NO-OP
        }

        override fun onIsLoadingChanged(isLoading: Boolean) {
          // NO-OP
        }

        override fun onIsPlayingChanged(isPlaying: Boolean) {
          // NO-OP
        }

        override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
          // NO-OP
        }

        override fun onMediaMetadataChanged(mediaMetadata: MediaMetadata) {
          // NO-OP
        }

        override fun onMetadata(metadata: Metadata) {
          // NO-OP
        }

        override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {
          // NO-OP
        }

        override fun onPlaybackParametersChanged(playbackParameters: PlaybackParameters) {
          // NO-OP
        }

        override fun onPlaybackStateChanged(playbackState: Int) {
          val logger = logger
          when (playbackState) {
            // Both idle and ended end the run through handleIdle, which chooses between a
            // completion event and an error event.
            Player.STATE_IDLE,
            Player.STATE_ENDED -> handleIdle()
            // Buffering is ignored unless the run is activating or active. During ToActive it is
            // reported as pre-play buffering, and during Active as a stall.
            Player.STATE_BUFFERING -> {
              if (state !is VideoPlayer.Impl.State.ActiveOrActivating) {
                return
              }
              logger.log("VideoPlayer: onBuffer (stalled)")
              stalled = true
              when (state) {
                State.Active -> listener?.onEvent(VideoPlayerListenerEvent.PlayerStall)
                State.ToActive ->
                  listener?.onEvent(VideoPlayerListenerEvent.PlayerPreplayBuffer)
                else -> {}
              }
            }
            Player.STATE_READY -> {
              // The first READY after play() promotes the run to Active and reports the view's
              // height and width, using 0 for each when no view is stored.
              if (!firstFrameRendered && state is VideoPlayer.Impl.State.ToActive) {
                state = State.Active
                logger.log("VideoPlayer: onFirstFrame")
                val height = videoView?.viewHeight ?: 0
                val width = videoView?.viewWidth ?: 0
                listener?.onEvent(VideoPlayerListenerEvent.PlayerFirstFrame(height, width))
                firstFrameRendered = true
              }
              // A READY in ToInactive or Inactive is ignored, so stopping suppresses resume events
              // and ticking.
              if (state !is VideoPlayer.Impl.State.Active) {
                return
              }
              logger.log("VideoPlayer: onPlaybackStateChanged (ready)")
              if (stalled) {
                listener?.onEvent(VideoPlayerListenerEvent.PlayerPlay)
              }
              stalled = false
              // Called on every READY while Active, including after each stall recovers.
              ticker.start()
            }
            else -> {}
          }
        }

        override fun onPlaybackSuppressionReasonChanged(playbackSuppressionReason: Int) {
          // NO-OP
        }

        override fun onPlayerError(error: PlaybackException) {
          // NO-OP
        }

        override fun onPlayerErrorChanged(error: PlaybackException?) {
          // NO-OP
        }

        override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
          // NO-OP
        }

        override fun onPositionDiscontinuity(
          oldPosition: Player.PositionInfo,
          newPosition: Player.PositionInfo,
          reason: Int
        ) {
          // NO-OP
        }

        override fun onRenderedFirstFrame() {
          // NO-OP
        }

        override fun onRepeatModeChanged(repeatMode: Int) {
          // NO-OP
        }

        override fun onShuffleModeEnabledChanged(shuffleModeEnabled: Boolean) {
          // NO-OP
        }

        override fun onSkipSilenceEnabledChanged(skipSilenceEnabled: Boolean) {
          // NO-OP
        }

        override fun onSurfaceSizeChanged(width: Int, height: Int) {
          // NO-OP
        }

        override fun onTimelineChanged(timeline: Timeline, timelineChangeReason: Int) {
          // NO-OP
        }

        override fun onTracksChanged(tracks: Tracks) {
          // NO-OP
        }

        // Both this listener and the analytics listener forward size changes, so one change may
        // call handleVideoSizeChange twice and emit two rendition events.
        override fun onVideoSizeChanged(videoSize: VideoSize) {
          val width = videoSize.width
          val height = videoSize.height
          logger.log("VideoPlayer: Player.Listener onVideoSizeChanged width=$width height=$height")
          handleVideoSizeChange(width, height)
        }

        override fun onCues(cues: List<Cue>) {
          // NO-OP
        }
      }
    private val analyticsListener: AnalyticsListener =
      object : AnalyticsListener {
        override fun onBandwidthEstimate(
          eventTime: AnalyticsListener.EventTime,
          totalLoadTimeMs: Int,
          totalBytesLoaded: Long,
          bitrateEstimate: Long
        ) {
          // NO-OP
        }

        // With positive dimensions the bitrate comes from the resolution map. With only a positive
        // bitrate it is forwarded directly. A null format, or zero values, reports nothing.
        override fun onDownstreamFormatChanged(
          eventTime: AnalyticsListener.EventTime,
          mediaLoadData: MediaLoadData
        ) {
          val logger = logger
          logger.log("VideoPlayer: onDownstreamFormatChanged callback triggered!")
          val trackFormat = mediaLoadData.trackFormat
          if (trackFormat == null) {
            return
          }
          val height = trackFormat.height
          val width = trackFormat.width
          val bitrate = trackFormat.bitrate
          logger.log("VideoPlayer: Track format changed - width=$width, height=$height, bitrate=$bitrate")
          if (width > 0 && height > 0) {
            handleVideoSizeChange(width, height)
          } else if (bitrate > 0) {
            logger.log("VideoPlayer: Using bitrate directly: $bitrate")
            listener?.onEvent(VideoPlayerListenerEvent.PlayerRenditionChange(bitrateValue = bitrate))
          }
        }

        override fun onEvents(player: Player, events: AnalyticsListener.Events) {
          // NO-OP
        }

        override fun onLoadError(
          eventTime: AnalyticsListener.EventTime,
          loadEventInfo: LoadEventInfo,
          mediaLoadData: MediaLoadData,
          error: IOException,
          wasCanceled: Boolean
        ) {
          // NO-OP
        }

        // The error is only stored here. It is reported once the player reaches IDLE and
        // handleIdle runs. A PlaybackException that is not an ExoPlaybackException is wrapped as
        // unexpected, keeping its message, cause and error code.
        override fun onPlayerError(
          eventTime: AnalyticsListener.EventTime,
          error: PlaybackException
        ) {
          logger.log("VideoPlayer: Exo Player onPlayerError error=$error")
          playbackError =
            error as? ExoPlaybackException ?: ExoPlaybackException.createForUnexpected(
              RuntimeException(error.message, error.cause),
              error.errorCode
            )
        }

        override fun onPositionDiscontinuity(eventTime: AnalyticsListener.EventTime, i: Int) {
          // NO-OP
        }

        override fun onVideoDisabled(
          eventTime: AnalyticsListener.EventTime,
          audioDecoderCounters: DecoderCounters
        ) {
          // NO-OP
        }

        override fun onVideoSizeChanged(
          eventTime: AnalyticsListener.EventTime,
          videoSize: VideoSize
        ) {
          val width = videoSize.width
          val height = videoSize.height
          logger.log("VideoPlayer: AnalyticsListener onVideoSizeChanged width=$width height=$height")
          handleVideoSizeChange(width, height)
        }
      }


    // Ticks outside Active, or with no view or player, are skipped, so positions are reported only
    // between the first frame and stop or idle.
    init {
      // Report the current playback position on every tick while active
      ticker.setup(60L) {
        if (state !is VideoPlayer.Impl.State.Active) {
          return@setup
        }
        val currentPosition = videoView?.player?.currentPosition ?: return@setup
        // currentPosition is in milliseconds, so 2500 becomes 2.5 seconds.
        val elapsedAbsoluteSeconds = currentPosition.toFloat().div(1000.0F)
        listener?.onEvent(VideoPlayerListenerEvent.PlayerOnTime(elapsedAbsoluteSeconds))
      }
    }

    // Resolves a bitrate in three steps: an exact resolution match, then a match with width and
    // height swapped, then the key with the closest pixel area.
    private fun handleVideoSizeChange(width: Int, height: Int) {
      val logger = logger
      logger.log("VideoPlayer: handleVideoSizeChange width=$width height=$height")
      val resolution = Resolution(heightPx = height, widthPx = width)
      val converter = converter
      val bitrateByResolution = converter.bitrateByResolution

      // Try to find the resolution in the map
      var bitrate = bitrateByResolution[resolution]

      // If not found, try with width and height swapped
      if (bitrate == null) {
        // Handles portrait sizes. For example, a reported 720x1280 matches a 1280x720 rendition.
        val normalizedResolution = Resolution(heightPx = width, widthPx = height)
        bitrate = bitrateByResolution[normalizedResolution]

        // If still not found, fall back to the closest match based on area
        if (bitrate == null) {
          // Find the resolution with closest pixel area
          val closestResolution =
            bitrateByResolution.keys.minByOrNull {
              // For example, with keys 1280x720 and 1920x1080, a 1000x700 frame (700000 px)
              // differs by 221600 and 1373600 respectively, so 1280x720 is chosen. On ties, the
              // first minimal key in iteration order wins. minByOrNull yields null only for an
              // empty map.
              Math.abs(it.widthPx * it.heightPx - width * height)
            }
          if (closestResolution != null) {
            bitrate = bitrateByResolution[closestResolution]
          }
        }
      }

      if (bitrate == null) {
        logger.log("VideoPlayer: Could not find bitrate for resolution $resolution", Logger.LogLevel.WARN)
        return
      }

      logger.log("VideoPlayer: Matched bitrate: $bitrate")
      listener?.onEvent(VideoPlayerListenerEvent.PlayerRenditionChange(bitrateValue = bitrate))
    }

    // Each create call builds a new Impl with its own TimerTicker, so tickers are never shared
    // between players.
    object Factory : VideoPlayer.Factory {
      override fun create(
        playlist: String,
        renditionList: List<ConfigurationMediaConfigManifestRendition>
      ): Impl =
        Impl(
          playlist = playlist,
          renditionList = renditionList,
          ticker =
            TimerTicker.Impl(
              handler = IHandler.Impl(0)
            )
        )
    }
  }
}
