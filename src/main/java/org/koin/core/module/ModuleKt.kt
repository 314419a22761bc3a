/*
 * Builds the app's Compose screens and helpers: an adhan picker with per-item long-press menus, a
 * MapView lifecycle binding, a hadith display-settings sheet, a search field, a labelled switch
 * row and a wizard settings page, plus non-UI extensions for dp-to-pixel conversion, network
 * autocomplete mapping and waking the screen. Composables read state by collecting component flows
 * with collectAsState, and user input flows back through component methods or an event sink, so
 * each screen redraws only from emitted state. Apart from locally remembered values, the functions
 * share no state.
 */
package org.koin.core.module

import android.app.Activity
import android.content.Context
import android.os.Build
import android.util.TypedValue
import android.view.WindowManager
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.DropdownMenu
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.RadioButton
import androidx.compose.material.Scaffold
import androidx.compose.material.Switch
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.platform.ImmutableBool
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import com.google.android.gms.maps.MapView
import cafe.adriel.lyricist.LocalStrings
import kotlinx.coroutines.Dispatchers
import org.evbelix.salaat.geolocation.exception.MappingException
import org.evbelix.salaat.geolocation.models.NetworkAutoCompleteResult
import org.evbelix.salaat.models.location.AutoCompleteResult
import org.evbelix.salaat.service.WidgetUpdateService
import org.evbelix.salaat.ui.icons.CloudDownload
import org.evbelix.salaat.ui.main.settings.prayernotifications.adhanselection.AdhanSelectionComponent
import org.evbelix.salaat.ui.main.settings.prayernotifications.adhanselection.AdhanSelectionComponent.AdhanItemUiModel
import org.evbelix.salaat.ui.main.settings.prayernotifications.adhanselection.DefaultAdhanSelectionComponent
import org.evbelix.salaat.ui.main.text.hadith.DefaultHadithSettingsComponent
import org.evbelix.salaat.ui.main.text.hadith.HadithSettingsComponent
import org.evbelix.salaat.ui.wizard.settings.DefaultWizardSettingsComponent

val Falsey = ImmutableBool(false)
@Composable
fun AdhanSelectionScreen(
    component: AdhanSelectionComponent,
    modifier: Modifier,
) {
    // The component must be a DefaultAdhanSelectionComponent, or the cast throws. Collecting on
    // Dispatchers.Main.immediate applies emissions that already arrive on the main thread without
    // posting them again.
    val state by (component as DefaultAdhanSelectionComponent).uiState.collectAsState(Dispatchers.Main.immediate)
    // Only the bottom bar and the content receive the collected state; the top bar and FAB get
    // just the component.
    Scaffold(
        modifier = modifier,
        topBar = { AdhanSelectionTopBar(component) },
        bottomBar = { AdhanSelectionBottomBar(component, state) },
        floatingActionButton = { AdhanSelectionScreenFab(component) },
        content = { paddingValues -> AdhanSelectionScreenContent(state, component, paddingValues) },
    )
}
@OptIn(ExperimentalFoundationApi::class)
@Composable
private fun AdhanItem(
    model: AdhanItemUiModel,
    onClick: () -> Unit,
    onDeleteClick: () -> Unit,
    modifier: Modifier,
) {
    // Menu visibility is local to this item, so it resets to closed whenever the item leaves
    // composition.
    var isMenuVisible by remember { mutableStateOf(false) }
    Row(
        verticalAlignment = Alignment.CenterVertically,
        modifier = modifier
            // A long click opens the item's context menu
            .combinedClickable(
                onLongClick = { if (!model.isDownloadable) isMenuVisible = true },
                onClick = onClick,
            )
            .padding(start = 8.dp, end = 8.dp)
            .padding(vertical = 4.dp),
    ) {
        // Downloadable items get a cloud icon before the 8dp gap, while the others keep only the
        // gap, so their titles start further left.
        if (model.isDownloadable) {
            Icon(CloudDownload, contentDescription = null)
            Spacer(Modifier.width(8.dp))
        } else {
            Spacer(Modifier.width(8.dp))
        }
        // The weight makes the title take all leftover width, which pushes the radio button to the
        // row's end.
        Text(model.title, Modifier.weight(1f))
        // The radio button reuses the row's click handler, so tapping either one selects the item.
        RadioButton(selected = model.isSelected, onClick = onClick)
        // Declaring the menu inside the Row anchors it to this item; both dismissal paths clear
        // the same flag.
        DropdownMenu(expanded = isMenuVisible, onDismissRequest = { isMenuVisible = false }) {
            AdhanItemMenu(onDismiss = { isMenuVisible = false }, onDeleteClick = onDeleteClick)
        }
    }
}
@Composable
fun GMSMapLifecycle(mapView: MapView) {
    val context: Context = LocalContext.current
    val lifecycle: Lifecycle = LocalLifecycleOwner.current.lifecycle
    // This is remembered across recompositions and starts at ON_CREATE, so the observer has a
    // known starting event before any lifecycle callback arrives.
    val mapLifecycleState = remember { mutableStateOf(Lifecycle.Event.ON_CREATE) }

    // Keyed on context, lifecycle and mapView, so a change to any of them disposes the old
    // observer and registers a new one. The helper's result must be the DisposableEffectResult
    // that this effect requires.
    DisposableEffect(context, lifecycle, mapView) {
        mapViewLifecycleObserver(
            mapLifecycleState = mapLifecycleState,
            lifecycle = lifecycle,
            mapView = mapView,
            context = context
        )
    }

    // Keyed only on mapView, so its cleanup runs when the composable leaves or when a different
    // MapView is passed.
    DisposableEffect(mapView) { mapViewDispose(mapView) }
}
@Composable
fun HadithSettingsBottomSheet(
    component: HadithSettingsComponent,
    modifier: Modifier = Modifier,
) {
    val strings = LocalStrings.current
    // As with the adhan screen, any other HadithSettingsComponent implementation fails this cast.
    val hadithSettingsComponent = component as DefaultHadithSettingsComponent
    Column(
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        modifier = modifier
            .padding(16.dp),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            val textScaleState by hadithSettingsComponent.textScale.collectAsState()
            TextButton(
                onClick = { component.onDecreaseTextClicked() },
                modifier = Modifier.semantics(mergeDescendants = true) {
                    contentDescription = strings.hadithScreen.decreaseText
                },
                enabled = textScaleState.isDecreaseButtonEnabled,
            ) {
                TextScaleButtonLabel(textScaleState, isIncrease = false)
            }
            TextButton(
                onClick = { component.onIncreaseTextClicked() },
                modifier = Modifier.semantics(mergeDescendants = true) {
                    contentDescription = strings.hadithScreen.increaseText
                },
                enabled = textScaleState.isIncreaseButtonEnabled,
            ) {
                TextScaleButtonLabel(textScaleState, isIncrease = true)
            }
        }

        Row(
            horizontalArrangement = Arrangement.spacedBy(16.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            val showVowels by hadithSettingsComponent.showArabicVowels.collectAsState()
            Text(
                strings.hadithScreen.vowelsMarkToggle,
                Modifier
            )
            Switch(
                checked = showVowels,
                onCheckedChange = { component.onHidingVowelsClicked() },
            )
        }

        val showNonTranslatedHadiths by hadithSettingsComponent.showNonTranslatedHadiths.collectAsState()
        // When isVisible is false the whole row is left out of the layout, not merely disabled.
        if (showNonTranslatedHadiths.isVisible) Row(
            horizontalArrangement = Arrangement.spacedBy(16.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(strings.hadithScreen.showNonTranslatedHadiths, modifier = Modifier)

            Switch(
                checked = showNonTranslatedHadiths.value,
                onCheckedChange = { component.onShowNonTranslatedHadithsClicked() })
        }
    }
}
/**
 * applyDimension scales by the service's display density, and toInt truncates toward zero. For
 * example, 10 dp at density 2.625 gives 26.25 and returns 26.
 */
fun Int.dpToPx(service: WidgetUpdateService): Int {
    val displayMetrics = service.resources.displayMetrics
    return TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, this.toFloat(), displayMetrics
    ).toInt()
}
/**
 * id and name are required, and a null in either aborts the mapping with MappingException. A null
 * countryName becomes an empty string instead.
 */
@Throws(MappingException::class)
fun NetworkAutoCompleteResult.toAutoCompleteResult(): AutoCompleteResult {
    return AutoCompleteResult(
        id = id ?: throw MappingException("Mandatory fields are null"),
        name = name ?: throw MappingException("Mandatory fields are null"),
        countryName = countryName ?: "",
    )
}
fun Activity.turnScreenOn() {
    // On P and later the Activity methods are used; earlier releases set the equivalent window
    // flags.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        setTurnScreenOn(true)
        setShowWhenLocked(true)
    } else {
        window.addFlags(
            WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED or
                    WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
        )
    }
    // Keep-screen-on is added on every API level, so the display stays lit while this window is
    // visible.
    window.addFlags(
        WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
    )
}
@Composable
fun SearchView(
    query: String,
    onQueryChanged: (String) -> Unit,
    onCloseClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The field is controlled: it shows only the query passed in, so the caller must feed each
    // onQueryChanged value back or typing has no visible effect.
    TextField(
        value = query,
        onValueChange = onQueryChanged,
        modifier = modifier,
        leadingIcon = { SearchViewLeadingIcon() },
        trailingIcon = { SearchViewTrailingIcon(onCloseClick) },
        maxLines = 1,
        colors = TextFieldDefaults.textFieldColors(
            backgroundColor = Color.Transparent,
            unfocusedIndicatorColor = Color.Transparent,
        )
    )
}
@Composable
fun SwitchRow(
    text: String,
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Keyed on both inputs, so the row's click always negates the current value. For example, with
    // checked = true a row tap sends false.
    val onClick = remember(onCheckedChange, checked) {
        { onCheckedChange(!checked) }
    }
    Row(
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
        modifier = modifier
            .clickable(onClick = onClick)
            .padding(horizontal = 16.dp),
    ) {
        Text(
            text = text,
            style = MaterialTheme.typography.body1,
            modifier = Modifier.weight(1f),
        )
        // The switch reports its own new value directly, so a tap on the switch and a tap on the
        // row send the same value.
        Switch(
            checked = checked,
            onCheckedChange = onCheckedChange,
            modifier = Modifier,
        )
    }
}
/**
 * Each control reports through state.eventSink as a WizardSettingsUiAction. The page keeps no
 * state of its own, so toggles change only when a new UiState is passed in.
 */
@Composable
fun WizardSettingsPage(
    state: DefaultWizardSettingsComponent.UiState,
    modifier: Modifier,
) {
    val strings = LocalStrings.current
    Column(
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start,
        modifier = modifier
            .padding(vertical = 16.dp),
    ) {
        Text(
            text = strings.wizard.settingsStrings.title,
            style = MaterialTheme.typography.h6,
            color = MaterialTheme.colors.primary,
            modifier = Modifier.padding(horizontal = 16.dp),
        )
        Text(
            text = strings.wizard.settingsStrings.hint,
            style = MaterialTheme.typography.body1,
            modifier = Modifier.padding(horizontal = 16.dp),
        )
        // Combined with the column's 8dp spacing on each side, this gives a 40dp gap between the
        // hint and the first setting.
        Spacer(modifier = Modifier.height(24.dp))
        SwitchRow(
            strings.wizard.settingsStrings.adhanNotificationsTitle,
            state.adhanNotificationsEnabled,
            { state.eventSink(WizardSettingsUiAction.AdhanNotificationsToggle(it)) },
        )
        Text(
            text = strings.wizard.settingsStrings.adhanWallpaperTitle,
            style = MaterialTheme.typography.body1,
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(min = 48.dp)
                .clickable { state.eventSink(WizardSettingsUiAction.WallpaperSettingsClick) }
                .padding(horizontal = 16.dp)
                .wrapContentHeight(),
        )
        SwitchRow(
            strings.wizard.settingsStrings.preAdhanNotificationsTitle,
            state.preAdhanNotificationsEnabled,
            { state.eventSink(WizardSettingsUiAction.PreAdhanNotificationsToggle(it)) },
        )
        SwitchRow(
            strings.wizard.settingsStrings.adhkarNotificationsTitle,
            state.adhkarNotificationsEnabled,
            { state.eventSink(WizardSettingsUiAction.AdhkarNotificationsToggle(it)) },
        )
        SwitchRow(
            strings.wizard.settingsStrings.silentModeTitle,
            state.silentModeEnabled,
            { state.eventSink(WizardSettingsUiAction.SilentModeToggle(it)) },
        )
    }
}
