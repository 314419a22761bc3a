/*
 * Sends one message to the watch app through WearEngine.sendMessage and records each failure code
 * the listener receives. A success callback fails the test at once.
 */
package org.evbelix.salaat.wearengine

import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** With no Huawei watch around, a message to the watch app ends as "no device available". */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WearEngineTest {
    @Test
    fun withoutAWatchTheMessageFailsAsNoDeviceAvailable() {
        val failures = mutableListOf<OnDataMessageListener.FailureCode>()
        WearEngine.sendMessage("{}", RuntimeEnvironment.getApplication(), object : OnDataMessageListener {
            override fun onSuccess() = fail("sent without a watch")

            override fun onFailure(code: OnDataMessageListener.FailureCode, e: Exception?) {
                failures += code
            }
        })

        // Exactly one failure, NO_DEVICE_AVAILABLE, must already be recorded when sendMessage
        // returns, because nothing waits for a later callback.
        assertEquals(listOf(OnDataMessageListener.FailureCode.NO_DEVICE_AVAILABLE), failures)
    }
}
