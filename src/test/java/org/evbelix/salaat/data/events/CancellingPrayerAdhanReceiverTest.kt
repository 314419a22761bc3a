/*
 * Calls CancellingPrayerAdhanReceiver directly and reads the alarm preferences it writes. A
 * missing skipped_adhan key reads as -1.
 */
package org.evbelix.salaat.data.events

import android.app.Application
import android.content.Context
import android.content.Intent
import org.evbelix.salaat.models.prayertimes.PrayerId
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CancellingPrayerAdhanReceiverTest {
    private val context = RuntimeEnvironment.getApplication()
    private val skipped get() =
        context.getSharedPreferences("alarm_preferences", Context.MODE_PRIVATE).getInt("skipped_adhan", -1)

    @Test
    fun cancelActionMarksThePrayersNextAdhanAsSkipped() {
        // The prayer travels as its enum ordinal, and the receiver stores that same ordinal as the
        // skipped adhan.
        val intent = Intent(context, CancellingPrayerAdhanReceiver::class.java).putExtra("prayer", PrayerId.ASR.ordinal)
        CancellingPrayerAdhanReceiver().onReceive(context, intent)
        assertEquals(PrayerId.ASR.ordinal, skipped)
    }

    @Test
    fun intentWithoutPrayerSkipsNothing() {
        // Each test gets a fresh application from Robolectric, so the preference starts unset.
        // Without a prayer extra it must stay unset.
        CancellingPrayerAdhanReceiver().onReceive(context, Intent(context, CancellingPrayerAdhanReceiver::class.java))
        assertEquals(-1, skipped)
    }
}
