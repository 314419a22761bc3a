/*
 * Binds a list of autocomplete location results to rows in a RecyclerView. Each row shows a
 * result's name and country name, and tapping it passes that result to the callback given at
 * construction. Callers replace the whole list at once through locations.
 */
package org.evbelix.salaat.ui.settings.location

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import org.evbelix.salaat.databinding.LocationSearchItemBinding
import org.evbelix.salaat.models.location.AutoCompleteResult

class LocationSearchAdapter(val clickCallback: (AutoCompleteResult) -> Unit) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val _locations = mutableListOf<AutoCompleteResult>()

    /**
     * Setting copies the given items into the internal list and redraws every row. The getter
     * exposes that same backing list, read-only.
     */
    var locations: List<AutoCompleteResult>
        get() = _locations
        set(value) {
            _locations.clear()
            _locations.addAll(value)
            notifyDataSetChanged()
        }

    override fun getItemCount() = _locations.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = LocationSearchItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)

        return LocationSearchViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        // The cast holds because onCreateViewHolder only creates LocationSearchViewHolder
        // instances.
        with(holder as LocationSearchViewHolder) {
            val item = _locations[position]
            with(binding) {
                locationName.text = item.name
                country.text = item.countryName
                rootView.setOnClickListener { clickCallback(item) }
            }
        }
    }

}
