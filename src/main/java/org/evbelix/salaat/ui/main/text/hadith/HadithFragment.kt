/*
 * Shows one hadith on a card, with its translation when there is one, and lets the user search
 * hadiths, share the current one, scale its text and double-tap the card to flip it and load
 * another. bindViews wires each view to a flow from HadithViewModel, or forwards view events to
 * it, with every collector launched in the one lifecycle scope it is given. The view model owns
 * the screen state, the exit and share events and the hadith itself, and the fragment only
 * reflects them. The height watcher is registered before any text binding so that the first text
 * set also sizes the card.
 */
package org.evbelix.salaat.ui.main.text.hadith

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Intent
import android.util.TypedValue
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.Toast
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.isVisible
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import org.evbelix.databinding.bindQueryIn
import org.evbelix.databinding.bindTextIn
import org.evbelix.databinding.bindVisibility
import org.evbelix.databinding.doubleTaps
import org.evbelix.salaat.R
import org.evbelix.salaat.data.settings.ILocalStore
import org.evbelix.salaat.databinding.FragmentHadithBinding
import org.evbelix.salaat.ui.BaseFullFragment
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import ru.ldralighieri.corbind.appcompat.navigationClicks
import ru.ldralighieri.corbind.view.clicks
import ru.ldralighieri.corbind.widget.textChanges

class HadithFragment :
    BaseFullFragment<HadithViewModel>(R.layout.fragment_hadith) {

    val args: HadithFragmentArgs by navArgs()

    /**
     * The view model is built with parameters that hold this fragment.
     */
    override val viewModel: HadithViewModel by viewModel(parameters = HadithViewModelParameters(this))

    /**
     * Holds the flag for the change-hadith hint, which is read on resume and cleared by the first
     * double tap.
     */
    val localStore: ILocalStore by inject()

    /**
     * The translation views get text only while a translation exists, so a hadith without one
     * leaves the old text in place and relies on the visibility binding to hide it.
     */
    private fun bindHadithText(lifecycleScope: LifecycleCoroutineScope, binding: FragmentHadithBinding) {
        binding.translatedHadithText.bindTextIn(
            lifecycleScope,
            viewModel.hadith.filter { hadith ->
                hadith.translation != null
            }
                .map {
                    it.translation
                        ?: getString(R.string.hadith_fragment_ask_google_for_translation)

                }
        )
        binding.translatedHadithText.bindVisibility(
            lifecycleScope,
            viewModel.hadith.map { it.translation != null }
        )
        binding.translatedHadithReference.bindTextIn(
            lifecycleScope,
            viewModel.hadith.filter { hadith ->
                hadith.translatedReference != null
            }
                .map {
                    // The non-null assertion holds because the filter above lets through only
                    // hadiths with a translated reference.
                    it.translatedReference!!
                }
        )
        binding.translatedHadithReference.bindVisibility(
            lifecycleScope,
            viewModel.hadith.map { it.translatedReference != null }
        )
        // The original text and reference always get a value, using a placeholder or an empty
        // string, so they are never left showing an earlier hadith.
        binding.hadithText.bindTextIn(
            lifecycleScope,
            viewModel.hadith.map { it.text ?: getString(R.string.hadith_fragment_hadith_text_placeholder) }
        )
        binding.hadithReference.bindTextIn(
            lifecycleScope,
            viewModel.hadith.map { it.reference ?: "" }
        )
    }

    private fun fixLayoutHeight(lifecycleScope: LifecycleCoroutineScope, binding: FragmentHadithBinding) {
        binding.hadithText.textChanges()
            .onEach { _ ->
                // Sizes the card to the new text once it is laid out, up to the room above the
                // share button.
                FixLayoutHeightAction(binding)()
            }
            .launchIn(lifecycleScope)

    }

    private fun setTextsSize(lifecycleScope: LifecycleCoroutineScope, binding: FragmentHadithBinding) {
        // Scales the view's text relative to the size it had when first bound
        fun AppCompatTextView.observeScale() {
            // The size is read once, when the view is bound, so each scale applies to the starting
            // size and does not compound: 20px at scale 1.5 gives 30px, and a later scale of 2
            // gives 40px, not 60px.
            val originalTextSize = textSize
            viewModel.textSizeScale
                .onEach { scale ->
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, originalTextSize * scale)
                    // Setting the text again fires the text watchers, so for hadithText the height
                    // fix in fixLayoutHeight runs for the new size.
                    text = text
                }
                .launchIn(lifecycleScope)
        }

        binding.hadithText.observeScale()
        binding.hadithReference.observeScale()
        binding.translatedHadithText.observeScale()
        binding.translatedHadithReference.observeScale()
    }

    private fun setupShare(lifecycleScope: LifecycleCoroutineScope, binding: FragmentHadithBinding) {
        // With a translation, the shared text is the translation and its translated reference;
        // without one, it is the original text and reference. The subject is a fixed string.
        viewModel.shareEvent
            .onEach { hadith ->
                val sharingIntent = Intent(Intent.ACTION_SEND)
                sharingIntent.type = "text/plain"
                sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "حديث نبوي")
                sharingIntent.putExtra(
                    android.content.Intent.EXTRA_TEXT,
                    (hadith.translation?.let {
                        "$it\n${hadith.translatedReference}"
                    } ?: "${hadith.text}\n${hadith.reference}")
                )
                startActivity(sharingIntent)

            }.launchIn(lifecycleScope)
        binding.shareButton.clicks()
            .onEach {
                // The click only asks the view model, and the hadith to share comes back through
                // shareEvent above.
                viewModel.share()
            }
            .launchIn(lifecycleScope)
    }

    /**
     * Runs as an extension on the lifecycle scope, so each flow launched here stops when that
     * scope is cancelled.
     */
    override fun LifecycleCoroutineScope.bindViews() {
        val lifecycleScope = this

        val binding = FragmentHadithBinding.bind(requireView())

        // Registered first so the first text set already sizes the card.
        fixLayoutHeight(lifecycleScope, binding)

        lifecycleScope.launchWhenResumed {
            // The hint defaults to shown, and is shown on each resume until a double tap stores
            // false.
            if (localStore.getBoolean("display_hadith_hint", true)) {
                Toast.makeText(
                    context,
                    getString(R.string.hadith_fragment_change_hadith_hint),
                    Toast.LENGTH_LONG
                )
                    .show()
            }
        }
        binding.hadithsList.apply {
            layoutManager = LinearLayoutManager(requireContext())
            addItemDecoration(
                DividerItemDecoration(
                    requireContext(),
                    DividerItemDecoration.VERTICAL
                )
            )
        }
        // Leaves the search first, otherwise exits the screen
        binding.toolbar.navigationClicks()
            .onEach {
                viewModel.navigateBack()
            }
            .launchIn(lifecycleScope)
        // The view model decides when to leave; the fragment only navigates up on its event.
        viewModel
            .exitEvent
            .onEach { findNavController().navigateUp() }
            .launchIn(lifecycleScope)
        // Tapping a search result loads that hadith through the suspending displayHadith.
        val searchResultsAdapter = HadithListAdapter { hadith ->
            lifecycleScope.launch { viewModel.displayHadith(hadith) }
        }
        binding.hadithsList.adapter = searchResultsAdapter
        viewModel
            .hadithSearchResults
            .onEach { SearchResultsUpdater(searchResultsAdapter)(it) }
            .launchIn(lifecycleScope)
        viewModel.screenStateFlow
            .onEach { state ->
                binding.hadithCard.isVisible = state == HadithFragmentState.DISPLAY_HADITH
                binding.hadithsList.isVisible = state == HadithFragmentState.SEARCH
            }
            .launchIn(lifecycleScope)
        setTextsSize(lifecycleScope, binding)
        setupShare(lifecycleScope, binding)
        bindHadithText(lifecycleScope, binding)

        binding.searchView.setOnSearchClickListener {
            lifecycleScope.launch {
                viewModel.openSearch()
            }
        }
        binding.searchView.setOnCloseListener {
            lifecycleScope.launch {
                viewModel.closeSearch()
            }
            // Returning false lets the SearchView carry out its own close as well.
            false
        }
        binding.searchView.bindQueryIn(lifecycleScope, viewModel.queryText)
        // Double tapping flips the card and switches to another hadith
        binding.hadithLayout.doubleTaps()
            .onEach {
                // A double tap shows the user knows the gesture, so the hint is turned off for
                // later visits.
                localStore.putBoolean("display_hadith_hint", false)
                // The value runs from 0 to 180 over 500 ms, and the update listener folds it into
                // a turn out to edge-on and back.
                val animator = ValueAnimator.ofFloat(0f, 180f).setDuration(500)
                animator.interpolator = AccelerateDecelerateInterpolator()
                // A mutable flag the update listener can change, so the refresh runs only once per
                // flip.
                val isBack = Ref.BooleanRef()
                animator.addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        // The last frame, at 180, leaves rotationY at 90 - (180 % 90) = 90, which
                        // is edge-on, so the card is set back flat here.
                        binding.hadithLayout.rotationY = 0f
                    }
                })
                animator.addUpdateListener { animation ->
                    if (animation.animatedValue as Float <= 90) {
                        binding.hadithLayout.rotationY = (animation.animatedValue as Float)
                    } else {
                        // Past 90 the angle falls back toward the viewer: a value of 135 gives 90
                        // - 45 = 45.
                        binding.hadithLayout.rotationY =
                            (90 - (animation.animatedValue as Float % 90))
                        if (!isBack.element) {
                            // The new hadith is requested on the first frame past 90, while the
                            // card is edge-on, so the change happens out of sight.
                            lifecycleScope.launch { viewModel.refreshHadith() }
                            isBack.element = true
                        }
                    }
                }
                animator.start()
            }
            .launchIn(lifecycleScope)
        binding.settingsButton.clicks()
            .onEach { findNavController().navigate(R.id.action_hadithFragment_to_hadithSettingsDialogFragment) }
            .launchIn(lifecycleScope)
    }
}
