/*
 * Defines the events the engine sends to its listeners. Update subtypes report progress and player
 * milestones while a suite runs. EndOfTest subtypes end a run, and each carries a combined result.
 */
package com.obrazo.sdk.speedtestvideo

import com.obrazo.sdk.speedtestvideo.config.AssetUrl

internal sealed class VideoTestEngineListenerEvent : VideoTestListenerEvent() {

    sealed class Update : VideoTestEngineListenerEvent() {

        data class VideoTestProgress(val progress: Float) : Update()

        object VideoTestFirstFrame : Update()

        data class VideoTestPlaybackStart(val assetUrl: AssetUrl) : Update()

        object VideoTestStart : Update()

        object VideoTestPlayerStall : Update()

        object VideoTestPlayerResume : Update()

        object VideoTestPlayerComplete : Update()
    }

    /**
     * Every terminal outcome carries a VideoTestCombinedResult, so listeners get results whether
     * the run completed, failed or was cancelled.
     */
    sealed class EndOfTest(
        val combinedResult: VideoTestCombinedResult
    ) : VideoTestEngineListenerEvent() {

        /**
         * Failed also carries the suite's error. These classes are not data classes, so toString
         * is written out by hand and equality stays identity-based.
         */
        class VideoTestFailed constructor(
            val error: VideoTestError,
            combinedResult: VideoTestCombinedResult
        ) :
            EndOfTest(combinedResult) {
            override fun toString(): String {
                return "VideoTestEngineListenerEvent.EndOfTest.VideoTestFailed(error=$error, combinedResult=$combinedResult)"
            }
        }

        class VideoTestCancelled(
            combinedResult: VideoTestCombinedResult
        ) :
            EndOfTest(combinedResult) {
            override fun toString(): String {
                return "VideoTestEngineListenerEvent.EndOfTest.VideoTestCancelled(combinedResult=$combinedResult)"
            }
        }

        class VideoTestComplete(
            combinedResult: VideoTestCombinedResult
        ) :
            EndOfTest(combinedResult) {
            override fun toString(): String {
                return "VideoTestEngineListenerEvent.EndOfTest.VideoTestComplete(combinedResult=$combinedResult)"
            }
        }
    }
}
