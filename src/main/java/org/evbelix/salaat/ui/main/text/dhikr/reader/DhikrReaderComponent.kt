/*
 * Defines the reader's immutable UI state. Button flags and progress are computed once from the
 * fields at construction.
 */
package org.evbelix.salaat.ui.main.text.dhikr.reader

import androidx.compose.runtime.Immutable
import org.evbelix.salaat.data.text.adhkar.RemembranceType
import org.evbelix.salaat.ui.base.Component

interface DhikrReaderComponent : Component {

  @Immutable
  data class UiState(
    val currentIndex: Int,
    val dhikrType: RemembranceType,
    val adhkars: ArrayList<DhikrUiModel>,
    val fontScale : Float
  ) {
    /**
     * With 3 items, index 2 disables next and index 0 disables previous.
     */
    val isNextButtonEnabled: Boolean = currentIndex < adhkars.lastIndex

    val isPreviousButtonEnabled: Boolean = currentIndex > 0

    /**
     * Hidden when the list holds zero or one item.
     */
    val isNavigationButtonsVisible: Boolean = adhkars.size > 1
  }

  @Immutable
  data class DhikrUiModel(
    val indexFormatted: String,
    val times: Int,
    val readTimes: Int,
    val text: String,
    val transliteration: String?,
    val translation: String?,
  ) {
    /**
     * Returns 0 when times is 0, avoiding division by zero. Otherwise 3 reads of 10 gives 0.3.
     */
    val progress: Float = if (times == 0) 0f else readTimes.toFloat() / times.toFloat()
  }
}
