/*
 * Draws three row contents for the adhan selection screen, chosen by classId: a delete icon with
 * an 8 dp gap and the localized delete text, or just the localized confirm or cancel text. invoke
 * takes a RowScope receiver, a Composer and change flags. Content is drawn unless the flags masked
 * with 0b010001 equal 0b010000 and the composer is skipping; in that case skipToGroupEnd reuses
 * the previous output.
 */
package org.evbelix.salaat.ui.settings.prayernotifications.adhanselection

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import cafe.adriel.lyricist.LocalStrings

// classId picks the lambda body: 0 is the delete menu item, 1 the confirm label, any other value the cancel label.
class `ComposableSingletons$AdhanSelectionScreenKt$lambda$528037584$1`(private val classId: Int) : Function3<Any?, Any?, Any?, Any?> {
  override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? = when (classId) {
    0 -> {
      val p1 = p1 as RowScope
      val p2 = p2 as Composer
      val p3 = (p3 as Number).toInt()
      run {
        // Worked flags: p3 = 16 masks to 16, so a skipping composer may skip; p3 = 17 or 0 masks
        // to something else, so the content is always drawn.
        if ((p3 and 0b010001 != 0b010000 || !p2.skipping)) {
          Icon(Icons.Filled.Delete, contentDescription=null)
          // The spacer sets the fixed 8 dp gap between the delete icon and its label inside the
          // row.
          Spacer(Modifier.width(8.dp))
          Text(text=LocalStrings.current.delete)
        } else {
          p2.skipToGroupEnd()
        }
      }
    }
    1 -> {
      val p1 = p1 as RowScope
      val p2 = p2 as Composer
      val p3 = (p3 as Number).toInt()
      run {
        if ((p3 and 0b010001 != 0b010000 || !p2.skipping)) {
          Text(text=LocalStrings.current.confirm)
        } else {
          p2.skipToGroupEnd()
        }
      }
    }
    else -> {
      val p1 = p1 as RowScope
      val p2 = p2 as Composer
      val p3 = (p3 as Number).toInt()
      run {
        // This uses the same skip test as the delete and confirm bodies, and it reads LocalStrings
        // on each run, so the label follows the current string set.
        if ((p3 and 0b010001 != 0b010000 || !p2.skipping)) {
          Text(text=LocalStrings.current.cancel)
        } else {
          p2.skipToGroupEnd()
        }
      }
    }
  }

  /**
   * The three shared instances hold classId 0, 1 and 2, and the singletons object wraps all three.
   */
  companion object {
    @JvmField
    val `INSTANCE`: `ComposableSingletons$AdhanSelectionScreenKt$lambda$528037584$1` =
        `ComposableSingletons$AdhanSelectionScreenKt$lambda$528037584$1`(0)

    @JvmField
    val `INSTANCE$1`: `ComposableSingletons$AdhanSelectionScreenKt$lambda$528037584$1` =
        `ComposableSingletons$AdhanSelectionScreenKt$lambda$528037584$1`(1)

    @JvmField
    val `INSTANCE$2`: `ComposableSingletons$AdhanSelectionScreenKt$lambda$528037584$1` =
        `ComposableSingletons$AdhanSelectionScreenKt$lambda$528037584$1`(2)
  }
}
