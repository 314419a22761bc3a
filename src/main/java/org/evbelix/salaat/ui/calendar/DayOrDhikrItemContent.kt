package org.evbelix.salaat.ui.calendar

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import org.evbelix.salaat.ui.main.text.dhikr.reader.DhikrReaderComponent.DhikrUiModel
import org.evbelix.salaat.ui.main.text.dhikr.reader.DhikrReaderItem

/**
 * Wraps either a calendar day or a dhikr with its matching click lambda. The private constructor
 * lets only the secondary constructors set classReference, to 0 or 1, so the casts in invoke
 * always match. The dhikr constructor takes fontScale before selected.
 */
class DayOrDhikrItemContent private constructor(
    private val classReference: Int, // Store an identifier for which content to show
    private val item: Any, // DayItemModel or DhikrUiModel
    private val selected: Boolean,
    private val onClick: Any, // Lambda: (DayItemModel) -> Unit or () -> Unit
    private val fontScale: Float,
    private val modifier: Modifier
) {
    // Secondary constructor for the calendar day content
    constructor(
        dayItemModel: DayItemModel,
        selected: Boolean,
        onClick: (DayItemModel) -> Unit,
        fontScale: Float,
        modifier: Modifier
    ) : this(0, dayItemModel, selected, onClick, fontScale, modifier)

    // Secondary constructor for the Dhikr content
    constructor(
        dhikrUiModel: DhikrUiModel,
        fontScale: Float,
        selected: Boolean,
        onClick: () -> Unit,
        modifier: Modifier
    ) : this(1, dhikrUiModel, selected, onClick, fontScale, modifier)

    @Composable
    operator fun invoke() {
        // Only 0 selects the day item. Any other value falls through to the dhikr branch.
        when (classReference) {
            0 -> {
                // Cast fields back to their original types when invoking
                @Suppress("UNCHECKED_CAST")
                CalendarDayItem(
                    dayOfYear = item as DayItemModel,
                    selected = selected,
                    onClick = onClick as (DayItemModel) -> Unit,
                    fontScale = fontScale,
                    modifier = modifier,
                )
            }
            else -> {
                // Cast fields back to their original types when invoking
                @Suppress("UNCHECKED_CAST")
                DhikrReaderItem(
                    model = item as DhikrUiModel,
                    fontScale = fontScale,
                    expanded = selected,
                    onExpandedChange = onClick as () -> Unit, // Cast to () -> Unit
                    modifier = modifier,
                )
            }
        }
    }
}
