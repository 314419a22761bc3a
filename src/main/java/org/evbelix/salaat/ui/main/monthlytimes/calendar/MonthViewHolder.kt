/*
 * Keeps a month item's binding so an adapter can reach its views directly.
 */
package org.evbelix.salaat.ui.main.monthlytimes.calendar

import androidx.recyclerview.widget.RecyclerView
import org.evbelix.salaat.databinding.CalendarMonthsItemBinding

class MonthViewHolder(val binding: CalendarMonthsItemBinding) : RecyclerView.ViewHolder(binding.rootView)
