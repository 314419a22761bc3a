/*
 * Builds one resource manager and an engine that shares it through the suite factory. The harness
 * exposes the engine's cancel path as start and frees player resources on release.
 */
package com.obrazo.sdk.speedtestvideo

/**
 * Video Test Harness
 * Ties a video test engine to the video player resources it uses.
 */
internal interface VideoTestHarness : VideoTestEngine {
    fun release()

    interface Factory

    class Impl : VideoTestHarness {

        object Factory : VideoTestHarness.Factory

        val resourceManager = VideoPlayerResourceManager.Impl(
            playerFactory = VideoPlayer.Impl.Factory
        )

        val engine = VideoTestEngine.Impl(
            suiteFactory = VideoTestSuite.Impl.Factory(resourceManager),
            runOnUiThreadProvider = object : VideoPlayerHost.RunOnUiThreadProvider {},
        )

        override fun start() {
            // This calls the engine's parameterless start, which cancels any active suite.
            engine.start()
        }

        override fun release() {
            // The player is released before the host reference is cleared.
            resourceManager.releasePlayer()
            resourceManager.host = null
        }

    }

}
