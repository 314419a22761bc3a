/*
 * Maps a stored setting name to its localized label, either for a calculation organization or for
 * an Asr madhab, depending on kind. The name is parsed with valueOf. An AUTO choice is replaced by
 * the default for the current location's country code. The resolved enum is then looked up in the
 * current strings map.
 */
package org.evbelix.salaat.ui.main.settings.calculation

import androidx.compose.runtime.State
import org.evbelix.salaat.models.prayertimes.CountryDefaults.getAsrMathhab
import org.evbelix.salaat.models.prayertimes.CountryDefaults.getMethod

import org.evbelix.salaat.ApplicationState
import org.evbelix.salaat.i18n.resources.CalculationSettingsStrings
import org.evbelix.salaat.models.prayertimes.AsrMathhab
import org.evbelix.salaat.models.prayertimes.CalculationMethod

class CalculationLabelFormatter(
    private val applicationState: ApplicationState,
    private val strings: State<CalculationSettingsStrings>,
    private val kind: LabelKind,
) : (String) -> String {

    enum class LabelKind {
        Organization,
        Asr,
    }

    override operator fun invoke(value: String): String {
        return when (kind) {
            LabelKind.Organization -> {
                // valueOf throws IllegalArgumentException for any text that is not a
                // CalculationMethod constant name, so value must be one.
                val method = CalculationMethod.valueOf(value)
                val resolved = if (method == CalculationMethod.AUTO) {
                    getMethod(applicationState.currentLocation.countryCode)
                } else {
                    method
                }
                // A method with no entry in the map yields an empty label instead of null.
                strings.value.organizations[resolved].orEmpty()
            }

            LabelKind.Asr -> {
                // The same holds here: value must be an AsrMathhab constant name, or valueOf
                // throws.
                val madhab = AsrMathhab.valueOf(value)
                val resolved = if (madhab == AsrMathhab.AUTO) {
                    getAsrMathhab(applicationState.currentLocation.countryCode)
                } else {
                    madhab
                }
                strings.value.asrMadhabs[resolved].orEmpty()
            }
        }
    }
}
