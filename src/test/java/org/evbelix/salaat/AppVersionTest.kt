/*
 * Drives the app through AppRun and reads the dialogs and preferences it leaves behind, to check
 * two behaviours that depend on the app's version: the forced-update dialog and the rating
 * prompt's launch counter. The update test raises the required version by writing into
 * FirebaseRemoteConfig's private defaults map. It then opens the main screen again, so the check
 * there reads the new value. The rating test clears AppRate's static singleton before the first
 * launch. After the second launch it reads the counter that AppRate keeps in its own shared
 * preferences.
 */
package org.evbelix.salaat

import android.content.Context
import android.os.Looper
import android.widget.TextView
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.vorlonsoft.android.rate.AppRate
import org.evbelix.salaat.ui.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The update check and the rating prompt's counter run on the version the manifest gives the app (1.0). */
class AppVersionTest : AppRun() {

    /**
     * The match is by text. A shown dialog with no android.R.id.message view yields null, so it
     * counts as no match instead of failing.
     */
    private fun updateDialogShown() = ShadowDialog.getShownDialogs().any {
        it.findViewById<TextView>(android.R.id.message)?.text?.toString() ==
            RuntimeEnvironment.getApplication().getString(R.string.update_required_message)
    }

    @Test
    fun aRequiredVersionAboveTheInstalledOneShowsTheUpdateDialog() {
        openMainScreen()
        assertFalse("1.0 is usable while no newer version is required", updateDialogShown())

        // the remote config's value, as its server would send it
        @Suppress("UNCHECKED_CAST")
        val values = FirebaseRemoteConfig::class.java.getDeclaredField("defaults").apply { isAccessible = true }
            .get(FirebaseRemoteConfig.getInstance()) as MutableMap<String, String>
        // 1.1 is above the installed 1.0, so the check run by the next MainActivity must require
        // an update.
        values["older_usable_version"] = "1.1"
        Robolectric.buildActivity(MainActivity::class.java).setup()
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(updateDialogShown())
    }

    @Test
    fun theRatingPromptCountsEveryLaunchOfTheVersion() {
        // a new process has no AppRate yet (it keeps the context it was first given)
        AppRate::class.java.getDeclaredField("singleton").apply { isAccessible = true }.set(null, null)
        openMainScreen()
        Robolectric.buildActivity(MainActivity::class.java).setup()
        shadowOf(Looper.getMainLooper()).idle()

        val rating = RuntimeEnvironment.getApplication().getSharedPreferences("androidrate_pref_file", Context.MODE_PRIVATE)
        assertEquals(2, rating.getInt("androidrate_launch_times", 0))
        assertEquals("1.0", rating.getString("androidrate_version_name", null))
    }
}
