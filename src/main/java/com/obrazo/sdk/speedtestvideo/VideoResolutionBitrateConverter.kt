/*
 * Maps rendition resolution to bitrate; for duplicate resolutions, the last rendition's bitrate is
 * kept.
 */
package com.obrazo.sdk.speedtestvideo

import com.obrazo.sdk.speedtestvideo.config.Rendition

class VideoResolutionBitrateConverter (renditions: List<Rendition>){
    val bitrateByResolution = renditions.associate { it.resolution to it.bitrate}

}
