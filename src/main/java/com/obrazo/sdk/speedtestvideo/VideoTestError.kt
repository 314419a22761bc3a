package com.obrazo.sdk.speedtestvideo

sealed class VideoTestError {

    /**
     * These are plain classes with no fields. Each instance is distinct and equality is by
     * identity, so match them with is, not ==.
     */
    class VideoPlayerSetupError() : VideoTestError()

    class VideoPlayerCreationFailed() : VideoTestError()

    /**
     * When the video timed out loading.
     */
    class VideoPlayerLoadTimeout() : VideoTestError()

    /**
     * When the video stalled for too long.
     */
    class VideoPlayerStallTimeout() : VideoTestError()

    /**
     * When the video player threw an error during playback.
     */
    class VideoPlayerPlaybackException() : VideoTestError()

    /**
     * When the video player threw an error during playback
     * that was caused by a [android.media.MediaCodec] error.
     */
    class VideoMediaCodecException() : VideoTestError()

    object UserBackgrounded : VideoTestError()

    sealed class InvalidConfig() : VideoTestError() {
        /**
         * Two values are equal when the named parameter matches.
         */
        data class ParameterOutOfSpec(val parameter: String) : InvalidConfig()

        object NoAssetUrls : InvalidConfig()

    }
}
