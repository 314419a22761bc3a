/*
 * Holds the mutable measurements of one video test run, from DNS lookup and timing through
 * bitrate, rendition, stall and player size figures, plus the player and suite events collected
 * along the way.
 */
package com.obrazo.sdk.speedtestvideo

import com.obrazo.sdk.speedtestvideo.config.AssetUrl

/**
 * Only assetUrl is required; numeric fields start at zero, strings start empty and most nullable
 * fields start null. Because copy() is shallow, copies share the same renditionTimeTotals map and
 * playerEvents list.
 */
data class VideoTestData(
    val assetUrl: AssetUrl,
    var colo: String? = null,
    var dnsLookupStartTimeMs: Long = 0,
    var dnsLookupTimeMs: Long = 0,
    var hostAddress: String? = null,

    var startTimeMs: Long = 0,
    var endTimeMs: Long = 0,
    var firstFrameMs: Long? = null,
    var elapsedTimeMs: Long? = null,
    var timeToFirstFrameMs: Long? = null,

    var startBitrate: Int = 0,
    var startRendition: String = "",
    var endBitrate: Int = 0,
    var endRendition: String = "",
    var renditionShifts: Int = 0,
    var meanBitrate: Int? = 0,
    var expectedMaxRenditionBitrate: Int = 0,
    val renditionTimeTotals: MutableMap<String, Long> = mutableMapOf(),
    var stallMs: Long = 0L,
    var stallRatio: Float? = null,
    var stallPercentage: Float? = null,

    var playerResolutionHeight: Int = 0,
    var playerResolutionWidth: Int = 0,

    var maximumRendition: String = "",
    var maximumRenditionBitrate: Int = 0,

    var mostCommonRendition: String = "",
    var mostCommonRenditionBitrate: Int = 0,

    var timeout: Timeout? = null,

    val playerEvents: MutableList<VideoPlayerListenerEvent> = mutableListOf(),
    var testSuiteEvents: List<VideoTestListenerEvent> = mutableListOf(),
    var meanIndicatedBitrate: Int = 0
)
