/*
 * Base for a bound Android service that plays a list of media URIs through an injected player
 * while running in the foreground. Subclasses supply the notification and the URIs. play() shows
 * the notification, then prepares and starts the player. In onCreate the service watches the
 * player's state on its main scope and stops itself on completion, failure or stop. onDestroy
 * stops any playback still running and cancels that scope.
 */
package org.evbelix.salaat

import android.app.Notification
import android.app.Service
import android.content.Intent
import android.net.Uri
import android.os.Binder
import android.os.IBinder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.evbelix.salaat.data.media.IMediaPlayer
import org.evbelix.salaat.data.media.MediaType
import org.evbelix.salaat.data.media.State
import org.evbelix.salaat.log.ILogger
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

abstract class BoundMediaPlayerService: Service() , CoroutineScope by MainScope() {

    /**
     * Read only when play() runs, so set it before calling play().
     */
    var shouldRepeat = false
    val logger by inject<ILogger>()
    /**
     * Koin injection is lazy, so the player is built with whatever mediaType holds at first
     * access, which happens in onCreate.
     */
    val mediaPlayer by inject<IMediaPlayer> { parametersOf(mediaType) }
    private val binder = MediaPlayerBinder()
    var mediaType: MediaType = MediaType.Adhan

    inner class MediaPlayerBinder: Binder()
    abstract fun provideNotification(): Pair<Int, Notification>
    abstract fun provideMediaUrls(): List<Uri>
    override fun onBind(intent: Intent?): IBinder = binder

    override fun onCreate() {
        super.onCreate()

        mediaPlayer.state
            .filter { it == State.COMPLETED || it == State.FAILED || it == State.STOPPED }
            .onEach {
                stopSelf()
            }.launchIn(this)
    }

    override fun onDestroy() {
        logger.d("Service ${this.javaClass.simpleName} destroyed" )
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.stop()

        }
        // Cancelling the scope ends the state collector started in onCreate.
        cancel()
        super.onDestroy()
    }

    override fun onUnbind(intent: Intent?): Boolean {
        return super.onUnbind(intent)
    }

    fun play() {
        logger.i("show foreground notification")
        val notification = provideNotification()
        startForeground(notification.first, notification.second)

        val mediaUris = provideMediaUrls().map { it.toString() }
        mediaPlayer.prepare(mediaUris)
        mediaPlayer.play(shouldRepeat)
    }

    fun stop() {
        mediaPlayer.stop()
        // Passing true also removes the notification shown by play().
        stopForeground(true)
        stopSelf()
    }
}
