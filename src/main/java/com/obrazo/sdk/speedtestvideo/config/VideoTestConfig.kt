/*
 * Serializable settings for a video test: three millisecond timing values and a Video description.
 */
package com.obrazo.sdk.speedtestvideo.config

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

@Serializable
internal data class VideoTestConfig(
    val durationMs: Long,
    val startTimeoutMs: Long,
    val timeoutMs: Long,
    val video: Video
) {
    companion object {
        private val json: Json = Json {
            // Extra JSON fields are skipped instead of failing decoding.
            ignoreUnknownKeys = true
        }
    }
}
