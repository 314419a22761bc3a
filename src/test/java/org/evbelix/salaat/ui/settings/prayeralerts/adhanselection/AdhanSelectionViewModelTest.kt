/*
 * Drives AdhanSelectionViewModel with in-memory objects: a list flow behind the repository, a
 * player that only records what it prepares, an analytics reporter that records event names and a
 * permission controller that grants everything. Settings are real LocalSettings, so a saved choice
 * can be read back for each prayer. viewModel() waits until all three adhans have reached
 * adhanList. One test follows a device file from click to preview to saved setting. The other
 * shows that a downloadable adhan is neither previewed nor saved, but is emitted on
 * launchAdhanDownload together with an analytics event.
 */
package org.evbelix.salaat.ui.settings.prayeralerts.adhanselection

import android.app.Application
import android.os.Looper
import androidx.lifecycle.SavedStateHandle
import dev.hichamboushaba.suspendactivityresult.ActivityResultManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json
import org.evbelix.salaat.IPermissionController
import org.evbelix.salaat.PermissionStatus
import org.evbelix.salaat.data.IAnalyticsReporter
import org.evbelix.salaat.data.media.Adhan
import org.evbelix.salaat.data.media.AdhanType
import org.evbelix.salaat.data.media.FileType
import org.evbelix.salaat.data.media.IAdhanListRepository
import org.evbelix.salaat.data.media.IMediaPlayer
import org.evbelix.salaat.data.media.State
import org.evbelix.salaat.data.settings.LocalSettings
import org.evbelix.salaat.log.ILogger
import org.evbelix.salaat.proxy
import org.evbelix.salaat.models.prayertimes.PrayerId
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AdhanSelectionViewModelTest {
    private val context = RuntimeEnvironment.getApplication()
    private val settings = LocalSettings(context, Json)
    private val deviceFile = Adhan(FileType.Media, "content://sounds/1", "أذان", "Mon adhan", "My adhan", AdhanType.Regular)
    /**
     * The FileType.Downloadable entry; the tests expect it never to be prepared or written to
     * settings directly.
     */
    private val remote = Adhan(FileType.Downloadable(7, "MA"), "remote_7", "الرباط", "Rabat", "Rabat", AdhanType.Regular)
    /**
     * Shared with the repository object below: addAdhan and deleteAdhan replace the value, so
     * collectors of availableAdhans see every change.
     */
    private val adhans = MutableStateFlow(listOf(Adhan.DEFAULT_ADHAN, deviceFile, remote))
    /**
     * prepared and events are the only record of what the view model did with the player and with
     * analytics.
     */
    private val prepared = mutableListOf<Adhan>()
    private val events = mutableListOf<String>()

    private val player = object : IMediaPlayer {
        override val state = MutableStateFlow(State.IDLE)
        override fun prepare(adhan: Adhan) { prepared += adhan }
        override fun prepare(urls: List<String>) {}
        override fun play(loop: Boolean) {}
        override fun pause() {}
        override fun stop() {}
        override fun isPlaying() = false
    }
    private val repository = object : IAdhanListRepository {
        override fun addAdhan(adhan: Adhan) { adhans.value = adhans.value + adhan }
        override fun availableAdhans() = adhans
        override fun deleteAdhan(adhan: Adhan) { adhans.value = adhans.value - adhan }
        // Lookup uses location as the key; the result is null when no adhan has that location.
        override fun getAdhan(key: String) = adhans.value.firstOrNull { it.location == key }
    }
    private val analytics = object : IAnalyticsReporter {
        override fun reportEvent(eventName: String, payload: Map<String, Any?>?) { events += eventName }
        override fun setUserProperty(property: String, value: String) {}
        override fun reportError(throwable: Throwable) {}
    }
    private val permissions = object : IPermissionController {
        override fun hasReadExternalStoragePermission() = true
        override fun hasLocationPermission(includeForeground: Boolean) = false
        override fun hasBackgroundLocationPermission() = false
        override suspend fun requestLocationPermission(includeForeground: Boolean, showRationale: Boolean) = PermissionStatus.GRANTED
        override suspend fun requestReadExternalStoragePermission() = PermissionStatus.GRANTED
        override suspend fun requestBackgroundLocationPermission() = PermissionStatus.GRANTED
    }
    private val logger = proxy<ILogger> { _, _ -> null }

    private fun viewModel() = AdhanSelectionViewModel(
        PrayerId.ASR, player, SavedStateHandle(), repository, analytics, settings,
        AdhanFilePicker(context, ActivityResultManager.getInstance(), permissions, logger),
    ).also { viewModel ->
        // The list is built on a background dispatcher
        val deadline = System.currentTimeMillis() + 5000
        // Polls for up to 5 s. Each turn drains the main looper so results posted back to it are
        // delivered, and the sleep lets the background work progress. Three rows means every adhan
        // of the flow is listed. If the deadline passes, the loop just ends and the test's own
        // assertions fail.
        while (viewModel.adhanList.value.size < 3 && System.currentTimeMillis() < deadline) {
            idle()
            Thread.sleep(10)
        }
        // A last drain, so that work queued by the final update is done before the test reads
        // state.
        idle()
    }

    /**
     * Runs every task queued on Robolectric's main looper; each step whose effects are posted
     * there is followed by this call.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun aClickedDeviceFileIsPreviewedAndSavedForThePrayer() {
        val viewModel = viewModel()
        // single fails if the device file is missing from the rows or appears twice.
        val row = viewModel.adhanList.value.single { it.adhan == deviceFile }
        assertEquals(true, row.isRemovable)

        // One click both selects the row and prepares the player. The filter proves that exactly
        // one row ends up selected.
        viewModel.adhanClicked(row)
        assertEquals(listOf(deviceFile), viewModel.adhanList.value.filter { it.isSelected }.map { it.adhan })
        assertEquals(listOf(deviceFile), prepared)

        // saveAdhan suspends, so it is launched on Main and completed by idle(). The scope is
        // cancelled at the end so nothing outlives the test.
        val scope = CoroutineScope(Dispatchers.Main)
        scope.launch { viewModel.saveAdhan() }
        idle()
        assertEquals(deviceFile, settings.adhanSound(PrayerId.ASR).value)
        scope.cancel()
    }

    @Test
    fun aDownloadableAdhanIsNotPreviewedAndConfirmingItQueuesItsDownloadInsteadOfSaving() {
        val viewModel = viewModel()
        // Read before any action, so the last assertion can show that the setting did not change.
        val before = settings.adhanSound(PrayerId.ASR).value
        val scope = CoroutineScope(Dispatchers.Main)
        val downloads = mutableListOf<Adhan>()
        // Collection is started and idled before saveAdhan, so the collector is already subscribed
        // when the download is emitted.
        viewModel.launchAdhanDownload.onEach { downloads += it }.launchIn(scope)
        idle()

        viewModel.adhanClicked(viewModel.adhanList.value.single { it.adhan == remote })
        // The empty prepared list shows that clicking a downloadable row does not call prepare.
        assertEquals(emptyList<Adhan>(), prepared)

        scope.launch { viewModel.saveAdhan() }
        idle()
        assertEquals(listOf(remote), downloads)
        // Exactly one event overall, so the click on the remote row reported nothing through
        // reportEvent.
        assertEquals(listOf("adhan_download_queued"), events)
        assertEquals(before, settings.adhanSound(PrayerId.ASR).value)
        scope.cancel()
    }
}
