/*
 * Binds the mosque list to rows, loading each photo as a circle, shading the selected row and
 * passing row and directions-button clicks to the two callbacks. The list and selectedIndex are
 * changed from outside this class. No notify call is made here, so whoever changes them must
 * notify the adapter for rows to redraw.
 */
package org.evbelix.salaat.ui.main.nearbymosques

import android.content.res.ColorStateList
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.RippleDrawable
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import coil.Coil
import coil.request.ImageRequest
import coil.transform.CircleCropTransformation
import coil.transition.CrossfadeTransition

import kotlinx.coroutines.CoroutineScope

import org.evbelix.salaat.R
import org.evbelix.salaat.databinding.NearbyMosqueItemBinding
import org.evbelix.salaat.ui.getDrawableCompat

import ru.ldralighieri.corbind.view.clicks

class NearbyMosquesAdapter(private val scope: CoroutineScope,
                           private val clickCallback: ((MosqueViewModel) -> Unit),
                           private val navigationClickCallback: ((MosqueViewModel) -> Unit)) : RecyclerView.Adapter<RecyclerView.ViewHolder>(){

    /**
     * Rows follow this list's order, and position indexes it directly.
     */
    internal val _mosques = mutableListOf<MosqueViewModel>()

    /**
     * -1 means no row is selected, since no position equals it.
     */
    internal var selectedIndex = -1

    override fun getItemCount(): Int {
        return _mosques.count()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        // onCreateViewHolder only creates NearbyMosquesViewHolder, so the cast holds for every
        // row.
        with(holder as NearbyMosquesViewHolder) {
            val mosqueViewModel = _mosques[position]

            with(binding){

                val imageLoader = Coil.imageLoader(mosqueImage.context)
                // the same placeholder is shown while loading and on error
                val placeholder = rootView.context.getDrawableCompat(R.drawable.ic_mosque_placeholder)
                // Loading is asynchronous. The placeholder shows until the circle-cropped photo
                // arrives with a 100 ms crossfade.
                val request = ImageRequest.Builder(mosqueImage.context)
                        .data(mosqueViewModel.photoUrl ?: "")
                        .target(mosqueImage)
                        .transitionFactory(CrossfadeTransition.Factory(durationMillis =  100))
                        .placeholder(placeholder)
                        .error(placeholder)
                        .transformations(CircleCropTransformation())
                        .build()

                imageLoader.enqueue(request)

                mosqueTitle.text = mosqueViewModel.title
                mosqueLocation.text = mosqueViewModel.location
                distance.text = mosqueViewModel.distanceFormatted

                // The selected row and the others swap the two colours between background and
                // ripple. For example, with selectedIndex 2 only the row at position 2 gets the
                // black_russian background.
                val selected = position == selectedIndex
                val backgroundColor = ContextCompat.getColor(rootView.context, if (selected) R.color.black_russian else R.color.steel_gray)
                val backgroundDrawable = ColorDrawable(backgroundColor)
                val colorStateList = ColorStateList.valueOf(ContextCompat.getColor(rootView.context, if (selected) R.color.steel_gray else R.color.black_russian))

                rootView.background = RippleDrawable(colorStateList, backgroundDrawable, null)

                // Each bind sets a new click listener, replacing the one from the mosque this
                // recycled row showed before.
                rootView.clicks(scope) {
                    clickCallback(mosqueViewModel)
                }

                directionsButton.clicks(scope){
                    navigationClickCallback(mosqueViewModel)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        // attachToParent is false because RecyclerView adds the row view to the list itself.
        val binding = NearbyMosqueItemBinding.inflate(LayoutInflater.from(parent.context),parent, false)
        return NearbyMosquesViewHolder(binding)
    }

}
