/*
 * Serializable pixel width and height, used as a rendition's resolution.
 */
package com.obrazo.sdk.speedtestvideo.config

import kotlinx.serialization.Serializable

@Serializable
data class Resolution(
    val widthPx: Int,
    val heightPx: Int
)
