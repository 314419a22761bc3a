/*
 * Bundles the Today screen's views into one object that meets the ViewBinding interface, so
 * callers reach each widget as a property instead of searching the view tree. Nothing here checks
 * the views or how they relate to each other. Each property simply holds the reference it was
 * given at construction.
 */
package org.evbelix.salaat.databinding

import android.widget.FrameLayout
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewbinding.ViewBinding
import com.google.android.material.card.MaterialCardView
import org.evbelix.salaat.ui.common.widgets.PelvaTixImageButton
import org.evbelix.salaat.ui.common.widgets.PelvaTixImageView
import org.evbelix.salaat.ui.common.widgets.PelvaTixTextView
import org.evbelix.salaat.ui.main.today.PrayerTimeUnit

/**
 * View holder for the Today screen. TodayFragment looks each view up itself and passes them here by
 * name; the swipe-to-refresh container is the layout's root.
 */
class FragmentTodayBinding(
    val adLayout: FrameLayout,
    val asrLayout: PrayerTimeUnit,
    val dhikrCard: MaterialCardView,
    val dhuhrLayout: PrayerTimeUnit,
    val fajrLayout: PrayerTimeUnit,
    val hadithCard: MaterialCardView,
    val hijriDate: PelvaTixTextView,
    val ishaaLayout: PrayerTimeUnit,
    val locationName: PelvaTixTextView,
    val locationPin: PelvaTixImageButton,
    val maghribLayout: PrayerTimeUnit,
    val miladiDate: PelvaTixTextView,
    val mosqueImage: PelvaTixImageView,
    val nextDate: PelvaTixImageButton,
    val nextPrayerName: PelvaTixTextView,
    val notificationsDisabledHint: PelvaTixTextView,
    val previousDate: PelvaTixImageButton,
    val remainingTime: PelvaTixTextView,
    val showToday: PelvaTixImageButton,
    val sunriseLayout: PrayerTimeUnit,
    val swipeRefresh: SwipeRefreshLayout,
    val todaysDhikr: PelvaTixTextView,
    val todaysHadith: PelvaTixTextView,
) : ViewBinding {
    /**
     * getRoot returns the swipe container itself, so whatever a caller treats as the screen's view
     * is the same instance passed in as swipeRefresh.
     */
    override fun getRoot(): SwipeRefreshLayout = swipeRefresh
}
