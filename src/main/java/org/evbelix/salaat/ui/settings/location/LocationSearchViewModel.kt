/*
 * Turns typed search text into autocomplete suggestions and, once a suggestion is picked, looks up
 * the full location and stores it as the main location. Text given to setQuery is debounced,
 * paired with the latest current location as a bias, and sent to the autocomplete provider. The
 * result stream is shared, so the list, loading and error flows all watch one upstream search. An
 * emit into selectedLocation starts a lookup, whose results feed the loading, error and
 * locationSaved flows. Nothing is saved unless locationSaved is collected.
 */
package org.evbelix.salaat.ui.settings.location

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNot
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.transformLatest
import org.evbelix.salaat.ApplicationState
import org.evbelix.salaat.R
import org.evbelix.salaat.data.location.ILocationRepository
import org.evbelix.salaat.data.location.ILocationSearchProvider
import org.evbelix.salaat.data.settings.ISettings
import org.evbelix.salaat.log.ILogger
import org.evbelix.salaat.models.Resource
import org.evbelix.salaat.models.location.AutoCompleteResult
import org.evbelix.salaat.ui.BaseViewModel
import org.evbelix.salaat.ui.TranslationProvider
import org.evbelix.salaat.util.withLatestFrom

class LocationSearchViewModel(
    private val locationSearchProvider: ILocationSearchProvider,
    private val settings: ISettings,
    applicationState: ApplicationState,
    private val translationProvider: TranslationProvider,
    private val locationRepository: ILocationRepository,
    private val logger: ILogger,
) : BaseViewModel() {


    private val _query = MutableStateFlow("")
    private val query = _query.asStateFlow()

    /**
     * This flow has no replay or buffer, so a value emitted while locationResults has no
     * subscriber is dropped.
     */
    val selectedLocation = MutableSharedFlow<AutoCompleteResult>()


    fun setQuery(query: String) {
        _query.value = query
    }

    /**
     * Empty text is skipped, so clearing the field sends no request. Only text that stays
     * unchanged for 500 ms is searched: typing "Cai" and then "Cairo" within that window sends
     * only "Cairo".
     */
    private val debouncedQuery =
        query.filterNot { it.isEmpty() }.debounce(500)

    // pairs each query with the current location to bias the autocomplete results
    private val autoCompleteFlow = debouncedQuery.withLatestFrom(applicationState.currentLocationFlow) { a, b -> a to b }
        .transformLatest { (query, cityLite) ->
            emitAll(
                locationSearchProvider.autocomplete(
                    query,
                    language = settings.language.value,
                    bias = cityLite.position
                )
            )
        }

    /**
     * Sharing lets the derived flows reuse one autocomplete run. It starts on the first subscriber
     * and keeps running. With replay 0, a late subscriber misses earlier results.
     */
    private val autoCompleteResults =
        autoCompleteFlow.shareIn(viewModelScope, SharingStarted.Lazily, replay = 0)

    /**
     * transformLatest cancels a lookup that is still running when another location is selected.
     */
    private val locationResults = selectedLocation.transformLatest {
        emitAll(
            locationSearchProvider.lookup(
                it.id,
                language = settings.language.value
            )
        )
    }.shareIn(viewModelScope, SharingStarted.Lazily, replay = 0)


    /**
     * LOADING items are dropped, so the list keeps its last items during a search. An error yields
     * an empty list.
     */
    val locationsListFlow = autoCompleteResults.filter { it.status != Resource.Status.LOADING }
        .map {
            when (it.status) {
                Resource.Status.SUCCESS -> it.data!! as List<AutoCompleteResult>
                else -> emptyList()
            }
        }

    /**
     * onStart gives each new collector false before any shared result arrives.
     */
    val isLoadingFlow = merge(autoCompleteResults, locationResults).map {
        it.status == Resource.Status.LOADING
    }.onStart {
        emit(false)
    }
        .shareIn(viewModelScope, SharingStarted.Lazily, replay = 0)

    /**
     * The message resource depends on which step failed, autocomplete or lookup. It is then
     * resolved to text.
     */
    val errorFlow = merge(
        autoCompleteResults.filter { it.status == Resource.Status.ERROR }
            .map { R.string.location_search_error_message },
        locationResults.filter { it.status == Resource.Status.ERROR }
            .map { R.string.location_retrieve_error_message }).map {
        translationProvider.getString(it)
    }

    /**
     * Every successful lookup replaces the main location. The trailing map turns each emission
     * into Unit, used only as a signal.
     */
    val locationSaved = locationResults.filter { it.status == Resource.Status.SUCCESS }.onEach {
        val location = it.data!!
        logger.d("save location: ${location.name}")
        locationRepository.updateMainLocation(location)
        logger.d("location saved")

    }.map { }
}
