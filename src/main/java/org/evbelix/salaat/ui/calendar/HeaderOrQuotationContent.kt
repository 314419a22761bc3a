/*
 * Draws either a calendar month header or a quotation card from the same text, subtitle, click
 * handler and modifier, choosing between them by id each time it is invoked.
 */
package org.evbelix.salaat.ui.calendar

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import org.evbelix.salaat.ui.main.today.QuotationCard

class HeaderOrQuotationContent(
    private val text: String,
    private val subtitle: String,
    private val onClick: () -> Unit,
    private val modifier: Modifier,
    private val id: Int,
) {
    @Composable
    operator fun invoke() = when (id) {
        // Only id 0 gives the month header; every other value shows the quotation card.
        0 -> CalendarMonthHeader(
            text = text,
            subtitle = subtitle,
            onClick = onClick,
            modifier = modifier,
        )
        else -> {
            QuotationCard(
                text = text,
                subtitle = subtitle,
                onClick = onClick,
                modifier = modifier,
            )
        }
    }
}
