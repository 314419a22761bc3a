/*
 * Writes a two-day MonthItemModel into a Parcel, rewinds the parcel and reads it back with
 * createFromParcel. The test expects the result to equal the original, so every field must survive
 * the write and read in the same order.
 */
package org.evbelix.salaat.ui.main.monthlytimes.calendar

import android.app.Application
import android.os.Parcel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.threeten.bp.LocalDate

/** The month handed from the calendar to the monthly times screen as a navigation argument. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MonthItemModelTest {
    @Test
    fun monthSurvivesTheParcel() {
        val month = MonthItemModel(
            listOf(
                DayItemModel(LocalDate.of(2024, 3, 10), false, "29", "28", false, false),
                DayItemModel(LocalDate.of(2024, 3, 11), true, "1", "1", true, true),
            ),
            "Ramadan 1445",
            "March - April 2024"
        )
        val parcel = Parcel.obtain()
        month.writeToParcel(parcel, 0)
        // Reading would start where the write ended unless the position is reset to 0 first.
        parcel.setDataPosition(0)

        assertEquals(month, MonthItemModel.createFromParcel(parcel))
        // recycle returns the parcel to the pool once it has been read.
        parcel.recycle()
    }
}
