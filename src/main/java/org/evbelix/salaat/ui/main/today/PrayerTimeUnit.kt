/*
 * A horizontal row for one prayer: it inflates its layout, then bindViewModel ties view-model
 * flows to the label, time text, notification icon, its description and enabled state, and the row
 * background. All of these are bound in the caller's scope. Taps on the notification button flip
 * the view model's preference, so the icon and description can change through the notification
 * flow.
 */
package org.evbelix.salaat.ui.main.today

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import org.evbelix.databinding.bindBackgroundIn
import org.evbelix.databinding.bindContentDescription
import org.evbelix.databinding.bindEnableState
import org.evbelix.databinding.bindImage
import org.evbelix.databinding.bindTextIn
import org.evbelix.salaat.R
import org.evbelix.salaat.databinding.LayoutPrayerUnitBinding
import org.evbelix.salaat.ui.getDrawableCompat
import ru.ldralighieri.corbind.view.clicks

@Suppress("unused")
class PrayerTimeUnit(context: Context, attributes: AttributeSet?) : LinearLayout(context, attributes, 0) {

    /**
     * Init blocks and property initializers run in declaration order, so inflating here comes
     * before binding is created below and the child views already exist when it binds.
     */
    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER

        View.inflate(context, R.layout.layout_prayer_unit, this)
    }

    private val binding = LayoutPrayerUnitBinding.bind(this)

    /**
     * This is created only on the first highlighted emission, and the double-bang throws if the
     * resource cannot be loaded.
     */
    private val highlightBackground: Drawable by lazy {
        ContextCompat.getDrawable(context, R.color.charade)!!
    }

    /**
     * One transparent drawable is reused for every non-highlighted emission.
     */
    private val transparentBackground = ColorDrawable(Color.TRANSPARENT)

    fun bindViewModel(viewModel: PrayerTimeUnitViewModel, scope: CoroutineScope) {
        // Label chosen by the prayer's position; the seventh entry reuses the dhuhr label
        binding.prayerLabel.text = context.getString(
            when (viewModel.prayer.ordinal) {
                // Any ordinal above 6 reaches the else branch and throws.
                0 -> R.string.fajr
                1 -> R.string.sunrise
                2, 6 -> R.string.dhuhr
                3 -> R.string.asr
                4 -> R.string.maghrib
                5 -> R.string.ishaa
                else -> throw NoWhenBranchMatchedException()
            }
        )

        binding.prayerTime.bindTextIn(scope, viewModel.timesFlow)

        // Each Boolean becomes an icon and a tint. For example, true gives ic_notification_on
        // tinted colorAccent, and false gives ic_notification_off tinted boulder.
        binding.prayerNotification.bindImage(
            scope,
            viewModel.notification
                .map { isEnabled ->
                    context.getDrawableCompat(if (isEnabled) R.drawable.ic_notification_on else R.drawable.ic_notification_off)
                        .also {
                            DrawableCompat.setTint(it, ContextCompat.getColor(context, if (isEnabled) R.color.colorAccent else R.color.boulder))
                        }
                }
        )

        // This reads the label text assigned above, so the label must be set before this step.
        binding.prayerNotification.bindContentDescription(
            scope,
            viewModel.notification
                .map { isEnabled ->
                    if (isEnabled)
                        context.getString(R.string.prayer_unit_notification_button_content_description_on, binding.prayerLabel.text)
                    else
                        context.getString(R.string.prayer_unit_notification_button_content_description_off, binding.prayerLabel.text)
                }
        )

        // The button's enabled state follows its own flow, separate from the on or off icon.
        binding.prayerNotification.bindEnableState(
            scope,
            viewModel.isNotificationEnabled
        )

        this.bindBackgroundIn(
            scope,
            viewModel.isHighlighted.map { isHighlighted ->
                if (isHighlighted) highlightBackground else transparentBackground
            }
        )

        // Each tap negates the current value, so true becomes false. Two taps restore it.
        // Collection stops when the scope is cancelled.
        binding.prayerNotification.clicks()
            .onEach {
                val preference = viewModel.preference
                preference.value = !preference.value
            }.launchIn(scope)
    }

}
