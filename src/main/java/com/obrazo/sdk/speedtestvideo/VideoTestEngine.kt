/*
 * Runs at most one video test suite at a time and turns the suite's events into engine events for
 * registered listeners. start(options) builds a suite from the factory's resource manager and the
 * shared asset selector, records it as current and starts it. The suite reports back through
 * onSuiteEvent, and the parameterless start cancels it. The current-suite field is the only busy
 * flag: completion, error and cancellation each clear it, so a later start can succeed. Listener
 * registration and every notification run inside runOnUiThread.
 */
package com.obrazo.sdk.speedtestvideo

import com.obrazo.sdk.speedtestvideo.VideoTestEngineListenerEvent.EndOfTest

internal interface VideoTestEngine {

    /**
     * Cancels the active suite, if any, and reports the cancellation to the listeners.
     */
    fun start()

    class Impl
    constructor(
        val suiteFactory: VideoTestSuite.Impl.Factory,
        runOnUiThreadProvider: VideoPlayerHost.RunOnUiThreadProvider
    ) : VideoTestEngine, VideoTestSuiteListener, ApplicationStateProvider.Listener {

        // Non-null while a suite is running; start(options) returns false while it is set.
        private var currentSuite: VideoTestSuite? = null

        private val listeners: MutableList<VideoTestEngineListener> = ArrayList()

        // This one selector instance is handed to every suite the engine creates.
        private val assetUrlSelector = FirstItemTestSuiteAssetUrlSelector()

        fun addListener(listener: VideoTestEngineListener) {
            runOnUiThread {
                listeners.add(listener)
            }
        }

        /**
         * Start a suite of video tests with the specified options.
         *
         * @param options options for this suite of tests
         * @return true if the suite was started successfully, or false if there is already an active
         * suite
         */
        fun start(options: VideoTestOptions): Boolean {
            checkMainThread()

            if (currentSuite != null) {
                return false
            } else {
                val suiteOptions =
                    VideoTestSuite.Options(
                        config = options.config,
                        assetUrlSelector = assetUrlSelector,
                    )

                VideoTestSuite.Impl(
                    suiteFactory.resourceManager,
                    this@Impl,
                    suiteOptions
                ).let { test ->
                    currentSuite = test
                    // The field is set before the suite starts, so a terminal event delivered
                    // during start clears it rather than being overwritten afterwards.
                    test.start()

                    return true
                }
            }
        }

        override fun start() {
            checkMainThread()

            val currentSuite = currentSuite ?: return
            // The local copy keeps working after the field is cleared, and cancel() supplies the
            // partial result wrapped for the cancellation event.
            val combinedResult = currentSuite.cancel().let { VideoTestCombinedResult(it) }

            this.currentSuite = null
            runOnUiThread {
                val messageType = EndOfTest.VideoTestCancelled(combinedResult)
                listeners.forEach { listener ->
                    listener.onEvent(messageType)
                }
            }
        }

        /**
         * May be called from any thread.
         */
        override fun onSuiteEvent(event: VideoTestSuiteListenerEvent) {
            runOnUiThread {
                when (event) {
                    is VideoTestSuiteListenerEvent.Update -> {
                        // Update events pass through as the engine Update they wrap, and the
                        // current suite stays set.
                        event.update
                    }

                    is VideoTestSuiteListenerEvent.SuiteComplete -> {
                        currentSuite = null
                        EndOfTest.VideoTestComplete(VideoTestCombinedResult(event.result))
                    }

                    is VideoTestSuiteListenerEvent.SuiteError -> {
                        currentSuite = null
                        EndOfTest.VideoTestFailed(
                            error = event.error,
                            combinedResult = VideoTestCombinedResult(event.result)
                        )
                    }
                }.let { messageType ->
                    listeners.forEach { it.onEvent(messageType) }
                }
            }
        }

    }
}
