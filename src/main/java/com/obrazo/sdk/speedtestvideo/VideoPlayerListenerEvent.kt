/*
 * Defines the closed set of player events reported during a video test, each also a
 * VideoTestListenerEvent; events without data are singleton objects, while those carrying values
 * are data classes compared by value.
 */
package com.obrazo.sdk.speedtestvideo

sealed class VideoPlayerListenerEvent : VideoTestListenerEvent() {
    object PlayerPlay : VideoPlayerListenerEvent()
    object PlayerStall : VideoPlayerListenerEvent()
    object PlayerPreplayBuffer : VideoPlayerListenerEvent()
    data class PlayerRenditionChange(val renditionBitrate: Int) : VideoPlayerListenerEvent()
    object PlayerCancel: VideoPlayerListenerEvent()
    /**
     * meanBitrate stays null when completion is reported without a computed mean.
     */
    data class PlayerComplete(val meanBitrate: Double? = null) : VideoPlayerListenerEvent()
    data class PlayerError(val error: VideoTestError) : VideoPlayerListenerEvent()
    data class PlayerFirstFrame(val playerHeight: Int, val playerWidth: Int) : VideoPlayerListenerEvent()
    data class PlayerOnTime(val position: Float) : VideoPlayerListenerEvent()
}
