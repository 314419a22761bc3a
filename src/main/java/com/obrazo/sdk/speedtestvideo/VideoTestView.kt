/*
 * Hosts an ExoPlayer PlayerView inside a FrameLayout and ties the player's lifetime to an Android
 * lifecycle. In onCreate a global-layout listener watches the view until it is visible with a
 * non-zero size, then cancels the tracker's timer and runs the stored pendingAction once.
 * ConfigureAction builds the player and reports success, while ReportFailureAction reports a
 * creation failure, and LayoutReadyAction wraps it. The player exists only between configurePlayer
 * and its release, so setPlaylistAndPlay works only in that window.
 */
package com.obrazo.sdk.speedtestvideo

import android.content.Context
import android.opengl.GLSurfaceView
import android.os.Build
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter

class VideoTestView(context: Context) : FrameLayout(context, null, 0), DefaultLifecycleObserver {
    val logger = Logger("VideoTestView.kt")

    val playerView = PlayerView(context)

    var visible: Boolean = false

    var viewWidth: Int = 0
        get
        set

    var viewHeight: Int = 0
        get
        set

    val viewStateTracker = ViewStateTracker()

    /**
     * Replaces any player already on playerView without releasing it, so call it once per attach.
     */
    fun configurePlayer(context: Context) {
        playerView.useController = false

        // The factory arguments are the minimum buffered milliseconds before raising quality, the
        // maximum before lowering it, and the minimum to keep after discarding, all short so
        // quality follows bandwidth within a fraction of a second.
        val trackSelector = DefaultTrackSelector(
            context,
            AdaptiveTrackSelection.Factory(100, 250, 250, AdaptiveTrackSelection.DEFAULT_BANDWIDTH_FRACTION)
        )

        logger.info("Configuring video view with no constrains for view of size { width = $viewWidth ; height = $viewHeight }")

        // Rebuilds the parameters unchanged, so viewWidth and viewHeight impose no size limit on
        // track choice.
        trackSelector.parameters = trackSelector.parameters
            .buildUpon()
            .build()

        playerView.player = ExoPlayer.Builder(context)
            .setBandwidthMeter(
                DefaultBandwidthMeter
                    .Builder(context)
                    .build()
            )
            .setTrackSelector(trackSelector)
            .build()
    }

    override fun onCreate(owner: LifecycleOwner) {
        viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Size and visibility are re-read on every layout pass until isReady holds, for
                // example 0×0 during first inflation.
                visible = visibility == android.view.View.VISIBLE
                viewWidth = width
                viewHeight = height

                if (viewStateTracker.isReady) {
                    // Removing the listener first makes the pending action run at most once, even
                    // if later layouts also look ready.
                    viewTreeObserver.removeOnGlobalLayoutListener(this)

                    viewStateTracker.timer?.cancel()
                    viewStateTracker.pendingAction?.invoke()
                    viewStateTracker.pendingAction = null
                }
            }
        })

        val params = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)

        addView(
            playerView,
            params
        )
    }

    override fun onDestroy(owner: LifecycleOwner) {
        // From API 24 (N) the player survives pause and is released only here; onPause covers
        // older versions.
        if (AndroidVersion.sdkVersion >= Build.VERSION_CODES.N) {
            playerView.player?.release()
            playerView.player = null
        }
    }

    // Below API 24 the player is released on pause instead of on destroy
    override fun onPause(owner: LifecycleOwner) {
        if (AndroidVersion.sdkVersion < Build.VERSION_CODES.N) {
            playerView.player?.release()
            playerView.player = null
        }

        (playerView.surfaceView as? GLSurfaceView)?.onPause()
    }

    override fun onResume(owner: LifecycleOwner) {
        (playerView.surfaceView as? GLSurfaceView)?.onResume()
    }

    override fun onStart(owner: LifecycleOwner) {}

    override fun onStop(owner: LifecycleOwner) {}

    /**
     * Null before configurePlayer and after release.
     */
    val player: SimpleExoPlayer?
        get() = playerView.player as SimpleExoPlayer?

    fun setPlaylistAndPlay(playlist: String) {
        // Without a player this logs an error and does nothing.
        playerView.player?.apply {
            val mediaItem = MediaItem.Builder()
                .setUri(playlist)
                .setMimeType("application/x-mpegURL")
                .build()

            setMediaItem(mediaItem)
            // Setting playWhenReady before prepare starts playback as soon as enough of the HLS
            // stream is buffered.
            playWhenReady = true
            prepare()
        }
            ?: logger.error("Illegal State: trying to set playlist when view is not ready")
    }

    class ReportFailureAction(
        private val callback: VideoPlayer.Impl.PlayerAttachResultHandler
    ) : () -> Unit {
        override fun invoke() {
            callback(Result.Failure(VideoTestError.VideoPlayerCreationFailed()))
        }
    }

    class ConfigureAction(
        private val view: VideoTestView,
        private val context: Context,
        private val callback: VideoPlayer.Impl.PlayerAttachResultHandler
    ) : () -> Unit {
        override fun invoke() {
            view.configurePlayer(context)
            callback(Result.Success(Unit))
        }
    }

    inner class ViewStateTracker {
        var pendingAction: (() -> Unit)? = null
            get
            set

        var timer: Timer? = null
        get
        set

        val isReady get() = visible && viewWidth > 0 && viewHeight > 0

        inner class LayoutReadyAction(
            private val action: ReportFailureAction
        ) : () -> Unit {
            override fun invoke() {
                // Clearing pendingAction first means a later ready layout will not also run the
                // configure action after failure was reported.
                pendingAction = null
                action()
            }
        }
    }
}
