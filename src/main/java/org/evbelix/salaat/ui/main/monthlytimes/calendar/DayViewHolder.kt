/*
 * Keeps a day cell's binding so the adapter can reach its views directly.
 */
package org.evbelix.salaat.ui.main.monthlytimes.calendar

import androidx.recyclerview.widget.RecyclerView
import org.evbelix.salaat.databinding.CalendarDayItemBinding

internal class DayViewHolder(val binding: CalendarDayItemBinding) : RecyclerView.ViewHolder(binding.rootView)
