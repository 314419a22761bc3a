/*
 * Holds a row's inflated binding so the adapter can fill its name and country fields.
 */
package org.evbelix.salaat.ui.settings.location

import androidx.recyclerview.widget.RecyclerView

import org.evbelix.salaat.databinding.LocationSearchItemBinding

class LocationSearchViewHolder(val binding: LocationSearchItemBinding) : RecyclerView.ViewHolder(binding.rootView)
