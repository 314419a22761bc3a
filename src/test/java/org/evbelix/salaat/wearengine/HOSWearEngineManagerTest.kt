package org.evbelix.salaat.wearengine

import org.evbelix.salaat.AppRun
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowLog

/** The program starts the Huawei watch sync: the day's prayer data goes out, and with no watch around the send is reported. */
class HOSWearEngineManagerTest : AppRun() {

    @Test
    fun atStartThePrayerDataIsSentAndNoWatchIsReported() {
        openMainScreen()
        // data updates are held back 5 s so that a burst of changes makes one message
        waitUntil("a send to the watch reported", 20_000) {
            ShadowLog.getLogs().any { "Sending message to watch app failed, reason : NO_DEVICE_AVAILABLE" in it.msg }
        }
        assertTrue(ShadowLog.getLogs().any { "Send HOS Wear data" in it.msg && "Makkah" in it.msg })
    }
}
