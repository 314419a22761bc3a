/*
 * Shows Adhan rows in a RecyclerView, each with a title, a selection radio button, a progress bar
 * while buffering and an image for downloadable items. New data arrives by assigning adhans, which
 * diffs it against the held copy through DiffCallBack before notifying the view. Taps on the row
 * or its radio button go to itemClicked. A long press on a removable row opens a one-entry delete
 * popup, and choosing that entry calls itemLongClicked.
 */
package org.evbelix.salaat.ui.settings.prayeralerts.adhanselection

import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.PopupMenu
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import org.evbelix.salaat.R
import org.evbelix.salaat.databinding.AdhanListItemBinding

/**
 * Binds a list of [AdhanItemUiModel] into a [AdhanListItemBinding]. Supports clicking for
 * select/deselect and long clicking for showing a menu to delete the Adhan.
 */
class AdhanListAdapter(
    private val itemClicked: (AdhanItemUiModel) -> Unit,
    private val itemLongClicked: (AdhanItemUiModel) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * The adapter's own copy of the rows; the setter refills it from each assigned list, so diffs
     * compare against what is on screen.
     */
    private val _adhans = ArrayList<AdhanItemUiModel>()

    /**
     * Replacing the list dispatches only the rows that changed, matched by adhan key.
     */
    var adhans: List<AdhanItemUiModel>
        get() = _adhans
        set(value) {
            // The diff must be computed before clearing, because DiffCallBack reads _adhans as the
            // old list; clearing first would diff an empty list against the new one.
            val diffResult = DiffUtil.calculateDiff(DiffCallBack(_adhans, value))
            _adhans.clear()
            _adhans.addAll(value)
            // Dispatched only after the backing list holds the new rows, so rebinds triggered here
            // read the new items.
            diffResult.dispatchUpdatesTo(this)
        }

    inner class AdhanViewHolder(val binding: AdhanListItemBinding)
        : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemBinding = AdhanListItemBinding.inflate(
            LayoutInflater.from(parent.context), parent, false)
        return AdhanViewHolder(itemBinding)
    }

    override fun getItemCount() = _adhans.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder creates an AdhanViewHolder for every view
        // type.
        with(holder as AdhanViewHolder) {
            val adhanItem = _adhans[position]
            binding.title.text = adhanItem.title
            val isChecked = adhanItem.isSelected
            binding.radioButton.isChecked = isChecked

            // Both branches set visibility because views are recycled; leaving one state unset
            // would show a previous row's progress bar or image.
            if (adhanItem.isBuffering) {
                binding.progressBar.visibility = View.VISIBLE
            }
            else {
                binding.progressBar.visibility = View.GONE
            }

            if (adhanItem.isDownloadable) {
                binding.typeImage.visibility = View.VISIBLE
            }
            else {
                binding.typeImage.visibility = View.GONE
            }

            binding.root.setOnClickListener {
                itemClicked(adhanItem)
            }
            // The radio button handles its own clicks, so it needs its own listener to reach
            // itemClicked like the row does.
            binding.radioButton.setOnClickListener {
                itemClicked(adhanItem)
            }
            // Non-removable items have their long-click listener cleared, so a recycled view does
            // not keep the listener of an earlier removable item.
            if (adhanItem.isRemovable) {
                binding.root.setOnLongClickListener {
                    PopupMenu(binding.root.context, binding.root).apply {
                        menu.add(
                            Menu.NONE,
                            1,
                            0,
                            binding.root.context.getString(R.string.adhan_selection_delete_adhan)
                        )
                        // The listener ignores which entry was chosen, since the menu holds only
                        // the delete entry.
                        setOnMenuItemClickListener {
                            itemLongClicked(adhanItem)
                            true
                        }
                    }.show()
                    // Returning true consumes the long press, so the row's click listener does not
                    // also fire.
                    true
                }
            }
            else {
                binding.root.setOnLongClickListener(null)
            }
        }
    }

}
