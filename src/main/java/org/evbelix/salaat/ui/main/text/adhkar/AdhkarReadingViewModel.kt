/*
 * Drives a screen that steps through remembrances one at a time, counting how often each has been
 * read. The list is either the single passed dhikr or the repository's list for the type. When the
 * setting is off, vowel marks are stripped from the text. The index and read-count state flows
 * combine with that list to give the current dhikr, the button states, the times text and the
 * progress fraction. Each advance event raises the count up to the dhikr's times. Reaching that
 * number moves the index on after a short delay, and every new current dhikr resets the count to
 * zero.
 */
package org.evbelix.salaat.ui.main.text.adhkar

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.evbelix.salaat.data.IAnalyticsReporter
import org.evbelix.salaat.data.settings.ISettings
import org.evbelix.salaat.data.text.adhkar.Dhikr
import org.evbelix.salaat.data.text.adhkar.IRemembranceRepository
import org.evbelix.salaat.data.text.adhkar.RemembranceType
import org.evbelix.salaat.ui.BaseViewModel
import org.evbelix.salaat.ui.TranslationProvider
import org.evbelix.salaat.ui.main.text.removeArabicVowelMarks
import org.evbelix.salaat.util.UIEventSharedFlow
import org.evbelix.salaat.util.withLatestFrom

class AdhkarReadingViewModel(
    private val type: RemembranceType,
    private val dhikrToRead: Dhikr?,
    private val remembranceRepository: IRemembranceRepository,
    private val translationProvider: TranslationProvider,
    val analyticsReporter: IAnalyticsReporter,
    private val settings: ISettings,
) : BaseViewModel() {

    /**
     * Index of the shown dhikr; it must stay within 0..list.size-1 or currentDhikrFlow throws.
     */
    val _dhikrIndex = MutableStateFlow(value = 0)
    val dhikrIndex = _dhikrIndex.asStateFlow()

    /**
     * Sharing lazily with a replay of one means the list is loaded once, at the first subscriber,
     * and later collectors such as withLatestFrom get the latest list at once.
     */
    val adhkarList =
        flow {
            dhikrToRead?.let {
                emit(listOf(it))
            } ?: emit(remembranceRepository.getRemembranceDuas(remembranceType = type))
        }.combine(settings.displayArabicVowelMarks.observe()) { adhkar, displayArabicVowelMarks ->
            if (displayArabicVowelMarks) {
                adhkar
            } else {
                // Rebuilds each dhikr with only its text stripped, copying every other field
                // unchanged.
                adhkar.map {
                    Dhikr(
                        text = it.text.removeArabicVowelMarks(),
                        type = it.type,
                        transliteration = it.transliteration,
                        translation = it.translation,
                        times = it.times,
                    )
                }
            }
        }.shareIn(viewModelScope, SharingStarted.Lazily, 1)

    /**
     * An out-of-range index throws instead of being clamped: with three items, index 3 fails.
     */
    val currentDhikrFlow =
        combine(
            adhkarList,
            dhikrIndex,
        ) { list, index ->
            if (index < 0 || index > list.size - 1) {
                throw IllegalStateException()
            }
            list[index]
        }

    val dhikrTimesText = DhikrTimesTextFlow(currentDhikrFlow, translationProvider)

    val isNextButtonEnabled = combine(adhkarList, dhikrIndex, NextButtonEnabledCombiner())

    val previousButtonEnabled = PositiveIndexFlow(dhikrIndex)

    val adhkarListVisibility = HasMultipleDhikrsFlow(adhkarList)

    val advanceDhikrProgressEvent = UIEventSharedFlow<Unit>()

    val adhkarsUiModels =
        adhkarList.map { list ->
            list.mapIndexed { index, dhikr ->
                DhikrViewModel(
                    index = index,
                    text = dhikr.text,
                    progressText = if (list.size == 1) "" else "${index + 1}/${list.size}",
                    transliterationText = dhikr.transliteration,
                    translationText = dhikr.translation,
                )
            }
        }

    private val _dhikrReadTimesProgress = MutableStateFlow(0)
    val dhikrReadTimesProgress = _dhikrReadTimesProgress.asStateFlow()

    val dhikrProgress = ProgressFractionFlow(combine(dhikrReadTimesProgress, currentDhikrFlow, DhikrProgressPairing()))

    private fun increaseDhikrProgress(
        list: List<Dhikr>,
    ) {
        val currentDhikr = list[dhikrIndex.value]
        _dhikrReadTimesProgress.update {
            // A times of 0 means no limit, so the count always grows; with times 3 it goes 0→1→2→3
            // and then stays at 3.
            return@update if ((currentDhikr.times != 0 && it < currentDhikr.times) || currentDhikr.times == 0) {
                it + 1
            } else {
                it
            }
        }
    }

    init {
        viewModelScope.launch {
            advanceDhikrProgressEvent
                .withLatestFrom(adhkarList) { _, list -> list }
                .onEach { list: List<Dhikr> ->
                    increaseDhikrProgress(
                        list = list
                    )
                }.launchIn(this)

            // Moves on to the next dhikr once the current one was read the required number of times
            launch {
                // The count is paired with the latest list so the current dhikr's limit can be
                // checked on each change.
                dhikrReadTimesProgress
                    .withLatestFrom(adhkarList) { dhikrProgress, list ->
                        return@withLatestFrom Pair(dhikrProgress, list)
                    }.collectLatest { (dhikrProgress, list) ->
                        val isLastDhikr = _dhikrIndex.value >= list.size - 1
                        val currentDhikr = list[_dhikrIndex.value]
                        // The last dhikr never moves the index forward, and neither does a `times`
                        // of 0, which has no limit.
                        if (!isLastDhikr && currentDhikr.times != 0 && dhikrProgress == currentDhikr.times) {
                            // The short pause lets the full count show before the index changes.
                            delay(300)
                            _dhikrIndex.value = _dhikrIndex.value + 1
                        }
                    }
            }

            // The count resets on every emission of the current dhikr, including when toggling the
            // vowel setting re-emits the list.
            currentDhikrFlow
                .onEach {
                    _dhikrReadTimesProgress.value = 0
                }.launchIn(this)

        }
    }

}
