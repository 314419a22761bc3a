/*
 * Fills a caller-supplied mutable list with preference entries for one of two settings lists,
 * chosen by which constructor built the object. The nine-argument constructor sets classId 0 and
 * builds the about list: link entries, a support entry, a reset action, a divider and a hadith
 * source entry. The eight-argument constructor sets classId 1 and builds location and
 * daylight-saving switches plus a time zone section. Both shapes share the same fields but store
 * different types in them, so invoke recasts each field per branch in the order its constructor
 * stored them.
 */
package org.evbelix.salaat.ui.settings.about

import androidx.compose.material.`MenuKt$$ExternalSyntheticLambda1`
import androidx.compose.material.`SwitchKt$$ExternalSyntheticLambda4`
import androidx.compose.runtime.`GapComposer$$ExternalSyntheticLambda0`
import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.AndroidUriHandler
import coil3.compose.internal.`UtilsKt$$ExternalSyntheticLambda0`
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import org.evbelix.salaat.ApplicationState
import org.evbelix.salaat.data.prayertimes.ITimeZoneResolver
import org.evbelix.salaat.data.settings.ILocalStore
import org.evbelix.salaat.data.settings.ISettings
import org.evbelix.salaat.data.settings.LocalSettings
import org.evbelix.salaat.data.time.IClockProvider
import org.evbelix.salaat.i18n.resources.LocationSettingsValue
import org.evbelix.salaat.tools.Platform
import org.evbelix.salaat.tools.current
import org.evbelix.salaat.ui.AppUiStateLambda0
import org.evbelix.salaat.ui.DefaultPermissionsHandler
import org.evbelix.salaat.ui.components.TimePickerLambda1
import org.evbelix.salaat.ui.navigation.StackTopLevelMapFlow
import org.evbelix.salaat.ui.settings.components.DividerPreference
import org.evbelix.salaat.ui.settings.components.ListPreference
import org.evbelix.salaat.ui.settings.location.TimeZoneSection
import org.evbelix.salaat.ui.utils.ShareHelper
import org.koin.core.scope.Scope
import org.slf4j.helpers.NOPMDCAdapter

// Shared function object; classId selects which preference list is built.
// The captured fields hold different objects depending on the constructor used.
class AboutSettingsLambda1 : Function1<Any?, Any?> {
  /**
   * Only the constructors set this, to 0 or 1. It decides how the shared fields are read back and
   * which list gets built.
   */
  val classId: Int
  val settings: ISettings
  /**
   * Despite its name, this holds the adapter in the about shape and the MutableState in the
   * location shape.
   */
  val strings: Any
  val scope: CoroutineScope
  val handler: Any
  val shareHelperOrAppState: Any
  val scopeOrCallback: Any
  val storeOrResolver: Any
  val footerOrClock: Any

  /**
   * Location shape: at invoke time, state.value must be a LocationSettingsValue, or the casts in
   * the else branch throw.
   */
  constructor(
    settings: ISettings,
    state: MutableState<*>,
    scope: CoroutineScope,
    handler: DefaultPermissionsHandler,
    applicationState: ApplicationState,
    function: Function1<*, *>,
    resolver: ITimeZoneResolver,
    provider: IClockProvider,
  ) {
    classId = 1
    this.settings = settings
    strings = state
    this.scope = scope
    this.handler = handler
    shareHelperOrAppState = applicationState
    scopeOrCallback = function
    storeOrResolver = resolver
    footerOrClock = provider
  }

  /**
   * About shape; s is appended to the hadith subtitle.
   */
  constructor(
    adapter: NOPMDCAdapter,
    handler: AndroidUriHandler,
    scope: CoroutineScope,
    helper: ShareHelper,
    koinScope: Scope,
    settings: ISettings,
    store: ILocalStore,
    s: String,
    function: Function1<*, *>,
  ) {
    classId = 0
    strings = adapter
    this.handler = handler
    this.scope = scope
    shareHelperOrAppState = helper
    scopeOrCallback = koinScope
    this.settings = settings
    storeOrResolver = store
    footerOrClock = s
  }

  /**
   * Only appends to p1, which must be a MutableList. It never removes or reorders entries, so the
   * new entries follow anything already in the list, in the order added here.
   */
  override fun invoke(p1: Any?): Any? {
    when (classId) {
      0 -> {
        val adapter = strings as NOPMDCAdapter
        val uriHandler = handler as AndroidUriHandler
        val shareHelper = shareHelperOrAppState as ShareHelper
        val koinScope = scopeOrCallback as Scope
        val store = storeOrResolver as ILocalStore
        val extraSource = footerOrClock as String
        val preferences = p1 as MutableList<Any?>
        preferences.add(HeaderPreference())
        // The adapter's class id picks the label language: 4, 8 and 12 each have their own text,
        // and any other value falls back to the last text. Every title in this branch uses the
        // same mapping.
        val facebookTitle =
          when (adapter.`$r8$classId`) {
            4 -> "\u0635\u0641\u062d\u0629 \u0627\u0644\u0628\u0631\u0646\u0627\u0645\u062c \u0639\u0644\u0649 \u0627\u0644\u0641\u0627\u064a\u0633\u0628\u0648\u0643"
            8 -> "Salaat First on Facebook"
            12 -> "Salaat First en Facebook"
            else -> "Salaat First sur Facebook"
          }
        // Index 0 of AboutSettingsLambda2 opens its first address. The indexes 1 and 2 used below
        // open the second and third, in the order of that class's branches.
        val facebookClick = AboutSettingsLambda2(uriHandler, 0)
        preferences.add(ListPreference(key = "facebook-page", title = facebookTitle, onClick = facebookClick))
        // Evaluated for its side effects only; the result is not used.
        Platform.current
        val faqTitle =
          when (adapter.`$r8$classId`) {
            4 -> "\u0623\u0633\u0626\u0644\u0629 \u0645\u062a\u0643\u0631\u0631\u0629"
            8 -> "FAQ"
            12 -> "Preguntas frecuentes"
            else -> "Questions fr\u00e9quentes"
          }
        val faqClick = AboutSettingsLambda2(uriHandler, 1)
        preferences.add(ListPreference(key = "faq", title = faqTitle, onClick = faqClick))
        val supportTitle =
          when (adapter.`$r8$classId`) {
            4 -> "\u0633\u0624\u0627\u0644 \u0623\u0648 \u0645\u0634\u0643\u0644 \u0628\u062e\u0635\u0648\u0635 \u0627\u0644\u0628\u0631\u0646\u0627\u0645\u062c"
            8 -> "Question about Salaat First"
            12 -> "Pregunta o problema con la aplicaci\u00f3n"
            else -> "Question sur Salaat First"
          }
        // The support action is built from the coroutine scope, the share helper, the adapter and
        // the Koin scope captured by this object.
        val supportClick = `GapComposer$$ExternalSyntheticLambda0`(scope, shareHelper, adapter, koinScope, 5)
        preferences.add(ListPreference(key = "support", title = supportTitle, onClick = supportClick))
        val resetTitle =
          when (adapter.`$r8$classId`) {
            4 -> "\u0627\u0633\u062a\u0639\u0627\u062f\u0629 \u0627\u0644\u0625\u0639\u062f\u0627\u062f\u0627\u062a \u0627\u0644\u0627\u0641\u062a\u0631\u0627\u0636\u064a\u0629"
            8 -> "Restore Default App Settings"
            12 -> "Restaurar la configuraci\u00f3n predeterminada de la aplicaci\u00f3n"
            else -> "Restaurer les param\u00e8tres par d\u00e9faut"
          }
        // The reset action captures both the settings and the local store.
        val resetClick = AppUiStateLambda0(23, settings, store)
        preferences.add(ListPreference(key = "reset-preferences", title = resetTitle, onClick = resetClick))
        // Separates the action entries above from the hadith source entry below.
        preferences.add(DividerPreference())
        val hadithTitle =
          when (adapter.`$r8$classId`) {
            4 -> "\u0645\u0635\u062f\u0631 \u0627\u0644\u0623\u062d\u0627\u062f\u064a\u062b"
            8 -> "Hadith source"
            12 -> "Fuente de los hadices"
            else -> "Source des hadiths"
          }
        val builder = StringBuilder()
        val hadithContent =
          when (adapter.`$r8$classId`) {
            4 -> "\u0645\u062d\u062a\u0648\u0649 \u0627\u0644\u0623\u062d\u0627\u062f\u064a\u062b \u0645\u0642\u062f\u064e\u0651\u0645 \u0645\u0646 HadeethEnc.com"
            8 -> "Hadith content provided by HadeethEnc.com"
            12 -> "Contenido de los hadices proporcionado por HadeethEnc.com"
            else -> "Contenu des hadiths fourni par HadeethEnc.com"
          }
        builder.append(hadithContent)
        // An empty extra string adds nothing, not even a newline. A value such as "X" gives the
        // content text, a newline, then "X".
        if (extraSource.isNotEmpty()) {
          builder.append("\n")
          builder.append(extraSource)
        }
        val hadithSubtitle = builder.toString()
        val hadithClick = AboutSettingsLambda2(uriHandler, 2)
        preferences.add(
          ListPreference(key = "hadith-source", title = hadithTitle, subtitle = hadithSubtitle, onClick = hadithClick)
        )
      }
      else -> {
        // This is the classId 1 path; each cast relies on the argument order of the first
        // constructor.
        val state = strings as MutableState<*>
        val permissionsHandler = handler as DefaultPermissionsHandler
        val applicationState = shareHelperOrAppState as ApplicationState
        val function = scopeOrCallback as Function1<*, *>
        val resolver = storeOrResolver as ITimeZoneResolver
        val provider = footerOrClock as IClockProvider
        val preferences = p1 as MutableList<Any?>
        // Any other ISettings implementation makes this cast throw ClassCastException.
        val localSettings = settings as LocalSettings
        val autoLocation = localSettings.autoLocation
        val autoLocationTitle =
          when ((state.value as LocationSettingsValue).`$r8$classId`) {
            0 -> "\u0627\u0644\u062a\u062d\u062f\u064a\u062b \u0627\u0644\u062a\u0644\u0642\u0627\u0626\u064a \u0644\u0644\u0645\u0648\u0642\u0639"
            1 -> "Automatic update of location"
            2 -> "Actualizaci\u00f3n autom\u00e1tica de la ubicaci\u00f3n"
            else -> "Mise \u00e0 jour automatique de la localisation"
          }
        val autoLocationIcon = `SwitchKt$$ExternalSyntheticLambda4`(state, 17)
        // Only this entry gets a change handler; the automatic DST entry below is added without
        // one.
        val autoLocationChange = `UtilsKt$$ExternalSyntheticLambda0`(scope, localSettings, permissionsHandler, 25)
        preferences.add(
          ListPreference(autoLocation, autoLocationTitle, autoLocationIcon, onValueChange = autoLocationChange)
        )
        val locationContent = `MenuKt$$ExternalSyntheticLambda1`(applicationState, function, state, 19)
        preferences.add(ListPreference("todo", content = locationContent))
        // Creates the auto_dst preference with default true. The same key and default are created
        // again below so that preference can be observed, so the two calls must agree on both.
        val autoDst = localSettings.createPreference(true, "auto_dst")
        val autoDstTitle =
          when ((state.value as LocationSettingsValue).`$r8$classId`) {
            0 -> "\u0627\u0644\u062a\u0648\u0642\u064a\u062a \u0627\u0644\u0635\u064a\u0641\u064a \u0627\u0644\u062a\u0644\u0642\u0627\u0626\u064a"
            1 -> "Automatic Daylight Saving Time"
            2 -> "Horario de verano autom\u00e1tico"
            else -> "Heure d'\u00e9t\u00e9 automatique"
          }
        val autoDstIcon = `SwitchKt$$ExternalSyntheticLambda4`(state, 18)
        preferences.add(ListPreference(autoDst, autoDstTitle, autoDstIcon))
        val forceDst = localSettings.forceDst
        val forceDstTitle =
          when ((state.value as LocationSettingsValue).`$r8$classId`) {
            0 -> "\u0627\u0644\u062a\u0648\u0642\u064a\u062a \u0627\u0644\u0635\u064a\u0641\u064a"
            1 -> "Daylight Saving Time"
            2 -> "Horario de verano"
            else -> "L'heure d'\u00e9t\u00e9"
          }
        val forceDstIcon = `SwitchKt$$ExternalSyntheticLambda4`(state, 19)
        val autoDstFlow: Flow<*> = localSettings.createPreference(true, "auto_dst").observe()
        // Enabled state of the manual DST switch, derived from the automatic DST preference
        val forceDstEnabled = StackTopLevelMapFlow(autoDstFlow, 14)
        preferences.add(ListPreference(forceDst, forceDstTitle, forceDstIcon, forceDstEnabled))
        // The time zone section reads the settings, the resolver and the clock provider captured
        // here.
        val timeZoneContent = TimePickerLambda1(localSettings, resolver, provider, state, 6)
        preferences.add(TimeZoneSection(timeZoneContent))
      }
    }
    // Both branches end here; the only effect is what was added to the list.
    return Unit
  }
}
