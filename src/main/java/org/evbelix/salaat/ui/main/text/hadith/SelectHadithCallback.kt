package org.evbelix.salaat.ui.main.text.hadith

import androidx.lifecycle.LifecycleCoroutineScope
import kotlinx.coroutines.launch
import org.evbelix.salaat.models.text.Hadith

/**
 * Lets a plain click callback run the suspending selection by launching it in the lifecycle scope,
 * which cancels it when that lifecycle ends.
 */
internal class SelectHadithCallback(
    private val scope: LifecycleCoroutineScope,
    private val fragment: HadithFragment
) : (Hadith) -> Unit {
    override fun invoke(hadith: Hadith) {
        scope.launch {
            SelectHadithAction(fragment, hadith).invoke()
        }
    }
}
