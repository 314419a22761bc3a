/*
 * Groups the duration, timeouts, candidate asset URLs and video for a test suite.
 */
package com.obrazo.sdk.speedtestvideo

import com.obrazo.sdk.speedtestvideo.config.AssetUrl
import com.obrazo.sdk.speedtestvideo.config.Video

internal data class TestSuiteParams(
    val durationMs: Long,
    val startTimeoutMs: Long,
    val timeoutMs: Long,
    val assetUrls: List<AssetUrl>,
    val video: Video
)
