/*
 * Plays adhan, alarm or other audio through a Media3 ExoPlayer, publishes its progress as a State
 * flow, and manages transient audio focus by hand. Callers first prepare one or more URIs, which
 * moves the state to PREPARING, and then call play. The player listener turns READY into PLAYING,
 * END into COMPLETED and errors into FAILED. For the Adhan type the music stream is muted while it
 * plays and unmuted on pause, stop, completion or refused focus. stop releases the player, so it
 * ends the object's useful life.
 */
package org.evbelix.salaat.data.media

import android.content.Context
import android.media.AudioManager
import android.os.Handler
import android.os.Looper

import androidx.media.AudioAttributesCompat
import androidx.media.AudioFocusRequestCompat
import androidx.media.AudioManagerCompat

import androidx.media3.common.C
import androidx.media3.common.PlaybackException
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.SimpleExoPlayer
import androidx.media3.common.AudioAttributes
import androidx.media3.exoplayer.drm.DefaultDrmSessionManagerProvider
import androidx.media3.extractor.DefaultExtractorsFactory
import androidx.media3.exoplayer.source.ConcatenatingMediaSource
import androidx.media3.exoplayer.source.ProgressiveMediaSource
import androidx.media3.datasource.DefaultDataSourceFactory
import androidx.media3.exoplayer.upstream.DefaultLoadErrorHandlingPolicy
import androidx.media3.common.util.Util

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

import org.evbelix.salaat.data.IAnalyticsReporter
import org.evbelix.salaat.log.ILogger
import org.evbelix.salaat.util.hasMarshmallow

class AndroidExoMediaPlayer(
    private val mediaType: MediaType,
    private val context: Context,
    private val logger: ILogger,
    private val analyticsReporter: IAnalyticsReporter
) : IMediaPlayer {

    private val _state = MutableStateFlow(State.IDLE)
    override val state = _state.asStateFlow()

    private val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    private val player: SimpleExoPlayer
    private val audioFocusRequest: AudioFocusRequestCompat

    /**
     * Mirrors whether the last focus request was granted. requestFocus returns early while it is
     * true, so abandonFocus must reset it before a fresh request can reach the system.
     */
    private var isFocusAcquired = false

    init {
        val builder: SimpleExoPlayer.Builder = SimpleExoPlayer.Builder(context)
        // Adhan and Alarm get alarm usage so they play as alarms. The false flag leaves focus
        // handling off in ExoPlayer, because this class requests and abandons focus itself.
        if (mediaType == MediaType.Adhan || mediaType == MediaType.Alarm) {
            //setup stream properties for media played as alarm or adhan.
            builder.setAudioAttributes(
                AudioAttributes.Builder()
                    .setUsage(C.USAGE_ALARM)
                    .build(), false
            )
        }
        player = builder.build()
        player.addListener(object : Player.Listener {
            override fun onPlayerError(error: PlaybackException) {
                logger.e(error)
                analyticsReporter.reportError(error)
                _state.value = State.FAILED
            }

            override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                logger.d("new player state: $playbackState")
                when (playbackState) {
                    // READY alone does not mean sound: after prepare without play, playWhenReady
                    // is false and the state stays PREPARING until play sets playWhenReady and
                    // this callback fires again.
                    Player.STATE_READY -> if (playWhenReady) _state.value = State.PLAYING
                    Player.STATE_ENDED -> {
                        if (mediaType == MediaType.Adhan) {
                            updateStreamMusicMuteState(false)
                        }
                        _state.value = State.COMPLETED
                        abandonFocus()
                    }
                    // Buffering and idle changes leave the published state untouched.
                    Player.STATE_BUFFERING -> {}
                }
            }
        })

        audioFocusRequest = AudioFocusRequestCompat.Builder(AudioManagerCompat.AUDIOFOCUS_GAIN_TRANSIENT)
            .setOnAudioFocusChangeListener(
                { focusChange ->
                    logger.d("New focus state $focusChange")
                    // On loss the focus is dropped and requested again at once. abandonFocus
                    // clears isFocusAcquired so the new request is really sent. If that second
                    // request is refused, playback is stopped and the player released rather than
                    // left waiting.
                    if (focusChange == AudioManager.AUDIOFOCUS_LOSS || focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
                        abandonFocus()
                        requestFocus()
                        if (!isFocusAcquired) {
                            logger.d("Focus second request denied, stop")
                            stop()
                        }
                    } else if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
                        // Regaining full focus restarts playback by setting playWhenReady.
                        player.playWhenReady = true
                    }
                },
                Handler(Looper.getMainLooper())
            )
            .setAudioAttributes(
                AudioAttributesCompat.wrap(player.audioAttributes.audioAttributesV21.audioAttributes)!!
            )
            .build()
    }

    fun abandonFocus() {
        AudioManagerCompat.abandonAudioFocusRequest(audioManager, audioFocusRequest)
        isFocusAcquired = false
    }

    /**
     * Asks for transient gain focus; the outcome is only recorded in isFocusAcquired, which
     * callers must check afterwards.
     */
    fun requestFocus() {
        logger.d("Request focus")
        if (isFocusAcquired) {
            return
        }
        isFocusAcquired = AudioManagerCompat.requestAudioFocus(audioManager, audioFocusRequest) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED
        logger.d("Focus was acquired: $isFocusAcquired")
    }

    override fun isPlaying(): Boolean = player.isPlaying

    override fun pause() {
        if (mediaType == MediaType.Adhan) {
            updateStreamMusicMuteState(false)
        }
        player.playWhenReady = false
        _state.value = State.PAUSED
        abandonFocus()
    }

    override fun play(loop: Boolean) {
        if (mediaType == MediaType.Adhan) {
            updateStreamMusicMuteState(true)
        }
        // With loop true the whole prepared list repeats: for two URLs playback runs first,
        // second, first and so on.
        player.repeatMode = if (loop) Player.REPEAT_MODE_ALL else Player.REPEAT_MODE_OFF
        requestFocus()
        if (isFocusAcquired) {
            player.playWhenReady = true
        } else if (mediaType == MediaType.Adhan) {
            updateStreamMusicMuteState(false)
        }
    }


    override fun prepare(adhan: Adhan) {
        prepare(listOf(adhan.getUri(context).toString()))
    }


    /**
     * Builds one progressive source per URL and chains them, so the URLs play back to back in list
     * order. setMediaSource replaces anything prepared earlier.
     */
    override fun prepare(urls: List<String>) {
        logger.d("Prepare mediaplayer, urls:$urls")
        val concatenatedSource = ConcatenatingMediaSource()
        val dataSourceFactory =
            DefaultDataSourceFactory(context, Util.getUserAgent(context, context.applicationInfo.name))
        urls.forEach { url ->
            val extractorsFactory = DefaultExtractorsFactory()
            val mediaSource = ProgressiveMediaSource.Factory(
                dataSourceFactory,
                extractorsFactory
            ).setDrmSessionManagerProvider(
                DefaultDrmSessionManagerProvider()
            ).setLoadErrorHandlingPolicy(
                DefaultLoadErrorHandlingPolicy()
            ).setContinueLoadingCheckIntervalBytes(
                1024 * 1024
            ).createMediaSource(
                MediaItem.fromUri(url)
            )
            concatenatedSource.addMediaSource(mediaSource)
        }
        _state.value = State.PREPARING
        player.setMediaSource(concatenatedSource)
        player.prepare()
    }


    override fun stop() {
        logger.d("stop called")
        if (mediaType == MediaType.Adhan) {
            updateStreamMusicMuteState(false)
        }
        abandonFocus()
        player.stop()
        // After release the player cannot be prepared or played again; a new instance is needed.
        player.release()
        _state.value = State.STOPPED
    }

    /**
     * Mutes or unmutes the music stream. When hasMarshmallow() is true it uses adjustStreamVolume
     * with no UI flags; otherwise it uses the older setStreamMute.
     */
    fun updateStreamMusicMuteState(mute: Boolean) {
        if (hasMarshmallow()) {
            audioManager.adjustStreamVolume(
                AudioManager.STREAM_MUSIC,
                if (mute) AudioManager.ADJUST_MUTE else AudioManager.ADJUST_UNMUTE, 0
            );
        } else {
            audioManager.setStreamMute(AudioManager.STREAM_MUSIC, mute)
        }
    }
}
