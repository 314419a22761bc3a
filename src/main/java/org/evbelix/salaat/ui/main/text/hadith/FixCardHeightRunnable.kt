/*
 * Sizes the hadith card to its content plus padding. The size is capped by the gap between the app
 * bar and the share button, less the card's margins, and floored at the card's minimumHeight. It
 * reads measured heights, so it needs a finished layout pass.
 */
package org.evbelix.salaat.ui.main.text.hadith

import android.view.ViewGroup
import kotlin.math.max
import kotlin.math.min
import org.evbelix.salaat.databinding.FragmentHadithBinding

internal class FixCardHeightRunnable(private val binding: FragmentHadithBinding) : Runnable {
    override fun run() = with(binding) {
        val buttom = appbar.bottom + ((hadithCard.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0)
        val top = shareButton.top - ((hadithCard.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0)

        // E.g. buttom 116 and top 884 leave 768; padding 8+500+8 gives 516, which fits, so 516 is
        // used unless minimumHeight is larger.
        val height =
            max(
                min(
                    top - buttom,
                    hadithCard.contentPaddingTop + hadithLayout.measuredHeight + hadithCard.contentPaddingBottom
                ),
                hadithCard.minimumHeight
            )
        hadithCard.layoutParams.height = height
        hadithCard.requestLayout()
    }
}
