package org.evbelix.salaat.ui.main.text.hadith

import androidx.appcompat.widget.SearchView
import androidx.lifecycle.LifecycleCoroutineScope

class HadithFragmentCloseListener(
    private val scope: LifecycleCoroutineScope,
    private val fragment: HadithFragment

) : SearchView.OnCloseListener {
    override fun onClose(): Boolean {
        // Closing the search puts back the full list held by the view model, dropping any filtered
        // results shown before.
        fragment.hadithAdapter.submitList(fragment.viewModel.hadiths.value)
        // Returning false lets the search field clear its query and collapse as usual.
        return false
    }

}
