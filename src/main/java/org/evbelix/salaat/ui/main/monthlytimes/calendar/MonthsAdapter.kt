/*
 * Pages through months in a RecyclerView whose positions never run out. Each page holder is built
 * once, with weekday headers rotated to start at the view model's first day of the week, a days
 * grid that shares one recycled-view pool, and a mode button. Binding loads the month for a
 * position from the view model inside uiScope, then diffs the new days into the grid's
 * DaysAdapter. Picking a day stores it in the view model and rebinds every page.
 */
package org.evbelix.salaat.ui.main.monthlytimes.calendar

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.view.children
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import org.evbelix.salaat.R
import org.evbelix.salaat.databinding.CalendarMonthsItemBinding
import org.evbelix.salaat.ui.TranslationProvider
import org.evbelix.salaat.ui.common.widgets.PelvaTixTextView
import org.threeten.bp.DayOfWeek
import org.threeten.bp.format.TextStyle

class MonthsAdapter(
    val viewModel: CalendarViewModel,
    val uiScope: CoroutineScope,
    val itemWidth: Int,
    val translationProvider: TranslationProvider
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // Shared pool for the months days selector
    val daysPool = RecyclerView.RecycledViewPool().also { pool ->
        pool.setMaxRecycledViews(0, 35)
    }

    /**
     * Every position goes as is to getMonthData, so the list has no practical end in either scroll
     * direction.
     */
    override fun getItemCount(): Int = Int.MAX_VALUE

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = MonthViewHolder(
        CalendarMonthsItemBinding.bind(LayoutInflater.from(parent.context).inflate(R.layout.calendar_months_item, null, false)).apply {
            // Inflating with a null parent drops the layout's own root params, so the width is
            // fixed here to itemWidth.
            root.layoutParams = RecyclerView.LayoutParams(itemWidth, RecyclerView.LayoutParams.MATCH_PARENT)

            val firstDayOfWeek = viewModel.firstDayOfWeek
            val days = buildList {
                add(firstDayOfWeek)
                for (i in 1 until DayOfWeek.values().size) {
                    // Rotates the week to start at firstDayOfWeek: with SUNDAY (ordinal 6), i = 1
                    // gives (6 + 1) % 7 = 0, MONDAY, and the list runs Sunday to Saturday.
                    add(DayOfWeek.values()[(firstDayOfWeek.ordinal + i) % DayOfWeek.values().size])
                }
            }

            // Assumes daysOfWeek holds at most seven PelvaTixTextView children; more would
            // overrun days and another view type would fail the cast.
            daysOfWeek.children.forEachIndexed { index: Int, view: View ->
                (view as PelvaTixTextView).text =
                    days[index]
                        .getDisplayName(
                            TextStyle.SHORT,
                            translationProvider.locale
                        )
            }

            daysSelector.apply {
                // Day views scrapped by one month page can be reused by another; daysPool keeps up
                // to 35 views of type 0.
                this.setRecycledViewPool(daysPool)
                // Prefetches items (calendar dates) in advance, during idle periods
                val gridLayoutManager = layoutManager as GridLayoutManager
                // The cast needs the grid's layout manager to be a GridLayoutManager; 35 matches
                // the pool size.
                gridLayoutManager.initialPrefetchItemCount = 35

                // Sets list adapter
                adapter = DaysAdapter(itemWidth)
            }

            switchModeButton.setOnClickListener {
                viewModel.nextMonthsMode()
            }

        }
    )

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = (holder as MonthViewHolder)

        // The month data is loaded in uiScope; a recycled holder may be bound again before an
        // earlier load finishes, so a load shows its month only if the holder still has its position.
        viewHolder.itemView.tag = position
        uiScope.launch {
            viewModel.getMonthData(position).let { monthData ->
                if (viewHolder.itemView.tag != position) return@launch
                viewHolder.binding.apply {
                    mainMonth.text = monthData.primaryMonthText
                    secondaryMonth.text = monthData.secondaryMonthText
                    (daysSelector.adapter as DaysAdapter).apply {
                        // The diff must be computed while _days still holds the old days. The list
                        // is then replaced before dispatching, so the change notifications match
                        // the adapter's contents.
                        val diffCallBack = DiffCallBack(_days, monthData.days)
                        val diffResult = DiffUtil.calculateDiff(diffCallBack)
                        _days.clear()
                        _days.addAll(monthData.days)
                        diffResult.dispatchUpdatesTo(this)
                        // Reassigned on each bind. notifyDataSetChanged rebinds every page, and
                        // each page reloads its month so the selection shows everywhere.
                        this.itemClickListener = {
                            viewModel.setSelectedDate(it)
                            this@MonthsAdapter.notifyDataSetChanged()
                        }
                    }

                }
            }
        }
    }

}
