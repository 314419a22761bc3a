/*
 * Tells DiffUtil how to compare two AdhanItemUiModel lists: rows match by adhan key, and a matched
 * row counts as unchanged only when every data class field is equal.
 */
package org.evbelix.salaat.ui.settings.prayeralerts.adhanselection

import androidx.recyclerview.widget.DiffUtil

class DiffCallBack(
    private val oldList: ArrayList<AdhanItemUiModel>,
    private val newList: List<AdhanItemUiModel>
) : DiffUtil.Callback() {

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldList[oldItemPosition].key == newList[newItemPosition].key
    }

    /**
     * For example, when the same Adhan becomes selected, the keys match but the contents differ,
     * so the row is rebound in place rather than removed and reinserted.
     */
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldList[oldItemPosition] == newList[newItemPosition]
    }

    override fun getOldListSize() = oldList.size

    override fun getNewListSize() = newList.size
}
