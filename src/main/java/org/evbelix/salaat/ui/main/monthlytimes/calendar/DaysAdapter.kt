/*
 * Shows a flat list of DayItemModel entries as cells seven to a row and reports taps through
 * itemClickListener. Every holder it creates is a DayViewHolder, which onBindViewHolder relies on
 * when it casts. Cell size comes from the width passed in.
 */
package org.evbelix.salaat.ui.main.monthlytimes.calendar

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import org.evbelix.salaat.R
import org.evbelix.salaat.databinding.CalendarDayItemBinding
import org.evbelix.salaat.ui.getDrawableCompat
import org.threeten.bp.LocalDate
import kotlin.math.max
import kotlin.math.min

class DaysAdapter(
    val width: Int
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * This is lateinit, so it must be assigned before any cell is tapped. The click lambda reads
     * it at tap time.
     */
    lateinit var itemClickListener: (LocalDate) -> Unit
    /**
     * The adapter never sends change notifications itself, so whoever edits this list must
     * dispatch updates, for example from a DiffCallBack result.
     */
    internal val _days = ArrayList<DayItemModel>()

    @SuppressLint("ClickableViewAccessibility")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val dayItemModel = _days[position]
        with((holder as DayViewHolder).binding) {
            mainDay.text = dayItemModel.mainDay
            secondaryDay.text = dayItemModel.secondaryDay
            // False sets the cell to GONE.
            root.isVisible = dayItemModel.isVisible
            root.context.apply {
                // A selected day gets the filled circle; other days get the ripple.
                layout.background = getDrawableCompat(
                        if (dayItemModel.isSelected) R.drawable.circle_shape else R.drawable.circular_ripple
                )
            }
            // Selection hides the today marker. INVISIBLE keeps its space so the cell does not
            // shift.
            todayHint.visibility = if (dayItemModel.isToday && !dayItemModel.isSelected) View.VISIBLE else View.INVISIBLE
            // The listener is set again on every bind, so a recycled holder reports its current
            // date.
            root.setOnClickListener { itemClickListener(dayItemModel.date) }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflate = CalendarDayItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        inflate.root.apply {
            // One column per weekday
            layoutParams = layoutParams.apply {
                // For example, a width of 700 gives cells 100 wide. With a minimum height of 120
                // the cell is 100×120, and the inner circle is 100×100.
                this.width = this@DaysAdapter.width / 7
                height = max(this.width, minimumHeight)
            }
            with(inflate.layout) {
                layoutParams = layoutParams.apply {
                    // The inner layout is a square with the smaller side of the cell. Since the
                    // height is never below the width, the side equals the width.
                    width = min(inflate.root.layoutParams.width, inflate.root.layoutParams.height)
                    height = this.width
                }
            }
        }
        return DayViewHolder(inflate)
    }


    override fun getItemCount() = _days.size

}
