/*
 * Lets the user search for a location, pick one, and return to the previous screen with a boolean
 * result. Views are bound inside a lifecycle coroutine scope. Search text goes to the view model's
 * query, and the view model's locations, loading state and errors come back into the list, the
 * spinner and an alert dialog. A tap on a result is emitted to the view model. A locationSaved
 * emission, the toolbar's up arrow or the system back button then closes the screen.
 */
package org.evbelix.salaat.ui.settings.location

import android.content.Context
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import androidx.activity.addCallback
import androidx.core.view.updatePadding
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import org.evbelix.databinding.bindVisibility
import org.evbelix.salaat.R
import org.evbelix.salaat.databinding.FragmentLocationSearchBinding
import org.evbelix.salaat.ui.BaseFullFragment
import org.evbelix.salaat.ui.setNavigationResult
import org.evbelix.salaat.util.hideKeyboard
import org.koin.androidx.viewmodel.ext.android.viewModel
import ru.ldralighieri.corbind.appcompat.navigationClicks
import ru.ldralighieri.corbind.appcompat.queryTextChanges

class LocationSearchFragment :
    BaseFullFragment<LocationSearchViewModel>(R.layout.fragment_location_search) {
    override val viewModel by viewModel<LocationSearchViewModel>()

    /**
     * Every flow below is launched into this receiver scope, so their collection is tied to that
     * scope's lifecycle.
     */
    override fun LifecycleCoroutineScope.bindViews() {
        val binding = FragmentLocationSearchBinding.bind(requireView())

        binding.locationsList.layoutManager = LinearLayoutManager(context)
        // On a row tap the keyboard is hidden and the choice is emitted from a new coroutine,
        // because emit suspends and the click callback cannot.
        val locationAdapter = LocationSearchAdapter { selectedLocation ->
            hideKeyboard(binding.root)
            lifecycleScope.launch {
                viewModel.selectedLocation.emit(selectedLocation)
            }
        }

        binding.locationsList.adapter = locationAdapter

        val labelPrefLocation = getString(R.string.pref_location_title)
        binding.appbar.toolbar.title = labelPrefLocation

        // Posting defers the focus and keyboard request until the view is attached. The !! lookup
        // throws if the search view has no search_src_text child.
        binding.searchView.post {
            binding.searchView.requestFocus()
            val searchText = binding.searchView.findViewById<View>(R.id.search_src_text)!!
            val inputMethodManager =
                searchText.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.showSoftInput(searchText, InputMethodManager.SHOW_IMPLICIT)
        }

        // Pads the fragment's root by the bottom system window inset so content at the bottom is
        // not covered.
        systemInsets.onEach {
            view?.updatePadding(
                bottom = it.systemWindowInsetBottom
            )
        }.launchIn(this)

        // Each query text change is forwarded as the new query string.
        binding.searchView
            .queryTextChanges()
            .onEach { viewModel.setQuery(it.toString()) }
            .launchIn(this)

        viewModel.locationsListFlow
            .onEach {
                locationAdapter.locations = it
            }
            .launchIn(this)

        // The list and the progress bar always get opposite visibility: while loading is true the
        // spinner shows and the list is hidden.
        binding.locationsList.bindVisibility(this, viewModel.isLoadingFlow.map { !it })
        binding.loadingProgressBar.bindVisibility(this, viewModel.isLoadingFlow)

        viewModel
            .errorFlow
            .onEach {
                // No dialog is shown once the fragment has no context. The OK button does nothing
                // beyond dismissing the dialog.
                context?.let { context ->
                    val title = getString(R.string.location_search_error_title)
                    val ok = getString(android.R.string.ok)
                    MaterialAlertDialogBuilder(context)
                        .setTitle(title)
                        .setMessage(it)
                        .setPositiveButton(ok) { _, _ ->  }
                        .show()
                }
            }
            .launchIn(this)

        // All three exits share one handler. A saved location sends true under the key
        // location_saved, while the up arrow or a back press sends false, and then the screen is
        // popped.
        merge(
            viewModel.locationSaved.map { true },
            binding.appbar.toolbar.navigationClicks().map { false },
            backButtonClicks.map { false }
        )
            .onEach { didSelectSavedLocation ->
                hideKeyboard(binding.rootView)
                setNavigationResult("location_saved", didSelectSavedLocation)
                findNavController().navigateUp()
            }
            .launchIn(this)
    }

    // Emits whenever the system back button is pressed while collected
    private val backButtonClicks: Flow<Unit> by lazy {
        // Each collection registers its own enabled back callback, which takes over the default
        // back handling while it is registered.
        callbackFlow {
            val callback = requireActivity().onBackPressedDispatcher
                .addCallback(enabled = true) {
                    trySend(Unit)
                }

            // Removing the callback when collection is cancelled stops back presses from being
            // intercepted after the binding scope ends.
            awaitClose {
                callback.remove()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Resizing the window while resumed keeps the content above the soft keyboard. onPause
        // switches back to ADJUST_NOTHING.
        activity?.window?.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        )
    }

    override fun onPause() {
        super.onPause()
        activity?.window?.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING
        )
    }
}
