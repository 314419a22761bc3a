/*
 * Shows a compass screen in which an outer dial and an arrow follow angle flows from the view
 * model, a label reports sensor accuracy, and a banner ad sits in a layout that hides when ads are
 * paused. bindViews drives everything once the view exists. It binds the location name, then
 * either hides the screen and shows an alert that navigates back when no compass is available, or
 * collects the accuracy, azimuth and qibla-angle flows while the fragment is resumed. The
 * calibrationDialog field ties accuracy changes together: it is set when accuracy drops to
 * NOT_ACCURATE and dismissed when accuracy changes to another level.
 */
package org.evbelix.salaat.ui.main.qibla

import android.animation.ObjectAnimator
import android.app.Dialog
import android.content.res.ColorStateList
import android.graphics.Color
import android.util.Log
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.core.widget.TextViewCompat
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.navigation.fragment.findNavController
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import org.evbelix.databinding.bindTextIn
import org.evbelix.salaat.R
import org.evbelix.salaat.ads.AdViewPlacement
import org.evbelix.salaat.ads.AdsHandler
import org.evbelix.salaat.data.ICompass
import org.evbelix.salaat.databinding.FragmentQiblaBinding
import org.evbelix.salaat.ui.BaseFullFragment
import org.evbelix.salaat.util.AlertButton
import org.evbelix.salaat.util.alert
import org.evbelix.salaat.util.setVisible
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import timber.log.Timber
import kotlin.math.abs

class QiblaFragment :
    BaseFullFragment<QiblaViewModel>(R.layout.fragment_qibla) {
    /**
     * Holds the most recently shown calibration hint. It is reassigned on each drop to
     * NOT_ACCURATE, and dismissed but not cleared when accuracy changes.
     */
    private var calibrationDialog: Dialog? = null
    override val viewModel: QiblaViewModel by viewModel()
    private val adsHandler: AdsHandler by inject()

    private fun prepareAdView(
        lifecycleScope: CoroutineScope,
        binding: FragmentQiblaBinding
    ) {
        // Adds the banner only if one is returned. It then hides adLayout on every true from
        // areAdsPaused; a later false does not make it visible again.
        lifecycleScope.launch {
            val bannerAd = adsHandler.getBanner(AdViewPlacement.Qibla, this@QiblaFragment)
            if (bannerAd != null) {
                binding.adLayout.addView(bannerAd)
            }

            val notPausedFlow = adsHandler.areAdsPaused
            val pausedFlow = notPausedFlow.filter { it }
            pausedFlow.onEach {
                binding.adLayout.setVisible(false)
            }.launchIn(this)

        }
    }

    /**
     * Animates the view's rotation from its current value to angle. The work runs inside post, so
     * it happens on the UI thread. Rotation is never wrapped back to 0–360, so later calls compare
     * against the accumulated value.
     */
    private fun rotateTo(view: View, angle: Double) {
        view.post {
            val fromRotation: Float = view.rotation
            val fromDegrees: Double = fromRotation.toDouble()
            var toDegrees: Double = angle

            // take the shorter way around
            if (abs(toDegrees - fromDegrees) > 180.0) {
                // For example, from 350 to 10 the difference is 340, so toDegrees becomes 370 and
                // the view turns 20 degrees forward. From 10 to 350 it becomes -10 instead.
                if (angle > fromDegrees) {
                    toDegrees -= 360f
                } else {
                    toDegrees += 360f
                }
            }
            Timber.d("rotate from $fromRotation to $toDegrees")

            ObjectAnimator.ofFloat(view, View.ROTATION, fromRotation, toDegrees.toFloat())
                .apply {
                    // Starting this animator cancels any running rotation animator on the same
                    // view. Rapid updates therefore restart from the mid-animation rotation read
                    // above instead of stacking.
                    setAutoCancel(true)
                    interpolator = LinearInterpolator()
                }.also {
                    it.start()
                }
        }
    }

    override fun LifecycleCoroutineScope.bindViews() {
        val lifecycleScope = this
        // Binds to the already-inflated view, so this must run only after the fragment's view
        // exists.
        val binding = FragmentQiblaBinding.bind(requireView())
        prepareAdView(lifecycleScope, binding)

        binding.locationName.bindTextIn(lifecycleScope, viewModel.locationNameFlow)

        // Without a compass, the whole layout is hidden and the only way out is the alert's OK
        // button, which pops this screen.
        if (!viewModel.isCompassSupported) {
            binding.root.setVisible(false)

            lifecycleScope.launch {
                alert(
                    context = requireActivity(),
                    title = "",
                    message = getString(R.string.compass_not_supported_dialog),
                    positiveButton = AlertButton(text = getString(R.string.ok), callback = {
                        findNavController().navigateUp()
                    })
                )
            }

        } else {


            // Collectors launched into this scope pause while the fragment is not resumed, which
            // stops sensor-driven UI updates in the background.
            lifecycleScope.launchWhenResumed {

                // Maps each accuracy level to a label and a tint on the label's compound drawable:
                // green for HIGH, yellow for MEDIUM, red for NOT_ACCURATE.
                viewModel.compassAccuracyFlow.onEach { accuracy ->
                    when (accuracy) {
                        ICompass.Accuracy.HIGH -> {
                            binding.compassQuality.setText(getString(R.string.qibla_fragment_high_accuracy))
                            ColorStateList.valueOf(Color.GREEN)
                                .also { TextViewCompat.setCompoundDrawableTintList(binding.compassQuality, it) }
                        }
                        ICompass.Accuracy.MEDIUM -> {
                            binding.compassQuality.setText(getString(R.string.qibla_fragment_medium_accuracy))
                            ColorStateList.valueOf(Color.YELLOW)
                                .also { TextViewCompat.setCompoundDrawableTintList(binding.compassQuality, it) }
                        }
                        ICompass.Accuracy.NOT_ACCURATE -> {
                            binding.compassQuality.setText(getString(R.string.qibla_fragment_low_accuracy))
                            ColorStateList.valueOf(Color.RED)
                                .also { TextViewCompat.setCompoundDrawableTintList(binding.compassQuality, it) }
                        }
                    }

                }.launchIn(this)

                // The dial turns with the device heading, while the arrow below turns to the qibla
                // angle. Each flow animates its own view independently.
                viewModel.azimuthFlow
                    .onEach { Log.d("debug", "azimuth $it") }
                    .onEach { angle ->
                        rotateTo(binding.compassOuter, angle.toDouble())
                    }.launchIn(this)

                viewModel.qiblaAngleFlow
                    .onEach { Log.d("debug", "qibla $it") }
                    .onEach { angle ->
                        rotateTo(binding.compassArrow, angle.toDouble())
                    }.launchIn(this)

                // distinctUntilChanged keeps repeated NOT_ACCURATE readings from opening a new
                // dialog on every emission. context!! throws if the fragment is detached when this
                // runs.
                viewModel.compassAccuracyFlow.distinctUntilChanged().onEach { accuracy ->
                    if (accuracy == ICompass.Accuracy.NOT_ACCURATE) {
                        calibrationDialog = MaterialAlertDialogBuilder(context!!)
                            .setView(R.layout.compass_calibration_hint_layout)
                            .show()
                    } else {
                        calibrationDialog?.let { it.dismiss() }
                    }
                }.launchIn(this)
            }
        }
    }
}
