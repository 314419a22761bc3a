/*
 * Runs the screen where the user picks the adhan wallpaper style from four preview cards: dynamic
 * Morocco, dynamic other, static, and a custom image. bindViews sizes each card to the screen's
 * aspect ratio and starts the looping previews. It also turns radio and card clicks into
 * viewModel.setWallpaperType calls and mirrors viewModel.currentType back onto the radio buttons.
 * For a custom image, the system document picker's result is stored in viewModel._customWallpaper,
 * and the customWallpaper flow then shows or hides the custom card. Each preview loop runs in the
 * lifecycle scope passed in from bindViews.
 */
package org.evbelix.salaat.ui.adhan.adhanwallpaper

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri
import android.util.DisplayMetrics
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.navigation.fragment.findNavController
import androidx.vectordrawable.graphics.drawable.Animatable2Compat
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat
import coil.load
import java.io.InputStream
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.isActive
import org.evbelix.salaat.R
import org.evbelix.salaat.databinding.AdhanSelectionPreviewLayoutBinding
import org.evbelix.salaat.databinding.FragmentAdhanWallpaperSelectionBinding
import org.evbelix.salaat.models.prayertimes.PrayerId
import org.evbelix.salaat.ui.BaseFullFragment
import org.evbelix.salaat.ui.TranslationProvider
import org.evbelix.salaat.ui.adhan.getBackgroundImage
import org.evbelix.salaat.ui.getDrawableCompat
import org.evbelix.salaat.util.getName
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import ru.ldralighieri.corbind.appcompat.navigationClicks
import ru.ldralighieri.corbind.view.clicks

class AdhanWallpaperSelectionFragment :
    BaseFullFragment<AdhanWallpaperSelectionViewModel>(R.layout.fragment_adhan_wallpaper_selection) {
    override val viewModel: AdhanWallpaperSelectionViewModel by viewModel()

    private val translationProvider: TranslationProvider by inject()

    /**
     * Width divided by height as a float, so a 1080x2340 screen gives about 0.4615. It is lazy
     * because requireContext() only works once the fragment is attached; it is first read in
     * bindViews.
     */
    private val screenRatio by lazy {
        val metrics: DisplayMetrics = requireContext().resources.displayMetrics
        metrics.widthPixels.toFloat() / metrics.heightPixels
    }

    override fun LifecycleCoroutineScope.bindViews() {
        val scope = this
        with(FragmentAdhanWallpaperSelectionBinding.bind(requireView())) {
            appbar.toolbar.setTitle(R.string.pref_adhan_wallpaper_title)

            (dynamicAdhanCard.layoutParams as ConstraintLayout.LayoutParams).apply {
                // ConstraintLayout reads a plain float string such as "0.4615" as width over
                // height, so each card keeps the phone screen's proportions.
                dimensionRatio = screenRatio.toString()
            }

            (dynamicAdhanOtherCard.layoutParams as ConstraintLayout.LayoutParams).apply {
                dimensionRatio = screenRatio.toString()
            }

            (wallpaperAdhanCard.layoutParams as ConstraintLayout.LayoutParams).apply {
                dimensionRatio = screenRatio.toString()
            }

            (customWallpaperCard.layoutParams as ConstraintLayout.LayoutParams).apply {
                dimensionRatio = screenRatio.toString()
            }


            // Each prepare call launches its own coroutine that cycles the prayer names on that
            // card, so four timers can run at once.
            prepareMorrocoWallpaperPreview(scope, dynamicAdhanPreview)
            prepareOtherWallpaperPreview(scope, dynamicAdhanOtherPreview)
            prepareWallpaper(scope, wallpaperAdhanPreview)

            // Both the back arrow and the save button only navigate up. The selection was already
            // pushed to the view model when the card or radio button was clicked.
            merge(appbar.toolbar.navigationClicks(), saveButton.clicks()).onEach {
                findNavController().navigateUp()
            }.launchIn(scope)

            // Scroll to the selected card once the layout has been measured
            root.post {
                // take(1) scrolls only for the initial value, so later selections do not jump the
                // horizontal scroll view. Card positions are read via left, which needs the layout
                // pass that post waits for.
                viewModel.currentType.take(1).onEach {
                    val targetPosition = when (it) {
                        WallpaperType.DynamicMorocco -> dynamicAdhanCard
                        WallpaperType.DynamicOther -> dynamicAdhanOtherCard
                        WallpaperType.Static -> wallpaperAdhanCard
                        WallpaperType.Custom -> customWallpaperCard
                    }
                    scrollview.scrollTo(targetPosition.left, 0)
                }.launchIn(scope)
            }

            // Each emission checks exactly one of the four radio buttons and clears the other
            // three, so they act as a group even though each is set separately.
            viewModel.currentType.onEach {
                dynamicAdhanRadioButton.isChecked = it == WallpaperType.DynamicMorocco
                dynamicAdhanOtherRadioButton.isChecked = it == WallpaperType.DynamicOther
                wallpaperAdhanRadioButton.isChecked = it == WallpaperType.Static
                customWallpaperRadioButton.isChecked = it == WallpaperType.Custom
            }.launchIn(scope)

            // Tapping either the radio button or anywhere on the preview card selects the same
            // type.
            merge(dynamicAdhanRadioButton.clicks(), dynamicAdhanPreview.root.clicks()).onEach {
                viewModel.setWallpaperType(WallpaperType.DynamicMorocco)
            }.launchIn(scope)

            merge(dynamicAdhanOtherRadioButton.clicks(), dynamicAdhanOtherPreview.root.clicks()).onEach {
                viewModel.setWallpaperType(WallpaperType.DynamicOther)
            }.launchIn(scope)

            merge(wallpaperAdhanRadioButton.clicks(), wallpaperAdhanPreview.root.clicks()).onEach {
                viewModel.setWallpaperType(WallpaperType.Static)
            }.launchIn(scope)

            merge(customWallpaperRadioButton.clicks(), customWallpaperAdhanPreview.root.clicks()).onEach {
                viewModel.setWallpaperType(WallpaperType.Custom)
            }.launchIn(scope)

            // With no custom image, only the picker button shows. Once an image is stored, the
            // replace button, the custom radio button and the custom preview become visible
            // instead.
            viewModel.customWallpaper.onEach { customWallpaper ->
                filePickerButton.isVisible = customWallpaper == null
                replaceCustomWallpaperButton.isVisible = customWallpaper != null
                customWallpaperRadioButton.isVisible = customWallpaper != null
                customWallpaperAdhanPreview.root.isVisible = customWallpaper != null
                customWallpaper?.let {
                    try {
                        // Make sure the stored image is still readable
                        val stream: InputStream? = requireContext().contentResolver.openInputStream(customWallpaper)
                        stream?.close()
                        initCustomWallpaperPreview(
                            scope,
                            customWallpaperAdhanPreview,
                            customWallpaper
                        )
                    } catch (e: Exception) {
                        // If the stored URI can no longer be opened, the custom image is cleared
                        // and the selection falls back to DynamicMorocco. Clearing the value
                        // re-emits null, which hides the custom controls again.
                        viewModel._customWallpaper.value = null
                        viewModel.setWallpaperType(WallpaperType.DynamicMorocco)
                    }
                }
            }.launchIn(scope)

            merge(filePickerButton.clicks(), replaceCustomWallpaperButton.clicks()).onEach {
                openFilePicker()
            }.launchIn(scope)
        }
    }

    /**
     * Builds the custom card like the static one, hiding the signal and mosque overlays and
     * cycling prayer names. The only difference is that the user's image is loaded from the URI
     * with Coil.
     */
    internal fun initCustomWallpaperPreview(
        scope: LifecycleCoroutineScope,
        binding: AdhanSelectionPreviewLayoutBinding,
        image: Uri
    ) {
        with(binding) {
            signalImage.isVisible = false
            mosqueImage.isVisible = false
            locationName.text = viewModel.locationName
            // launchWhenResumed pauses the loop while the fragment is not resumed. isActive is
            // only checked between full passes, so one pass over the five prayers takes 15
            // seconds.
            scope.launchWhenResumed {
                while (isActive) {
                    arrayOf(
                        PrayerId.FAJR,
                        PrayerId.DHUHR,
                        PrayerId.ASR,
                        PrayerId.MAGHRIB,
                        PrayerId.ISHAA
                    ).forEach {
                        prayerName.text = it.getName(translationProvider, false)
                        delay(3000)
                    }
                }
            }
        }
        binding.background.load(image)
    }

    /**
     * Request code 1 matches the picker launched in openFilePicker. A null data intent, any other
     * code, or any result other than RESULT_OK leaves the state unchanged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val context = requireContext()
        if (data == null) return
        when (requestCode) {
            1 -> {
                when (resultCode) {
                    Activity.RESULT_OK -> {
                        data.data!!.let {
                            // Taking the persistable read permission keeps the URI openable after
                            // the app restarts. The check on the customWallpaper flow depends on
                            // this.
                            context.contentResolver.takePersistableUriPermission(
                                it, Intent.FLAG_GRANT_READ_URI_PERMISSION
                            )
                            // The URI is stored before the type is switched, so the custom card is
                            // made visible by the customWallpaper flow when Custom becomes
                            // selected.
                            viewModel._customWallpaper.value = it
                            viewModel.setWallpaperType(WallpaperType.Custom)
                        }
                    }
                }
            }
        }
    }

    private fun openFilePicker() {
        Intent(Intent.ACTION_OPEN_DOCUMENT).also {
            it.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION)
            it.type = "image/*"
            startActivityForResult(it, 1)
        }
    }

    /**
     * The Morocco preview loops the animated signal icon by restarting it from its own end
     * callback. Its background image and prayer name change together every 3 seconds.
     */
    private fun prepareMorrocoWallpaperPreview(
        scope: LifecycleCoroutineScope,
        binding: AdhanSelectionPreviewLayoutBinding
    ) = with(binding) {
        locationName.text = viewModel.locationName
        // The non-null assertion throws if the animated vector resource cannot be inflated.
        val adhanSignalAnimation = AnimatedVectorDrawableCompat.create(requireContext(), R.drawable.adhan_signal_animation)!!
        signalImage.setImageDrawable(adhanSignalAnimation)
        // Restart the signal animation whenever it ends so it loops
        adhanSignalAnimation.registerAnimationCallback(object : Animatable2Compat.AnimationCallback() {
            override fun onAnimationEnd(drawable: Drawable) {
                adhanSignalAnimation.start()
            }
        })
        adhanSignalAnimation.start()

        scope.launchWhenResumed {
            // Unlike the other previews, this loop also swaps the background per prayer using
            // getBackgroundImage, so the card shows each prayer's own picture.
            while (isActive) arrayOf(
                PrayerId.FAJR,
                PrayerId.DHUHR,
                PrayerId.ASR,
                PrayerId.MAGHRIB,
                PrayerId.ISHAA
            ).forEach {
                binding.background.setImageResource(it.getBackgroundImage())
                prayerName.text = it.getName(translationProvider, false)
                delay(3000)
            }
        }
    }

    /**
     * The mosque drawable is swapped first; everything else, including the signal animation and
     * the prayer loop, is shared with the Morocco preview.
     */
    private fun prepareOtherWallpaperPreview(
        scope: LifecycleCoroutineScope,
        binding: AdhanSelectionPreviewLayoutBinding
    ) = with(binding) {
        mosqueImage.setImageDrawable(requireContext().getDrawableCompat(R.drawable.eastern_mosque))
        prepareMorrocoWallpaperPreview(scope, binding)
    }

    /**
     * The static preview hides both overlays and cycles only the prayer names over one fixed
     * background set after the loop is launched.
     */
    private fun prepareWallpaper(
        scope: LifecycleCoroutineScope,
        binding: AdhanSelectionPreviewLayoutBinding
    ) = with(binding) {
        signalImage.isVisible = false
        mosqueImage.isVisible = false
        locationName.text = viewModel.locationName
        scope.launchWhenResumed {
            while (isActive) arrayOf(
                PrayerId.FAJR,
                PrayerId.DHUHR,
                PrayerId.ASR,
                PrayerId.MAGHRIB,
                PrayerId.ISHAA
            ).forEach {
                prayerName.text = it.getName(translationProvider, false)
                delay(3000)
            }
        }
        binding.background.setImageResource(R.drawable.hassan_ii_adhan_wallpaper)
    }
}
