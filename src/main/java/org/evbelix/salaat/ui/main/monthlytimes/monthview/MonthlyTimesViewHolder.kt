/*
 * Holds a row's binding so the adapter can reach its views when binding.
 */
package org.evbelix.salaat.ui.main.monthlytimes.monthview

import androidx.recyclerview.widget.RecyclerView

import org.evbelix.salaat.databinding.MonthlyTimesItemBinding

class MonthlyTimesViewHolder(
    val binding: MonthlyTimesItemBinding
) : RecyclerView.ViewHolder(binding.rootView)
