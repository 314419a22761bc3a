/*
 * Lets the user pick an adhan for one prayer, whose id comes from the navigation arguments. The
 * view model is created with that prayer id and supplies the adhan list, the loading state, the
 * confirm-button state and the search query. The fragment forwards item clicks, long clicks, OK
 * taps and browse taps to the view model. When the view model signals a save, the screen navigates
 * up; when it asks for a download, the fragment enqueues a background job and shows a snackbar.
 */
package org.evbelix.salaat.ui.settings.prayeralerts.adhanselection

import android.content.Context
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.OutOfQuotaPolicy
import androidx.work.WorkManager
import com.google.android.material.snackbar.Snackbar

import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onEach
import kotlinx.serialization.json.Json

import org.evbelix.databinding.bindEnableState
import org.evbelix.databinding.bindQueryIn
import org.evbelix.databinding.bindVisibility
import org.evbelix.salaat.DownloadAdhanWorker
import org.evbelix.salaat.R
import org.evbelix.salaat.data.media.Adhan
import org.evbelix.salaat.databinding.FragmentAdhanSelectionBinding
import org.evbelix.salaat.models.prayertimes.PrayerId
import org.evbelix.salaat.ui.BaseFullFragment
import org.evbelix.salaat.ui.TranslationProvider
import org.evbelix.salaat.util.ConnectivityManager
import org.evbelix.salaat.util.getName
import org.evbelix.salaat.util.showSnackBar
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.stateViewModel
import org.koin.core.parameter.parametersOf
import org.koin.java.KoinJavaComponent

import ru.ldralighieri.corbind.appcompat.navigationClicks
import ru.ldralighieri.corbind.view.clicks

class AdhanSelectionFragment: BaseFullFragment<AdhanSelectionViewModel>(R.layout.fragment_adhan_selection) {

    /**
     * Built on first access; item clicks and long clicks go straight to the view model's handlers
     * as bound references.
     */
    private val adapter: AdhanListAdapter by lazy { AdhanListAdapter(this.viewModel::adhanClicked, this.viewModel::adhanLongClicked) }

    /**
     * The parameters lambda reads the prayer id when the view model is first resolved, so the view
     * model is scoped to that single prayer.
     */
    override val viewModel: AdhanSelectionViewModel by stateViewModel {
        parametersOf(this.args.prayerId)
    }
    private val args: AdhanSelectionFragmentArgs by navArgs()

    private val translationProvider: TranslationProvider by inject()
    private val connectivityManager: ConnectivityManager by inject()

    /**
     * Every collection below is launched in the receiving scope, so all of them stop together when
     * that scope ends.
     */
    override fun LifecycleCoroutineScope.bindViews() {
        with(FragmentAdhanSelectionBinding.bind(requireView())) {
            // The title is formatted with the prayer's translated name.
            toolbar.title = getString(R.string.adhan_selection_title,this@AdhanSelectionFragment.args.prayerId.getName(translationProvider, false))
            adhansList.adapter = this@AdhanSelectionFragment.adapter
            adhansList.layoutManager = LinearLayoutManager(context)
            this@AdhanSelectionFragment.viewModel.adhanList.onEach { newAdhanList ->
                this@AdhanSelectionFragment.adapter.adhans = newAdhanList
            }.launchIn(this@bindViews)

            okButton.clicks().onEach {
                this@AdhanSelectionFragment.viewModel.saveAdhan()
            }.launchIn(this@bindViews)

            // The toolbar's back arrow and the cancel button both leave without saving.
            merge(toolbar.navigationClicks(), cancelButton.clicks()).onEach {
                findNavController().navigateUp()
            }.launchIn(this@bindViews)

            browseButton.clicks().onEach {
                this@AdhanSelectionFragment.viewModel.openFilePicker()
            }.launchIn(this@bindViews)

            // The screen closes only after the view model reports that the save finished, not when
            // OK is tapped.
            this@AdhanSelectionFragment.viewModel.adhanSavedEvent.onEach {
                findNavController().navigateUp()
            }.launchIn(this@bindViews)

            this@AdhanSelectionFragment.viewModel.launchAdhanDownload.onEach { adhan ->

                downloadAdhan(
                    requireContext(),
                    listOf(this@AdhanSelectionFragment.args.prayerId),
                    adhan
                )
                // Connectivity is checked when the event arrives, only to choose the message; the
                // work is enqueued either way and waits for its network constraint.
                requireActivity().showSnackBar(
                    if (connectivityManager.isConnected())
                        R.string.adhan_download_snackbar
                    else
                        R.string.adhan_download_snackbar_disconnected,
                    Snackbar.LENGTH_LONG, 0, null
                )
            }.launchIn(this@bindViews)


            loadingLayout.bindVisibility(this@bindViews, this@AdhanSelectionFragment.viewModel.isLoading)
            okButton.bindEnableState(this@bindViews, this@AdhanSelectionFragment.viewModel.isConfirmButtonEnabled)
            // Ties the search view to the view model's query flow.
            searchView.bindQueryIn(this@bindViews, this@AdhanSelectionFragment.viewModel.query)
        }
    }

    // Enqueues an expedited work request that downloads the adhan for the given prayers once the network is connected
    private fun downloadAdhan(context: Context, prayers: List<PrayerId>, adhan: Adhan) {
        val workManager = WorkManager.getInstance(context)
        val json = KoinJavaComponent.getKoin().get<Json>()
        // Prayers are stored as enum ordinals, so one prayer becomes a one-element int array;
        // reordering PrayerId would change the meaning of requests already queued.
        val data = Data.Builder()
            .putString("adhan", json.encodeToString(Adhan.serializer(), adhan))
            .putIntArray("prayers", prayers.map { it.ordinal }.toIntArray())
            .build()
        // If the expedited quota is exhausted, the request runs as ordinary work instead of being
        // rejected.
        val request = OneTimeWorkRequest.Builder(DownloadAdhanWorker::class.java)
            .setInputData(data)
            .setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST)
            .setConstraints(
                Constraints.Builder()
                    .setRequiredNetworkType(NetworkType.CONNECTED)
                    .build()
            )
            .build()
        // This is a plain enqueue, not unique work, so each download event adds a separate
        // request.
        workManager.enqueue(request)
    }

}
