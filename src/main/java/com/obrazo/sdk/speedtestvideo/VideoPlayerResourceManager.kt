/*
 * Creates a video player for a test and hands it back through a callback once its view can take
 * it, or reports failure. requestPlayer runs a CreatePlayerTask that reads the shared host and
 * builds the player from the factory. It then chains result handlers so that a view-attach result
 * goes to the host handler and then to the caller's callback, as either the player or an error.
 * The host must be set before requestPlayer is called, and releasePlayer releases and clears the
 * host's player.
 */
package com.obrazo.sdk.speedtestvideo

import com.obrazo.sdk.speedtestvideo.config.Rendition

interface VideoPlayerResourceManager{
    class Impl(private val videoPlayerFactory: VideoPlayer.Factory) : VideoPlayerResourceManager {
        /**
         * Stays null until assigned from outside; while it is null, every requestPlayer call fails
         * at once with VideoPlayerCreationFailed.
         */
        var host: VideoPlayer.Impl.Host? = null

        fun requestPlayer(
            callback: VideoTestSuite.Impl.OnCreationResult,
            playerName: String,
            renditions: List<Rendition>
        ) {
            CreatePlayerTask(this, callback, playerName, renditions).invoke()
        }

        fun releasePlayer() {
            host?.player?.release()
            // Clearing the reference after release keeps a later releasePlayer call from releasing
            // the same player a second time.
            host?.player = null
        }

        private class CreatePlayerTask(
            private val manager: Impl,
            private val callback: VideoTestSuite.Impl.OnCreationResult,
            private val playerName: String,
            private val renditions: List<Rendition>
        ) : () -> Unit {
            override fun invoke() {
                val host = manager.host

                if (host == null) {
                    callback.invoke(Result.Failure(VideoTestError.VideoPlayerCreationFailed()))
                } else {
                    val player: VideoPlayer.Impl = manager.videoPlayerFactory.create(playerName, renditions)

                    val videoView: VideoTestView = host.videoView

                    // Turns the final attach-and-host outcome into the caller's result, replacing
                    // the Unit success with the newly created player.
                    val playerCreatedCallback : (result: Result<Unit>) -> Unit = { result ->
                        when (result) {
                            is Result.Success -> callback(Result.Success(player))
                            is Result.Failure -> callback(Result.Failure(result.error))
                        }
                    }

                    val hostResultHandler =
                        VideoPlayer.Impl.Host.HostResultHandler(playerCreatedCallback, host, player)

                    val playerAttachResultHandler = VideoPlayer.Impl.PlayerAttachResultHandler(hostResultHandler, videoView, player)

                    val viewStateTracker: VideoTestView.ViewStateTracker = videoView.viewStateTracker
                    val context = videoView.context

                    when {
                        context == null -> playerAttachResultHandler.invoke(Result.Failure(VideoTestError.VideoPlayerCreationFailed()))

                        // A ready view is configured and reported as a success synchronously;
                        // otherwise configuration is queued as a pending action on the tracker.
                        viewStateTracker.isReady() -> {
                            videoView.configurePlayer(context)
                            playerAttachResultHandler.invoke(Result.Success(Unit))
                        }

                        else -> {
                            viewStateTracker.setPendingAction(
                                ConfigureAction(
                                    videoView,
                                    context,
                                    playerAttachResultHandler
                                )
                            )

                            val reportFailureAction = ReportFailureAction(playerAttachResultHandler)
                            // The failure timer is armed only if the view is still not ready after
                            // the pending configure action has been registered.
                            if (!viewStateTracker.isReady()) {
                                // give the view one second to become ready before reporting failure
                                viewStateTracker.setTimer(
                                    1000L,
                                    VideoTestView.ViewStateTracker.LayoutReadyAction(
                                        viewStateTracker,
                                        reportFailureAction
                                    )
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}
