/*
 * Renders the Fajr alarm button label in a row. With dismissFirst set it shows the stop text from
 * strings. Otherwise it shows a snooze label chosen by the strings object's `$r8$classId` value.
 */
package org.evbelix.salaat.ui.fajralarm

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import org.slf4j.helpers.NOPMDCAdapter

private class FajrAlarmButtonLabel(
    private val strings: NOPMDCAdapter,
    private val dismissFirst: Boolean
)
{
    @Composable
    operator fun invoke(scope: RowScope)
    {
        if (dismissFirst)
            Text(strings.stopButton)
        else
            Text(
                if (strings.`$r8$classId` == 3)
                    "تأجيل"
                else if (strings.`$r8$classId` == 11)
                    "Posponer"
                else
                    "Snooze"
            )
    }
}
