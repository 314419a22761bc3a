/*
 * Holds one nearby-mosque list row and exposes its generated view binding so the adapter can fill
 * it.
 */
package org.evbelix.salaat.ui.main.nearbymosques

import androidx.recyclerview.widget.RecyclerView
import org.evbelix.salaat.databinding.NearbyMosqueItemBinding

class NearbyMosquesViewHolder(
    val binding: NearbyMosqueItemBinding,
) : RecyclerView.ViewHolder(binding.root)
