/*
 * Builds a real RecyclerView in a Robolectric activity, gives the adapter two rows with opposite
 * flags and checks each row's binding after one measure and layout pass. The first row is selected
 * but not removable, downloadable or buffering. The second row is the reverse on every flag, so
 * each view state appears once. It then checks that long presses follow isRemovable, that tapping
 * the radio button reports the row's model, and that rebinding a holder with the first row's model
 * resets its long-press handling.
 */
package org.evbelix.salaat.ui.settings.prayeralerts.adhanselection

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import org.evbelix.salaat.AppRun
import org.evbelix.salaat.R
import org.evbelix.salaat.data.media.Adhan
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric

class AdhanListAdapterTest : AppRun() {

    @Test
    fun rowsShowSelectionDownloadAndBufferingAndOnlyRemovableOnesTakeALongPress() {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        val activity = controller.get()
        // setTheme has to come before create(), which is when the activity is created with its
        // theme.
        activity.setTheme(R.style.AppTheme)
        controller.create()
        val clicked = mutableListOf<AdhanItemUiModel>()
        // The first lambda records the models of clicked rows; the second is left empty.
        val adapter = AdhanListAdapter({ clicked += it }, {})
        val embedded = AdhanItemUiModel(Adhan.DEFAULT_ADHAN, "Makkah", isSelected = true,
            isRemovable = false, isDownloadable = false, isBuffering = false)
        val remote = AdhanItemUiModel(Adhan.DEFAULT_ADHAN.copy(location = "madinah"), "Madinah",
            isSelected = false, isRemovable = true, isDownloadable = true, isBuffering = true)
        val list = RecyclerView(activity).apply {
            layoutManager = LinearLayoutManager(activity)
            this.adapter = adapter
        }
        // Rows are set after the adapter is attached. Holders only exist once the measure and
        // layout below have run; before that, findViewHolderForAdapterPosition returns null.
        adapter.adhans = listOf(embedded, remote)
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)

        val first = (list.findViewHolderForAdapterPosition(0) as AdhanListAdapter.AdhanViewHolder).binding
        val second = (list.findViewHolderForAdapterPosition(1) as AdhanListAdapter.AdhanViewHolder).binding
        assertTrue(first.radioButton.isChecked)
        assertEquals(View.GONE, first.typeImage.visibility)
        assertEquals(View.GONE, first.progressBar.visibility)
        assertFalse(second.radioButton.isChecked)
        assertEquals(View.VISIBLE, second.typeImage.visibility)
        assertEquals(View.VISIBLE, second.progressBar.visibility)
        // The embedded adhan cannot be deleted, so its row does not consume a long press.
        assertFalse(first.root.performLongClick())
        assertTrue(second.root.performLongClick())
        second.radioButton.performClick()
        assertEquals(listOf(remote), clicked)
        // recycled for the embedded adhan, the removable row's view takes no long press either
        adapter.onBindViewHolder(list.findViewHolderForAdapterPosition(1)!!, 0)
        assertFalse(second.root.performLongClick())
    }
}
