/*
 * Replaces the list adapter's hadiths with the given results and redraws the whole list.
 */
package org.evbelix.salaat.ui.main.text.hadith

import org.evbelix.salaat.models.text.Hadith

class SearchResultsUpdater (private val adapter: HadithListAdapter) {
    suspend operator fun invoke(it: List<Hadith>) {
        adapter._hadiths.clear()
        adapter._hadiths.addAll(it)
        adapter.notifyDataSetChanged()
    }

}
