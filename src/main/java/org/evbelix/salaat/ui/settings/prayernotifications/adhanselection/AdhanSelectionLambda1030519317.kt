/*
 * Draws two small pieces of the adhan selection screen, chosen by classId: a row with a folder
 * icon and the localized "more" text followed by "...", or a lone search icon. invoke receives a
 * Composer and an int of change flags. Each body composes its content unless the low two bits of
 * the flags equal 2 and the composer is skipping; in that case it calls skipToGroupEnd to reuse
 * the previous output.
 */
package org.evbelix.salaat.ui.settings.prayernotifications.adhanselection

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import cafe.adriel.lyricist.LocalStrings
import org.evbelix.salaat.ui.icons.salaatfirsticons.Folder

// classId picks the lambda body: 0 is the "more..." folder row, any other value the search icon.
class `ComposableSingletons$AdhanSelectionScreenKt$lambda$1030519317$1`(private val classId: Int) : Function2<Any?, Any?, Any?> {
  /**
   * Worked flags: p2 = 3 gives 3 and 3 = 3, which is not 2, so the content is drawn; p2 = 2 masks
   * to 2, so a skipping composer skips.
   */
  override fun invoke(p1: Any?, p2: Any?): Any? = when (classId) {
    0 -> {
      val p1 = p1 as Composer
      val p2 = (p2 as Number).toInt()
      run {
        // Skip only when the parameters are unchanged and the composer allows skipping.
        if ((p2 and 0b0011 != 0b0010 || !p1.skipping)) {
          // mergeDescendants joins the icon and text into one accessibility node, and the icon has
          // a null description, so the text is the node's only label.
          Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(
              8.dp), modifier = Modifier.semantics(mergeDescendants = true, properties
              = {
          }).padding(horizontal = 16.dp)) {
            Icon(Folder, contentDescription=null)
            Text(LocalStrings.current.more + "...",
                modifier = Modifier.padding(end = 8.dp))
          }
        } else {
          p1.skipToGroupEnd()
        }
      }
    }
    else -> {
      val p1 = p1 as Composer
      val p2 = (p2 as Number).toInt()
      run {
        if ((p2 and 0b0011 != 0b0010 || !p1.skipping)) {
          // This uses the same skip test as the folder row, with only the search icon inside.
          Icon(Icons.Filled.Search, contentDescription=null)
        } else {
          p1.skipToGroupEnd()
        }
      }
    }
  }

  /**
   * INSTANCE (classId 0) and INSTANCE$1 (classId 1) are the two shared instances, and the
   * singletons object wraps each one once.
   */
  companion object {
    @JvmField
    val `INSTANCE`: `ComposableSingletons$AdhanSelectionScreenKt$lambda$1030519317$1` =
        `ComposableSingletons$AdhanSelectionScreenKt$lambda$1030519317$1`(0)

    @JvmField
    val `INSTANCE$1`: `ComposableSingletons$AdhanSelectionScreenKt$lambda$1030519317$1` =
        `ComposableSingletons$AdhanSelectionScreenKt$lambda$1030519317$1`(1)
  }
}
