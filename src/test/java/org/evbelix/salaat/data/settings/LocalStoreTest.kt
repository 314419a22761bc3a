/*
 * Checks that LocalStore persists strings and longs so that a second instance on the same context
 * sees them. Unset keys give the caller's default, or 0 for getLong without one. A remove made
 * through one instance is seen by the other.
 */
package org.evbelix.salaat.data.settings

import android.app.Application
import android.content.Context
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LocalStoreTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    @Test
    fun keepsValuesAcrossInstancesAndGivesTheDefaultForMissingOrRemovedKeys() {
        val store = LocalStore(context)
        // A missing key returns the default passed in, and getLong with no default gives 0.
        assertEquals("NOT_DOWNLOADED", store.getString("static_times_status", "NOT_DOWNLOADED"))
        assertEquals(0L, store.getLong("static_times_last_try"))

        store.putString("static_times_status", "DOWNLOADED")
        store.putLong("static_times_last_try", 42L)

        val again = LocalStore(context)
        assertEquals("DOWNLOADED", again.getString("static_times_status", "NOT_DOWNLOADED"))
        assertEquals(42L, again.getLong("static_times_last_try"))

        again.remove("static_times_status")
        // The key is removed through again but read through store, and the default comes back
        // because both instances read the same storage.
        assertEquals("NOT_DOWNLOADED", store.getString("static_times_status", "NOT_DOWNLOADED"))
    }
}
