/*
 * Wraps one of two composables, a calendar day item or a dhikr reader item, behind a single
 * invokable object. Each public constructor tags its arguments with a class id and passes them to
 * the private constructor as untyped values. invoke later switches on that id and casts the values
 * back.
 */
package org.evbelix.salaat.ui.main.calendar

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import org.evbelix.salaat.ui.main.text.dhikr.reader.DhikrReaderComponent.DhikrUiModel
import org.evbelix.salaat.ui.main.text.dhikr.reader.DhikrReaderItem

/**
 * The item and click handler are stored loosely typed, and only the class id records their real
 * types.
 */
class CalendarDayItemContent private constructor(
    private val classId: Int,
    private val day: Any,
    private val isSelected: Boolean,
    private val onDayClick: Function<Unit>,
    private val fontScale: Float,
    private val modifier: Modifier
) {
    constructor(
        day: DayItemModel,
        isSelected: Boolean,
        onDayClick: (DayItemModel) -> Unit,
        fontScale: Float,
        modifier: Modifier
    ) : this(0, day, isSelected, onDayClick, fontScale, modifier)

    // Same content shape, used for the dhikr reader items
    constructor(
        dhikr: DhikrUiModel,
        fontScale: Float,
        isSelected: Boolean,
        onClick: () -> Unit,
        modifier: Modifier
    ) : this(1, dhikr, isSelected, onClick, fontScale, modifier)

    @Composable
    operator fun invoke() {
        // Id 0 comes from the day constructor and any other id is treated as dhikr, so the casts
        // hold only for values passed in through the matching public constructor.
        when (classId) {
            0 -> CalendarDayItem(
                model = day as DayItemModel,
                isSelected = isSelected,
                onDayClick = onDayClick as (DayItemModel) -> Unit,
                fontScale = fontScale,
                modifier = modifier
            )
            else -> DhikrReaderItem(
                day as DhikrUiModel,
                fontScale,
                isSelected,
                onDayClick as () -> Unit,
                modifier
            )
        }
    }
}
