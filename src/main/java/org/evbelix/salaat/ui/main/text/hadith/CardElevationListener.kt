/*
 * Flattens the hadith card to zero elevation while an animation runs, then restores its earlier
 * elevation when the animation ends.
 */
package org.evbelix.salaat.ui.main.text.hadith

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

import androidx.core.view.ViewCompat

import org.evbelix.salaat.databinding.FragmentHadithBinding

class CardElevationListener (private val binding: FragmentHadithBinding): AnimatorListenerAdapter() {
    /**
     * Captured once at construction, so the end of every animation restores this value.
     */
    private val elevation = ViewCompat.getElevation(binding.hadithCard)

    override fun onAnimationEnd(animation: Animator) {
        ViewCompat.setElevation(binding.hadithCard, elevation)
    }

    override fun onAnimationStart(animation: Animator) {
        ViewCompat.setElevation(binding.hadithCard, 0F)
    }
}
