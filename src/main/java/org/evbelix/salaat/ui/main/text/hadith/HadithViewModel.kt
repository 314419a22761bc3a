/*
 * Holds the state of a screen that shows one hadith and lets the user search for others. At
 * startup one coroutine emits the given hadith, or a random one from the repository. Only after
 * that does it start sending the debounced query text to the repository search. A share request
 * yields the latest hadith, and the back action either leaves search or raises a one-off exit
 * event.
 */
package org.evbelix.salaat.ui.main.text.hadith

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import org.evbelix.salaat.data.settings.ISettings
import org.evbelix.salaat.data.text.hadith.IHadithRepository
import org.evbelix.salaat.models.text.Hadith
import org.evbelix.salaat.ui.BaseViewModel
import org.evbelix.salaat.ui.main.text.removeArabicVowelMarks
import org.evbelix.salaat.util.UIEventSharedFlow

@OptIn(FlowPreview::class)
class HadithViewModel(
    private val initialHadith: Hadith?,
    private val hadithRepository: IHadithRepository,
    settings: ISettings
) : BaseViewModel() {

    /**
     * Replay of one lets late collectors, and the first() call in shareEvent, get the current
     * hadith at once.
     */
    val _hadith = MutableSharedFlow<Hadith>(replay = 1)
    /**
     * Emits again whenever either the hadith or the vowel-mark setting changes; with vowels off,
     * only the text is stripped and the other fields are kept.
     */
    val hadith = combine(
        _hadith,
        settings.displayArabicVowelMarks.observe(),
    ) { hadith, displayVowels ->
        if(displayVowels) hadith else hadith.copy(text = hadith.text.removeArabicVowelMarks() )
    }
    /**
     * Replay of one hands the last results to a collector that subscribes after the search ran.
     */
    private val _hadithSearchResults = MutableSharedFlow<List<Hadith>>(replay = 1)
    val hadithSearchResults = _hadithSearchResults.asSharedFlow()


    val queryText = MutableStateFlow<CharSequence>("")
    internal val _screenState = MutableStateFlow(HadithFragmentState.DISPLAY_HADITH)
    val screenStateFlow = _screenState.asStateFlow()
    private val _exitEvent = UIEventSharedFlow<Unit>()
    val exitEvent = _exitEvent.asSharedFlow()
    private val _shareEvent = UIEventSharedFlow<Unit>()
    init {
        viewModelScope.launch {
            // The search collection below starts only after this hadith is emitted, since
            // getRandomHadith may suspend first.
            val initHadith = initialHadith ?: hadithRepository.getRandomHadith()
            _hadith.emit(initHadith)

            // The initial empty query also passes the 300 ms debounce, so the repository is
            // searched once with an empty string at start. When typing quickly, only the last
            // value is searched.
            queryText
                .debounce(300)
                .onEach {
                    _hadithSearchResults.emit(
                        hadithRepository.searchAhadith(
                            it.toString()
                        )
                    )
                }.launchIn(this)
        }
    }
    /**
     * Each share trigger becomes the latest hadith without vowel stripping, and it suspends until
     * a first hadith has been emitted.
     */
    val shareEvent = _shareEvent.map {
        _hadith.first()
    }

    suspend fun refreshHadith() {
        _hadith.emit(hadithRepository.getRandomHadith())
    }

    fun share() {
        _shareEvent.tryEmit(Unit)
    }

    fun openSearch() {
        _screenState.value = HadithFragmentState.SEARCH
    }

    fun closeSearch() {
        _screenState.value = HadithFragmentState.DISPLAY_HADITH
    }

    // Back leaves the search first; from the hadith itself it exits the screen.
    fun navigateBack() {
        if (_screenState.value == HadithFragmentState.SEARCH) closeSearch() else _exitEvent.tryEmit(Unit)
    }

    // A chosen search result clears the query and is shown in place of the current hadith.
    suspend fun displayHadith(hadith: Hadith) {
        queryText.value = ""
        _screenState.value = HadithFragmentState.DISPLAY_HADITH
        _hadith.emit(hadith)
    }

     val textSizeScale = settings.hadithDhikrTextScale.observe()
}
