/*
 * Drives the adhan choice screen for one prayer: it joins the repository's adhan list with the
 * search query into row models, tracks the selected adhan, previews it through the media player,
 * and on save writes it to settings or hands a downloadable one off for download. The selection
 * lives both in currentSelectedAdhan and in each row's isSelected flag, and the two must change
 * together because every list rebuild reads the field. A file pick in progress is marked in the
 * saved state so a recreated process reopens the picker.
 */
package org.evbelix.salaat.ui.settings.prayeralerts.adhanselection

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.*
import kotlinx.coroutines.flow.*
import org.evbelix.salaat.data.IAnalyticsReporter
import org.evbelix.salaat.data.media.Adhan
import org.evbelix.salaat.data.media.FileType
import org.evbelix.salaat.data.media.IAdhanListRepository
import org.evbelix.salaat.data.media.IMediaPlayer
import org.evbelix.salaat.data.media.State
import org.evbelix.salaat.data.media.key
import org.evbelix.salaat.data.settings.ISettings
import org.evbelix.salaat.models.prayertimes.PrayerId
import org.evbelix.salaat.ui.BaseViewModel
import org.evbelix.salaat.util.UIEventSharedFlow

class AdhanSelectionViewModel(
    private val prayerId: PrayerId,
    private val mediaPlayer: IMediaPlayer,
    private val savedStateHandle: SavedStateHandle,
    private val adhanListRepository: IAdhanListRepository,
    private val analyticsReporter: IAnalyticsReporter,
    private val settings: ISettings,
    private val adhanFilePicker: AdhanFilePicker,
) : BaseViewModel() {

    val query = MutableStateFlow<CharSequence>("")

    private val _adhanSavedEvent = UIEventSharedFlow<Unit>()
    val adhanSavedEvent = _adhanSavedEvent.asSharedFlow()

    private val _launchAdhanDownload = MutableSharedFlow<Adhan>()
    val launchAdhanDownload = _launchAdhanDownload.asSharedFlow()

    private val _isLoading = MutableStateFlow(false)
    val isLoading = _isLoading.asStateFlow()

    /**
     * Starts as the stored sound so the current choice is preselected, and it keeps the selection
     * across query changes.
     */
    private var currentSelectedAdhan: Adhan = settings.adhanSound(prayerId).value

    private val _adhanList = MutableStateFlow<List<AdhanItemUiModel>>(emptyList())
    val adhanList = _adhanList.asStateFlow()


    /**
     * An empty list, or a query that filters out the selected adhan, leaves no selected row and
     * disables confirming.
     */
    val isConfirmButtonEnabled: Flow<Boolean> = adhanList
            .map {
                it.any { item -> item.isSelected }
            }


    init {
        viewModelScope.launch {
            _isLoading.value = true
            // Each emission of either the repository list or the query rebuilds all rows; the
            // match is a case-sensitive contains on all three titles, so an empty query keeps
            // every adhan.
            adhanListRepository.availableAdhans()
                .combine(query) { list, query -> list to query }
                .onEach { (list, query) ->
                    _adhanList.value = list
                        .filter { adhan ->
                            adhan.enTitle.contains(query) ||
                                    adhan.arTitle.contains(query) ||
                                    adhan.frTitle.contains(query)
                        }
                        .map { adhan ->
                            AdhanItemUiModel(
                                adhan = adhan,
                                title = adhan.getTitle(settings.language.value),
                                isSelected = adhan == currentSelectedAdhan,
                                isRemovable = adhan.fileType != FileType.Embedded && adhan.fileType !is FileType.Downloadable,
                                isDownloadable = adhan.fileType is FileType.Downloadable,
                                isBuffering = false
                            )
                        }
                    _isLoading.value = false
                }
                .flowOn(Dispatchers.Default)
                .launchIn(this)
        }


        // Every lifecycle state compares at or below RESUMED, so each lifecycle emission pauses
        // the preview.
        lifeCycleFlow
            .filter { it <= Lifecycle.State.RESUMED }
            .onEach { mediaPlayer.pause() }
            .launchIn(viewModelScope)


        mediaPlayer.state
            .map { it == State.PREPARING }
            .distinctUntilChanged()
            .onEach { isPreparing ->
                _adhanList.update { list ->
                    list.map {
                        // Only the selected row buffers, and only while the player is PREPARING;
                        // distinctUntilChanged skips rewrites on other state changes.
                        it.copy(isBuffering = it.isSelected && isPreparing)
                    }
                }
            }
            .launchIn(viewModelScope)


        // The key holds true only while a pick is pending, so after process death it survives as
        // true.
        val isPickingFile = savedStateHandle.get<Boolean>("picking_file")
        // Resume the file picking that was in progress before the process was recreated
        if (isPickingFile == true) {
            openFilePicker()
        }
    }

    fun openFilePicker() {
        mediaPlayer.pause()
        viewModelScope.launch {
            savedStateHandle["picking_file"] = true
            val pickedAdhan = adhanFilePicker.pickAdhanFromDevice()
            savedStateHandle["picking_file"] = false
            // A null result means no file was chosen, and nothing is saved.
            pickedAdhan?.let { savePickedAdhan(it) }
        }
    }

    // Selects the adhan and previews it; a downloadable adhan has no sound on the device to play yet.
    fun adhanClicked(item: AdhanItemUiModel) {
        currentSelectedAdhan = item.adhan
        _adhanList.update { list -> list.map { it.copy(isSelected = it.key == item.key) } }
        // Pausing first stops the previous preview even when the new adhan is downloadable and
        // will not play.
        mediaPlayer.pause()
        if (item.adhan.fileType !is FileType.Downloadable) {
            mediaPlayer.prepare(item.adhan)
            mediaPlayer.play()
        }
    }

    // Deletes a custom adhan; the list follows the repository.
    fun adhanLongClicked(item: AdhanItemUiModel) {
        mediaPlayer.pause()
        adhanListRepository.deleteAdhan(item.adhan)
    }

    private suspend fun savePickedAdhan(adhan: Adhan) {
        _isLoading.value = true
        // Set before adding so the rebuild triggered by the repository already marks the new adhan
        // selected.
        currentSelectedAdhan = adhan
        adhanListRepository.addAdhan(adhan)

        // Wait until the added adhan shows up in the repository list before selecting it
        adhanListRepository.availableAdhans().first { list -> list.any { it.key == adhan.key } }

        _adhanList.update { list -> list.map { it.copy(isSelected = it.key == adhan.key) } }
        _isLoading.value = false
    }

    override fun onCleared() {
        mediaPlayer.stop()
    }

    suspend fun saveAdhan() {
        // first throws if no row is selected, so this must only run while confirming is enabled.
        _adhanList.value.first { it.isSelected }.let {

            if (it.isDownloadable) {
                analyticsReporter.reportEvent("adhan_download_queued", mapOf("adhan" to it.adhan.enTitle))
                // A downloadable adhan is not written to settings here; with no replay, the
                // emission is lost if nothing is collecting.
                _launchAdhanDownload.emit(it.adhan)
            } else {
                settings.adhanSound(prayerId).value = it.adhan
            }

            // Sent after either branch, so the screen is told to close whether the adhan was
            // stored or queued.
            _adhanSavedEvent.emit(Unit)

        }
    }
}
