/*
 * Holds one hadith search item binding, with its rootView serving as the item view.
 */
package org.evbelix.salaat.ui.main.text.hadith

import androidx.recyclerview.widget.RecyclerView
import org.evbelix.salaat.databinding.HadithSearchItemBinding

class HadithViewHolder(val binding: HadithSearchItemBinding) :
    RecyclerView.ViewHolder(binding.rootView)
