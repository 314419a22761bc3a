/*
 * Shows each day's prayer times as a RecyclerView table row; setting items replaces the whole
 * list, and rows are striped and highlighted on bind.
 */
package org.evbelix.salaat.ui.main.monthlytimes.monthview

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import org.evbelix.salaat.R
import org.evbelix.salaat.databinding.MonthlyTimesItemBinding
import org.evbelix.salaat.util.setVisible

class MonthlyTimesAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val _items = arrayListOf<DayPrayersModel>()

    var items: List<DayPrayersModel>
        get() = _items
        set(value) {
            // Copies the given elements into the adapter's own list; notifyDataSetChanged then
            // rebinds every row.
            _items.clear()
            _items.addAll(value)
            notifyDataSetChanged()
        }

    override fun getItemCount(): Int =
        _items.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, index: Int) {
        // onCreateViewHolder only returns MonthlyTimesViewHolder, so this cast holds for every
        // holder.
        holder as MonthlyTimesViewHolder
        val item = _items[index]

        with(holder.binding) {
            val context = rootView.context
            // Rows are recycled, so odd rows reset to color 0; for example, indexes 0 and 2 get
            // gray and 1 gets none.
            rootView.setBackgroundColor(
                if (index % 2 == 0) ContextCompat.getColor(context, R.color.steel_gray_80)
                else 0
            )

            val isToday = item.isToday
            mainDay.text = item.mainDay
            // Both day labels use the accent color on today's row and reset otherwise for reused
            // views.
            mainDay.setTextColor(ContextCompat.getColor(context, if (isToday) R.color.colorAccent else R.color.white))

            secondaryDay.text = item.secondary
            secondaryDay.setTextColor(ContextCompat.getColor(context, if (isToday) R.color.colorAccent else R.color.white_80))
            fajr.text = item.fajr
            sunrise.text = item.sunrise
            dhuhr.text = item.dhuhr
            asr.text = item.asr
            maghrib.text = item.maghrib
            ishaa.text = item.ishaa
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemBinding = MonthlyTimesItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )

        // Sunrise visibility comes from a boolean resource, set once per created holder, not on
        // each bind.
        itemBinding.sunrise.setVisible(
            itemBinding.root.context.resources.getBoolean(
                R.bool.show_sunrise_on_monthly_times
            )
        )

        return MonthlyTimesViewHolder(itemBinding)
    }
}
