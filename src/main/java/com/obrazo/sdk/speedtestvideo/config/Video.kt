/*
 * Serializable video holding adaptive playlist URLs and renditions, looking up a rendition's name
 * by its exact bitrate.
 */
package com.obrazo.sdk.speedtestvideo.config

import kotlinx.serialization.Serializable

@Serializable
data class Video(
    val adaptivePlaylistUrls: List<AssetUrl>,
    private val renditions: List<Rendition>
) {
    private val renditionsByName: Map<String, Rendition> by lazy {
        renditions.associateBy { rendition -> rendition.name }
    }
    /**
     * Built on first use; if two renditions share a bitrate, associateBy keeps the later one.
     */
    private val renditionsByBitrate: Map<Int, Rendition> by lazy {
        renditions.associateBy { rendition -> rendition.bitrate }
    }

    /**
     * Returns "Unknown" when no rendition has exactly this bitrate.
     */
    fun getRenditionName(bitrate: Int): String {
        return renditionsByBitrate[bitrate]?.name ?: "Unknown"
    }
}
