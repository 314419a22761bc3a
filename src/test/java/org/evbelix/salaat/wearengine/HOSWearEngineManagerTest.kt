package org.evbelix.salaat.wearengine

import android.os.Looper
import org.evbelix.salaat.AppRun
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

/** The program starts the Huawei watch sync: the day's prayer data goes out, and with no watch around the send is reported. */
class HOSWearEngineManagerTest : AppRun() {

    @Test
    fun atStartThePrayerDataIsSentAndNoWatchIsReported() {
        openMainScreen()
        // data updates are held back 5 s so that a burst of changes makes one message
        val until = System.currentTimeMillis() + 20_000
        while (ShadowLog.getLogs().none { "Sending message to watch app failed, reason : NO_DEVICE_AVAILABLE" in it.msg }) {
            assertTrue("no send to the watch was reported", System.currentTimeMillis() < until)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(100)
        }
        assertTrue(ShadowLog.getLogs().any { "Send HOS Wear data" in it.msg && "Makkah" in it.msg })
    }
}
