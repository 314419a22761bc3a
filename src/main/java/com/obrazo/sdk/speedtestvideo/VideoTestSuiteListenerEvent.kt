/*
 * Defines the events a suite reports to the engine. Update subtypes each wrap an engine Update,
 * which the engine forwards unchanged. SuiteComplete and SuiteError end the run, and the engine
 * clears its current suite on either one.
 */
package com.obrazo.sdk.speedtestvideo

internal sealed class VideoTestSuiteListenerEvent : VideoTestListenerEvent() {
    /**
     * The result may be null, and the engine wraps it in a VideoTestCombinedResult either way.
     */
    data class SuiteError constructor(
        val error: VideoTestError,
        val result: VideoTestResult?
    ) : VideoTestSuiteListenerEvent()

    sealed class Update(
        val update: VideoTestEngineListenerEvent.Update
    ) :
        VideoTestSuiteListenerEvent() {

        /**
         * The caller picks which engine update to wrap, unlike the fixed singletons below.
         */
        class SuitePlaybackStart(
            eventUpdate: VideoTestEngineListenerEvent.Update,
        ) : Update(eventUpdate)

        class SuiteOnTestProgress(
            eventUpdate: VideoTestEngineListenerEvent.Update,
        ) : Update(eventUpdate)

        object SuiteFirstFrame
            : Update(VideoTestEngineListenerEvent.Update.VideoTestFirstFrame)

        object SuiteStart : Update(VideoTestEngineListenerEvent.Update.VideoTestStart)

        object SuitePlayerStall : Update(VideoTestEngineListenerEvent.Update.VideoTestPlayerStall)

        object SuitePlayerResume : Update(VideoTestEngineListenerEvent.Update.VideoTestPlayerResume)

        object SuitePlayerComplete :
            Update(VideoTestEngineListenerEvent.Update.VideoTestPlayerComplete)

        /**
         * One toString serves every Update subtype, since none of them is a data class.
         */
        override fun toString(): String {
            return "VideoSuiteListenerEvent.Update(update=$update)"
        }

    }

    data class SuiteComplete(
        val result: VideoTestResult
    ) : VideoTestSuiteListenerEvent() {
        /**
         * Equality and hash depend only on result, which matches what the data class would
         * generate for its single property.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is SuiteComplete) return false

            if (result != other.result) return false

            return true
        }

        override fun hashCode(): Int {
            return result.hashCode()
        }

    }

}
