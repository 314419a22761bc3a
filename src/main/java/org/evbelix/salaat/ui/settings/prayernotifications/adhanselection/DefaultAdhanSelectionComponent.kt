/*
 * Backs the adhan picker for one prayer by turning the repository's adhan list and a search query
 * into a single UiState. monitorAdhans filters and maps the list into adhanList, and uiState
 * combines that list with the query and loading flag. currentSelectedAdhan is shared by the list
 * mapping, the picked-file path and the playback analytics. Lifecycle hooks pause the player on
 * pause and stop it on destroy. A file pick that was still pending when state was saved is resumed
 * in init.
 */
package org.evbelix.salaat.ui.settings.prayernotifications.adhanselection

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.arkivanov.essenty.lifecycle.doOnDestroy
import com.arkivanov.essenty.lifecycle.doOnPause
import com.arkivanov.essenty.statekeeper.saveable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.serialization.builtins.serializer
import org.evbelix.salaat.data.IAnalyticsReporter
import org.evbelix.salaat.data.media.Adhan
import org.evbelix.salaat.data.media.FileType
import org.evbelix.salaat.data.media.IAdhanListRepository
import org.evbelix.salaat.data.media.IMediaPlayer
import org.evbelix.salaat.data.settings.ISettings
import org.evbelix.salaat.ui.base.ScopedComponentContext
import org.evbelix.salaat.ui.base.toScoped
import org.evbelix.salaat.ui.media.IAdhanDownloader
import org.evbelix.salaat.ui.media.IMediaFilePicker
import org.evbelix.salaat.ui.settings.prayernotifications.adhanselection.AdhanSelectionComponent.AdhanItemUiModel
import org.evbelix.salaat.ui.settings.prayernotifications.adhanselection.AdhanSelectionComponent.UiState

class DefaultAdhanSelectionComponent(
    private val args: AdhanSelectionComponentArgs,
    private val mediaPlayer: IMediaPlayer,
    private val adhanListRepository: IAdhanListRepository,
    private val analyticsReporter: IAnalyticsReporter,
    private val settings: ISettings,
    private val adhanFilePicker: IMediaFilePicker,
    private val adhanDownloader: IAdhanDownloader,
) : AdhanSelectionComponent, ScopedComponentContext by args.componentContext.toScoped() {
    /**
     * Kept in the state keeper, so it survives recreation and tells init to resume waiting for the
     * picker.
     */
    private var isPickingAdhan by stateKeeper.saveable(serializer = Boolean.serializer()) { false }
    private val query = MutableStateFlow("")
    private val isLoading = MutableStateFlow(false)
    private val adhanList = MutableStateFlow<List<AdhanItemUiModel>>(emptyList())
    /**
     * Read at construction and replaced by a picked file; selection flags and the analytics name
     * use this value.
     */
    private var currentSelectedAdhan = settings.adhanSound(args.prayerId).value

    /**
     * WhileSubscribed keeps the combine active only while the screen collects; until then
     * subscribers see the empty initial state.
     */
    override val uiState: StateFlow<UiState> = combine(
        query, adhanList, isLoading
    ) { query, allAdhans, isScanning ->
        UiState(
            query = query, isScanning = isScanning, allAdhans = allAdhans
        )
    }.stateIn(
        scope = scope, started = SharingStarted.WhileSubscribed(), initialValue = UiState(
            query = "",
            isScanning = false,
            allAdhans = emptyList(),
        )
    )

    init {
        monitorAdhans()

        lifecycle.doOnPause {
            mediaPlayer.pause()
        }

        lifecycle.doOnDestroy {
            mediaPlayer.stop()
        }

        // Counts as complete once the position is within 300 of a positive duration, for example
        // 59700 or more when the duration is 60000. Requiring a positive duration skips the state
        // before media loads. distinctUntilChanged reports once per false-to-true change, not on
        // every position tick.
        mediaPlayer.state.map { it.duration > 0 && it.currentPosition >= (it.duration - 300) }
            .distinctUntilChanged().onEach {
                if (it) {
                    analyticsReporter.reportEvent(
                        Amplitude.AdhanPlaybackComplete(
                            adhan = currentSelectedAdhan?.name ?: "Default",
                            prayerId = args.prayerId.name,
                        )
                    )
                }
            }.launchIn(scope)

        // A file pick was still in progress when the state was saved
        if (isPickingAdhan) {
            // Pauses any preview so it does not keep playing while the picker result is awaited.
            mediaPlayer.pause()
            scope.launch {
                // The flag is cleared only after a non-null file is saved.
                savePickedAdhan(adhanFilePicker.awaitPickFile() ?: return@launch)
                isPickingAdhan = false
            }
        }
    }

    private fun monitorAdhans() {
        scope.launch {
            isLoading.value = true

            // Re-filters whenever the repository list or the query changes. The match uses
            // case-sensitive contains on the three titles, so an empty query keeps every adhan.
            adhanListRepository.availableAdhans().combine(query) { adhanList, query ->
                adhanList to query
            }.onEach { (adhanList, query) ->
                this@DefaultAdhanSelectionComponent.adhanList.value = adhanList.filter {
                    it.enTitle.contains(query) || it.arTitle.contains(query) || it.frTitle.contains(query)
                }.map { adhan ->
                    val fileType = adhan.fileType
                    AdhanItemUiModel(
                        adhan,
                        adhan.getTitle(settings.language.value),
                        adhan == currentSelectedAdhan,
                        fileType != FileType.Bundled && fileType !is FileType.Downloadable,
                        fileType is FileType.Downloadable,
                        false,
                    )
                }
                isLoading.value = false
            }.flowOn(Dispatchers.Default).launchIn(this)
        }
    }

    private suspend fun savePickedAdhan(pickedFile: Adhan) {
        isLoading.value = true
        adhanListRepository.addAdhan(pickedFile)

        // Polls every 100 until monitorAdhans has mapped the new entry into adhanList, so the
        // selection update below has an item to mark.
        while (adhanList.value.none { it.key == pickedFile.key }) {
            delay(100)
        }

        // Stored before updating the list so that later re-emissions from monitorAdhans keep the
        // picked file selected.
        currentSelectedAdhan = pickedFile
        adhanList.update { list ->
            list.map { item ->
                item.copy(selected = item.key == pickedFile.key)
            }
        }
        isLoading.value = false
    }

    @Composable
    override fun render(modifier: Modifier) {
        // Drawing is delegated to AdhanSelectionScreen, which receives this component.
        AdhanSelectionScreen(this, modifier)
    }
}
