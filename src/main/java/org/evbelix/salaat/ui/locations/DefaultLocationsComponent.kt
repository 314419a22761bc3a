/*
 * Drives the saved-locations screen: `present()` gathers the main location, the saved locations,
 * today's date, the auto-location setting and a change signal from the static times helper, then
 * turns them into rows of formatted prayer times. User actions come back through
 * `UiState.eventSink`, which launches coroutines in the composition scope to add, delete or
 * promote a location or to open monthly times through the overlay handler. Each change to the
 * location list goes through the repository and is matched by a call on the static times helper,
 * so stored times follow the list. Creating the component starts a refresh of the static times in
 * the component scope.
 */
package org.evbelix.salaat.ui.locations

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.launch

import org.evbelix.salaat.data.location.ILocationRepository
import org.evbelix.salaat.data.prayertimes.ICalculationProvider
import org.evbelix.salaat.data.settings.ISettings
import org.evbelix.salaat.data.time.IClockProvider
import org.evbelix.salaat.data.time.IDateTimeFormatter
import org.evbelix.salaat.i18n.TranslationProvider
import org.evbelix.salaat.models.location.Location
import org.evbelix.salaat.ui.base.ComposableComponent
import org.evbelix.salaat.ui.navigation.DefaultOverlayHandler
import org.evbelix.salaat.ui.navigation.OverlayHandler
import org.evbelix.salaat.ui.navigation.showSnackBar
import org.evbelix.salaat.ui.navigation.showDialog

class DefaultLocationsComponent(
    private val args: LocationsComponent.Args,
    private val locationsRepository: ILocationRepository,
    private val prayerTimesProvider: ICalculationProvider,
    private val clockProvider: IClockProvider,
    private val settings: ISettings,
    private val formatter: IDateTimeFormatter,
    private val overlayHandler: DefaultOverlayHandler,
    private val translationProvider: TranslationProvider,
    private val staticTimesHelper: StaticTimesHelper,
) : ComposableComponent<DefaultLocationsComponent.UiState>(args.componentContext), LocationsComponent {
    init {

        // Runs in the component scope, not the composition scope, so the refresh is tied to the
        // component's life rather than to whether the screen is being composed.
        scope.launch {
            staticTimesHelper.refreshStaticTimes()
        }
    }



    private suspend fun addNewLocation() {
        // The picker runs full screen and suspends until it closes; a null result means nothing
        // was picked, and the method returns with no change.
        val location =
            overlayHandler.showFullScreenComponent { componentContext ->
                LocationPickerComponent(componentContext)
            } as Location?
                ?: return

        // `addLocation` reports through a Result. Only on success are static times downloaded for
        // the new location; both failure paths just show a snackbar.
        val locationResult = locationsRepository.addLocation(location)
        locationResult.fold(
            onSuccess = {
                staticTimesHelper.downloadStaticTimes(location)
            },
            onFailure = {
                if (it is ILocationRepository.LocationAlreadyExistsException) {
                    // This `when` is an expression, so it must cover every `Languages` entry; a
                    // new language will not compile until each message block here gets a branch.
                    val message = when (translationProvider.strings.locations.languageId) {
                        Languages.AR -> "هذا الموقع محفوظ مسبقا"
                        Languages.EN -> "This location is already saved"
                        Languages.ES -> "Esta ubicación ya está guardada"
                        Languages.FR -> "Cette localisation est déjà enregistrée"
                    }

                    overlayHandler.showSnackbar(OverlayHandler.SnackBarConfig(message))
                } else {
                    val message = when (translationProvider.strings.locations.languageId) {
                        Languages.AR -> "حدث خطأ أثناء حفظ الموقع"
                        Languages.EN -> "An error occurred while saving the location"
                        Languages.ES -> "Se produjo un error al guardar la ubicación"
                        Languages.FR -> "Une erreur s'est produite lors de l'enregistrement de la localisation"
                    }

                    overlayHandler.showSnackbar(OverlayHandler.SnackBarConfig(message))
                }
            },
        )
    }


    private suspend fun deleteLocation(location: Location) {
        // The location is removed before the snackbar appears, so the list drops it at once while
        // the method suspends until the snackbar closes.
        locationsRepository.removeLocation(location)
        val message = when (translationProvider.strings.locations.languageId) {
            Languages.AR -> "تم حذف الموقع"
            Languages.EN -> "The location has been deleted"
            Languages.ES -> "La ubicación ha sido eliminada"
            Languages.FR -> "La localisation a été supprimée"
        }
        val undo = translationProvider.strings.undo
        // Undo puts the location back, anything else drops its stored times for good
        if (overlayHandler.showSnackBar(message, undo, { }) == true) {
            locationsRepository.addLocation(location)
        } else {
            staticTimesHelper.deletePrimaryStaticTimes(location)
        }
    }

    private suspend fun setMainLocation(location: Location) {
        // A confirmation is needed only while auto-location is on.
        if (settings.autoLocation.value) {
            val message =
                when (translationProvider.strings.locations.languageId) {
                    Languages.AR ->
                        "خيار تحديد الموقع تلقائيا مشغل، استبدال الموقع الرئيسي سيعطله.\nهل تريد المتابعة؟"

                    Languages.EN ->
                        "Automatic location is enabled, replacing the main location will disable it.\nDo you want to continue?"

                    Languages.ES ->
                        "La ubicación automática está habilitada, reemplazar la ubicación principal la desactivará.\n¿Quieres continuar?"

                    Languages.FR ->
                        "La localisation automatique est activée, remplacer la localisation principale la désactivera.\nVoulez-vous continuer?"
                }
            val yes = translationProvider.strings.yes
            val positiveButtonAction = { }
            val no = translationProvider.strings.no
            val negativeButtonAction = { }

            // Only an explicit true continues; false or a null result (dialog dismissed) leaves
            // both locations and the setting untouched.
            if (overlayHandler.showDialog("", message, yes, positiveButtonAction, no, negativeButtonAction) != true) {
                return
            }
        }

        // The old main location must be read before `updateMainLocation` replaces it. Example:
        // main A with saved B and C; choosing B removes B from the saved list, makes B main, then
        // saves A, leaving saved C and A.
        val oldMainLocation = locationsRepository.mainLocation.first()
        locationsRepository.removeLocation(location)
        locationsRepository.updateMainLocation(location)
        locationsRepository.addLocation(oldMainLocation)
        // Runs after the repository swap so the stored primary times move to the new main
        // location.
        staticTimesHelper.swapPrimaryStaticTimes(location)

        // Auto-location is turned off after every successful swap, including when it was already
        // off.
        settings.autoLocation.value = false
    }

    /**
     * The bottom navigation is never shown on this screen.
     */
    override fun isBottomNavigationVisible(): Flow<Boolean> = flowOf(false)

    @Composable
    override fun present(): UiState {
        val coroutineScope = rememberCoroutineScope()
        val today = clockProvider.today()
        // Starts from the date read above and writes the current date again from the producer, so
        // `date` can move to a new day; it serves only as a key for the effect below.
        val date by produceStateWithLifecycle(today) {
            value = clockProvider.today()
        }
        val otherLocations by locationsRepository.savedLocations.collectAsStateWithLifecycle(emptyList())
        // Starts as null, so no rows are built until the repository emits a main location.
        val mainLocation by locationsRepository.mainLocation.collectAsStateWithLifecycle(null)
        val isAutoLocationEnabled by settings.autoLocation.observeAsState()

        // Only used as an effect key, so each emission from the helper rebuilds the rows with
        // fresh times.
        val changes by staticTimesHelper.changesTrigger.collectAsStateWithLifecycle()
        // Remembered so the last computed rows survive recompositions between effect runs.
        val locations = remember { mutableStateOf<List<LocationUiState>>(emptyList()) }
        LaunchedEffect(date, otherLocations, mainLocation, changes) {
            // Without a main location the effect ends early, and `locations` keeps its previous
            // value.
            val mainLocationValue = mainLocation ?: return@LaunchedEffect
            // The main location always comes first, followed by the saved ones. Times are computed
            // for `clockProvider.today()` at run time rather than for `date`.
            val locationUiStates =
                (listOf(mainLocationValue) + otherLocations).map { location ->
                    val prayerTimes =
                        prayerTimesProvider.getPrayerTimes(clockProvider.today(), location).prayers
                    // Reads indexes 0 to 5 in order, so `getPrayers` must return at least six
                    // prayers in this order or the indexing throws.
                    val prayerTime =
                        PrayerTimes(
                            fajr = formatter.format(prayerTimes[0].time),
                            sunrise = formatter.format(prayerTimes[1].time),
                            dhuhr = formatter.format(prayerTimes[2].time),
                            asr = formatter.format(prayerTimes[3].time),
                            maghrib = formatter.format(prayerTimes[4].time),
                            ishaa = formatter.format(prayerTimes[5].time),
                        )
                    // `===` is true for the first element, which is the `mainLocation` object
                    // itself; a saved entry is marked main only if it is that same instance.
                    LocationUiState(
                        location = location,
                        prayerTimes = prayerTime,
                        isMain = location === mainLocation,
                    )
                }
            locations.value = locationUiStates
        }

        return UiState(
            locations = locations.value,
            isAutoLocationEnabled = isAutoLocationEnabled,
            eventSink = remember(this, coroutineScope) {
                { event: Event -> when (event) {
                    Event.OpenLocationPicker -> coroutineScope.launch {
                        addNewLocation()
                    }

                    Event.Close -> close()
                    is Event.DeleteLocation ->
                        coroutineScope.launch {
                            deleteLocation(event.location)
                        }

                    is Event.OpenMonthlyTimes ->
                        coroutineScope.launch {
                            // Whatever the monthly times screen returns is ignored.
                            overlayHandler.showFullScreenComponent { componentContext ->
                                MonthlyTimesComponent(componentContext, event.location)
                            }
                        }
                    is Event.SetAsMainLocation ->
                        coroutineScope.launch {
                            setMainLocation(event.location)
                        }
                }}
            },
        )
    }

    @Composable
    override fun ui(state: UiState, modifier: Modifier) {
        LocationsScreen(state,  modifier)
    }

    sealed interface Event {
        data object OpenLocationPicker : Event

        data object Close : Event

        data class DeleteLocation(val location: Location) : Event

        data class SetAsMainLocation(val location: Location) : Event

        data class OpenMonthlyTimes(val location: Location) : Event
    }

    /**
     * Each field holds a time already passed through `IDateTimeFormatter`, ready for display.
     */
    data class PrayerTimes(
        val fajr: String,
        val sunrise: String,
        val dhuhr: String,
        val asr: String,
        val maghrib: String,
        val ishaa: String,
    )

    data class LocationUiState(
        val location: Location,
        val prayerTimes: PrayerTimes,
        val isMain: Boolean,
    )

    data class UiState(
        val locations: List<LocationUiState>,
        val isAutoLocationEnabled: Boolean,
        val eventSink: (Event) -> Unit,
    ) {
        /**
         * Recomputed on each access by filtering out rows flagged main.
         */
        val otherLocations
            get() = locations.filter { !it.isMain }
    }
}
