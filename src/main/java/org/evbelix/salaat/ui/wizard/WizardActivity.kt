/*
 * Drives a step-by-step setup flow in which an index held in a state flow picks one of a fixed
 * list of navigation destinations. Collectors on the activity's lifecycle scope react to that
 * index by navigating with slide animations and by switching the next, previous and finish
 * buttons. Each wizard fragment reports whether moving forward or back is allowed, and a fragment
 * lifecycle callback copies those flags into shared button-state flows. Finishing may ask for the
 * notification permission, then clears the first-launch flag, reschedules events and opens the
 * main activity.
 */
package org.evbelix.salaat.ui.wizard

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.annotation.RequiresApi
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.findNavController
import androidx.navigation.navOptions
import dev.hichamboushaba.suspendactivityresult.permission.PermissionDenied
import dev.hichamboushaba.suspendactivityresult.permission.PermissionManagerImpl
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.runningFold
import org.evbelix.databinding.bindEnableState
import org.evbelix.salaat.R
import org.evbelix.salaat.data.events.EventsScheduler
import org.evbelix.salaat.data.settings.ISettings
import org.evbelix.salaat.databinding.ActivityWizardBinding
import org.evbelix.salaat.models.prayertimes.PrayerId
import org.evbelix.salaat.ui.BaseActivity
import org.evbelix.salaat.ui.MainActivity
import org.evbelix.salaat.util.alert
import org.evbelix.salaat.util.hasQ
import org.evbelix.salaat.util.setVisible
import org.koin.android.ext.android.inject
import ru.ldralighieri.corbind.view.clicks

class WizardActivity : BaseActivity() {

    private val settings: ISettings by inject()
    private val eventsScheduler: EventsScheduler by inject()

    private val navController: NavController by lazy {
        findNavController(R.id.nav_host_fragment)
    }

    val binding: ActivityWizardBinding by lazy {
        ActivityWizardBinding.inflate(layoutInflater)
    }

    /**
     * An extra location-updates step is included only when hasQ() is true, so the size of this
     * array sets the upper bound for currentStep.
     */
    val steps by lazy {
        if (hasQ()) {
            arrayOf(
                R.id.welcomeWizardFragment,
                R.id.locationWizardFragment,
                R.id.locationUpdatesWizardFragment,
                R.id.settingsWizardFragment
            )
        } else {
            arrayOf(
                R.id.welcomeWizardFragment,
                R.id.locationWizardFragment,
                R.id.settingsWizardFragment
            )
        }
    }

    /**
     * Index into steps, kept within 0..steps.size - 1 by the bound checks in goToNextStep and
     * goToPreviousStep.
     */
    private val currentStep = MutableStateFlow(0)

    /**
     * Both flags are overwritten by whichever wizard fragment view was created most recently.
     */
    private val nextButtonState = MutableStateFlow(true)
    private val previousButtonState = MutableStateFlow(true)

    private val fragmentsLifecycleCallbacks =
        object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentViewCreated(
                fm: FragmentManager,
                f: Fragment,
                v: View,
                savedInstanceState: Bundle?
            ) {
                // Collection runs in the fragment's view lifecycle scope, so it stops when that
                // view is destroyed. Dialog fragments leave the navigation bar as it is, while
                // other non-wizard fragments hide it.
                if (f is BaseWizardFragment<*>) {
                    binding.navigationLayout.setVisible(true)
                    f.canGoToNextStep.onEach { nextButtonState.value = it }
                        .launchIn(f.viewLifecycleOwner.lifecycleScope)
                    f.canGoToPreviousStep.onEach { previousButtonState.value = it }
                        .launchIn(f.viewLifecycleOwner.lifecycleScope)
                } else if (f !is DialogFragment) {
                    binding.navigationLayout.setVisible(false)
                }
            }
        }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        // Recursive registration is needed because destinations live in the nav host fragment's
        // child fragment manager, not directly in this activity's manager.
        supportFragmentManager.registerFragmentLifecycleCallbacks(fragmentsLifecycleCallbacks, true)
        val scope = lifecycleScope

        binding.nextButton.bindEnableState(scope, nextButtonState)

        // On the last step the finish button takes the next button's place; with three steps,
        // index 2 shows finish.
        currentStep.onEach {
            binding.nextButton.setVisible(it != steps.size - 1)
            binding.finishButton.setVisible(it == steps.size - 1)
        }.launchIn(scope)

        // Previous is enabled only when the fragment allows it and the wizard is not on the first
        // step.
        binding.previousButton.bindEnableState(
            scope, combine(previousButtonState, currentStep) { prevEnabled, currentStep ->
                prevEnabled && currentStep > 0
            })

        // Pairs each step with the one before it, to pick the slide direction
        currentStep.runningFold(0 to 0) { (_, previousStep), newStep -> previousStep to newStep }
            .onEach { (previousStep, currentStepValue) ->
                val currentDestination = steps[currentStepValue]
                // Folding indices 0, 1, 2, 1 yields (0,0), (0,0), (0,1), (1,2), (2,1); the last
                // pair moves backward, so the start-side slide animations are used.
                val isNext = currentStepValue > previousStep
                // Skips navigation when the controller already shows the target, as on the initial
                // emissions for step 0 if that step is on screen.
                if (navController.currentDestination?.id != currentDestination)
                    navController.navigate(currentDestination, null, navOptions {
                        anim {
                            enter =
                                if (isNext) R.anim.slide_in_end else R.anim.slide_in_start
                            exit =
                                if (isNext) R.anim.slide_out_start else R.anim.slide_out_end
                        }
                    })
            }
            .launchIn(scope)

        binding.nextButton.clicks().onEach {
            goToNextStep()
        }.launchIn(scope)
        binding.previousButton.clicks().onEach {
            goToPreviousStep()
        }.launchIn(scope)
        binding.finishButton.clicks().onEach {
            finishWizard()
        }.launchIn(scope)
    }

    private suspend fun finishWizard() {
        // The permission is requested only on API 33 and above, and only when a Fajr alert, a Fajr
        // reminder or adhkar sabah is enabled. This call suspends until the request ends.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (settings.adhanAlert(PrayerId.FAJR).value ||
                settings.preAdhanReminder(PrayerId.FAJR).value ||
                settings.adhkarSabahEnabled.value
            ) {
                requestNotificationPermission()
            }
        }
        // The first-launch flag is cleared before events are rescheduled and the main activity
        // starts.
        settings.firstLaunch.value = false
        eventsScheduler.reschedule(false)
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }

    fun goToNextStep() {
        if (currentStep.value == steps.size - 1) return
        currentStep.value = currentStep.value + 1
    }

    fun goToPreviousStep() {
        if (currentStep.value == 0) return
        currentStep.value = currentStep.value - 1
    }

    /**
     * Back on the first step closes the wizard without completing setup; otherwise it moves one
     * step back through currentStep instead of popping the navigation back stack.
     */
    override fun onBackPressed() {
        if (currentStep.value == 0) {
            finish()
        } else {
            goToPreviousStep()
        }
    }

    @RequiresApi(Build.VERSION_CODES.TIRAMISU)
    suspend fun requestNotificationPermission() {
        val status =
            PermissionManagerImpl.requestPermission(android.Manifest.permission.POST_NOTIFICATIONS)
        // Asks again while the request is denied with a rationale and the user picks grant in the
        // dialog, where grant returns true and cancel returns false. It stops once the permission
        // is granted, the user cancels or no rationale is shown.
        if (status is PermissionDenied && status.shouldShowRationale) {
            if (this@WizardActivity.alert(
                    R.string.permission_notification_title,
                    R.string.permission_notification_message,
                    R.string.grant_permission,
                    { true },
                    R.string.cancel,
                    { false })
            ) {
                requestNotificationPermission()
            }
        }
    }
}
