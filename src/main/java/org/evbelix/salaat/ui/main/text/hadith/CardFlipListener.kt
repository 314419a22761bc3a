/*
 * Rotates the hadith card around its Y axis on each animator update. For the first half it uses
 * the animated value directly, and after that it adds 180 degrees. The first update past halfway
 * sets the shared flipped flag and launches onCardFlipped in the lifecycle scope.
 */
package org.evbelix.salaat.ui.main.text.hadith

import android.animation.ValueAnimator

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.launch

import androidx.lifecycle.LifecycleCoroutineScope

import org.evbelix.salaat.databinding.FragmentHadithBinding

class CardFlipListener (private val binding:FragmentHadithBinding , private val flipped: Ref.BooleanRef, private val scope: LifecycleCoroutineScope, private val fragment: HadithFragment) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        val fraction = animation.animatedFraction.toDouble()
        if (fraction <= 0.5) {
            binding.hadithCard.rotationY = animation.animatedValue as Float
        } else {
            // The flag is never cleared here, so later updates in the same flip skip the launch.
            if (!flipped.element) {
                flipped.element = true
                scope.launch {
                    onCardFlipped(fragment)
                }
            }
            binding.hadithCard.rotationY = animation.animatedValue as Float + 180
        }
    }
}
