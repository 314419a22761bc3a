/*
 * Runs a bare Application under Robolectric to check that the app's package name and string
 * resources are packed into the test build and can be read through its context.
 */
package org.evbelix.salaat

import android.app.Application
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ResourcesTest {
    @Test
    fun appResourcesArePackedAndRead() {
        val context = RuntimeEnvironment.getApplication()
        assertEquals("org.evbelix.salaat", context.packageName)
        assertEquals("Salaat", context.getString(R.string.app_name))
    }
}
