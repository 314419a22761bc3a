/*
 * Shows hadiths as search rows, each showing its translation or, when that is null, the original
 * text. Tapping a row passes its hadith to clickCallback.
 */
package org.evbelix.salaat.ui.main.text.hadith

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import org.evbelix.salaat.databinding.HadithSearchItemBinding
import org.evbelix.salaat.models.text.Hadith

class HadithListAdapter(val clickCallback: (Hadith) -> Unit) : RecyclerView.Adapter<HadithViewHolder>() {
    /**
     * Backing list for the count and for binding; RecyclerView only shows changes to it after the
     * adapter is notified.
     */
    internal val _hadiths = ArrayList<Hadith>()
    override fun getItemCount(): Int = _hadiths.size

    override fun onBindViewHolder(holder: HadithViewHolder, position: Int) {
        with(_hadiths[position]) {
            holder.binding.text.text = translation ?: text
            holder.itemView.setOnClickListener {
                clickCallback(_hadiths[position])
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HadithViewHolder = HadithViewHolder(
        HadithSearchItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    )
}
