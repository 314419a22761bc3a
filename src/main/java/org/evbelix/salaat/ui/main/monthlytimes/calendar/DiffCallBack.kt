/*
 * Lets DiffUtil compare two lists of day cells. Equal dates mean the same item, and equality of
 * the whole data class decides whether a rebind is needed.
 */
package org.evbelix.salaat.ui.main.monthlytimes.calendar

import androidx.recyclerview.widget.DiffUtil

class DiffCallBack(val oldList: List<DayItemModel>, val newList: List<DayItemModel>) : DiffUtil.Callback() {
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int) = oldList[oldItemPosition].date == newList[newItemPosition].date

    override fun getOldListSize() = oldList.size
    override fun getNewListSize() = newList.size
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldProduct = oldList[oldItemPosition]
        val newProduct = newList[newItemPosition]
        return oldProduct == newProduct
    }
}
