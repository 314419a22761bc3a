/*
 * Checks under Robolectric that runOnUiThread, called off the main thread, throws nothing and gets
 * its block run on the main looper.
 */
package com.obrazo.sdk.speedtestvideo

import android.os.Looper
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class UiThreadTest {
    @Test
    fun aBackgroundThreadHandsItsWorkToTheUiThread() {
        var ran = false
        var thrown: Throwable? = null
        Thread { try { runOnUiThread { ran = true } } catch (t: Throwable) { thrown = t } }.apply { start(); join() }
        // Drains the main looper so that a block posted to it from the background thread runs
        // before the checks.
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(thrown)
        assertTrue(ran)
    }
}
