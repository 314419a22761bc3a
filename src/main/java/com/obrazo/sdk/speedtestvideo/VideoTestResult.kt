package com.obrazo.sdk.speedtestvideo

/*
The result of a video test such as Speedtest Video.

@param state the state of the test
@param maximumResolution the maximum supported resolution of the video player configuration
 */
class VideoTestResult constructor(
    val state: VideoTestState,
    val maximumResolution: String,

    val adaptiveBufferPercentage: Float,

    val videoTestData: VideoTestData?
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is VideoTestResult) return false

        if (state != other.state) return false
        if (maximumResolution != other.maximumResolution) return false
        // compareTo rather than == keeps equals consistent with Float.hashCode: NaN equals NaN,
        // and 0.0f differs from -0.0f.
        if (adaptiveBufferPercentage.compareTo(other.adaptiveBufferPercentage) != 0) return false
        if (videoTestData != other.videoTestData) return false

        return true
    }

    override fun hashCode(): Int {
        // This uses the same fields as equals, combined with the usual 31 multiplier.
        var result = state.hashCode()
        result = 31 * result + maximumResolution.hashCode()
        result = 31 * result + adaptiveBufferPercentage.hashCode()
        // A null videoTestData contributes 0.
        result = 31 * result + (videoTestData?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "VideoTestResult(state=$state, maximumResolution=$maximumResolution, adaptiveBufferPercentage=$adaptiveBufferPercentage, videoTestData=$videoTestData)"
    }


}
