/*
 * Builds FirebaseRemoteConfigProvider by hand, with proxies that answer null for the logger and
 * the analytics reporter. It checks that, before any fetch is activated, the getters return the
 * bundled defaults.
 */
package org.evbelix.salaat.data

import android.app.Application
import kotlinx.serialization.json.Json
import org.evbelix.salaat.ApplicationState
import org.evbelix.salaat.data.settings.LocalSettings
import org.evbelix.salaat.log.ILogger
import org.evbelix.salaat.proxy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** Until a fetch is activated, the Gen A getters answer from res/xml/remote_default_values. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FirebaseRemoteConfigProviderTest {
    @Test
    fun gettersAnswerFromTheDefaultsXml() {
        // Runs the initializers that the manifest registers with androidx.startup, as an app start
        // would, before the provider is built.
        Robolectric.setupContentProvider(androidx.startup.InitializationProvider::class.java)
        val provider: IRemoteConfigProvider = FirebaseRemoteConfigProvider(
            Json,
            proxy<ILogger> { _, _ -> null },
            LocalSettings(RuntimeEnvironment.getApplication(), Json),
            ApplicationState(),
            proxy<IAnalyticsReporter> { _, _ -> null }
        )

        assertEquals(5, provider.locationUpdateMinDistance)
        assertEquals("0", provider.olderUsableVersion)
        // This getter is reached through the concrete class, hence the cast away from
        // IRemoteConfigProvider.
        assertTrue((provider as FirebaseRemoteConfigProvider).getShowNearbyMosquesButtonInAdhan())
    }
}
