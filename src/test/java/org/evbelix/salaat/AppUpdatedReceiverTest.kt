/*
 * Sends MY_PACKAGE_REPLACED to the app once the main screen is open, then checks
 * thirdPartyPartnersReporting. A value the user set to false stays false, while one that starts
 * false with no user choice turns true.
 */
package org.evbelix.salaat

import android.content.Intent
import android.os.Looper
import org.evbelix.salaat.data.settings.ISettings
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.context.GlobalContext
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The system's MY_PACKAGE_REPLACED broadcast after an update reaches the manifest's AppUpdatedReceiver. */
class AppUpdatedReceiverTest : AppRun() {

    /**
     * The broadcast goes to this package only; idling the main looper lets the receiver run before
     * the setting is read.
     */
    private fun update(): ISettings {
        val app = RuntimeEnvironment.getApplication()
        app.sendBroadcast(Intent(Intent.ACTION_MY_PACKAGE_REPLACED).setPackage(app.packageName))
        shadowOf(Looper.getMainLooper()).idle()
        // Settings come from the same Koin container the app uses.
        return GlobalContext.get().get()
    }

    @Test
    fun anUpdateKeepsTheUsersDataSharingChoice() {
        openMainScreen()
        GlobalContext.get().get<ISettings>().thirdPartyPartnersReporting.value = false
        assertFalse(update().thirdPartyPartnersReporting.value)
    }

    @Test
    fun anUpdateTurnsDataSharingOnWhereTheUserNeverChose() {
        openMainScreen()
        // With no user choice the setting starts false.
        assertFalse(GlobalContext.get().get<ISettings>().thirdPartyPartnersReporting.value)
        assertTrue(update().thirdPartyPartnersReporting.value)
    }
}
