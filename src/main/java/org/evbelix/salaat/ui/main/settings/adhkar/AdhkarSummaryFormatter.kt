/*
 * Turns a minute count into a localized summary line for a morning or evening adhkar session. The
 * kind picks the template, and the duration text fills it in. Both string sets are read from
 * Compose State on every call, so the current language is used.
 */
package org.evbelix.salaat.ui.main.settings.adhkar

import androidx.compose.runtime.State
import org.evbelix.salaat.i18n.Strings
import org.evbelix.salaat.i18n.resources.AdhkarSettingsStrings

class AdhkarSummaryFormatter(
    private val strings: State<AdhkarSettingsStrings>,
    private val durationFormatters: State<Strings.DateTimeFormatStrings>,
    private val kind: AdhkarSessionKind,
) : (Int) -> String {

    enum class AdhkarSessionKind {
        Morning,
        Evening,
    }

    override fun invoke(minutes: Int): String {
        val template = when (kind) {
            AdhkarSessionKind.Morning -> strings.value.morningAdhkarSummaryTemplate
            AdhkarSessionKind.Evening -> strings.value.eveningAdhkarSummaryTemplate
        }
        // The minutes formatter gets the false flag as is. For example, kind Evening and 15 fill
        // the evening template with the formatter's text for 15.
        return template(durationFormatters.value.minutes(minutes, false))
    }
}
