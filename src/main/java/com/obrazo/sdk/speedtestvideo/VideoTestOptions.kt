package com.obrazo.sdk.speedtestvideo

import com.obrazo.sdk.speedtestvideo.config.VideoTestConfig

/**
 * The options for video tests.
 *
 * @param config the test suite configuration
 */
internal class VideoTestOptions(
    val config: VideoTestConfig,
) {
    /**
     * The empty companion lets extension functions be declared on VideoTestOptions.Companion.
     */
    companion object
}
