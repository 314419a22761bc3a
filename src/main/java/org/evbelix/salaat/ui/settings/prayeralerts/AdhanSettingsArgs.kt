/*
 * Reads the Adhan settings screen's navigation arguments from a Bundle. fromBundle sets the class
 * loader, then reads fromNotification, which falls back to false when the key is absent, matching
 * the constructor default.
 */
package org.evbelix.salaat.ui.settings.prayeralerts

import android.os.Bundle
import androidx.navigation.NavArgs

public data class AdhanSettingsArgs(
  public val fromNotification: Boolean = false,
) : NavArgs {
  public companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): AdhanSettingsArgs {
      bundle.setClassLoader(AdhanSettingsArgs::class.java.classLoader)
      val __fromNotification : Boolean
      if (bundle.containsKey("fromNotification")) {
        __fromNotification = bundle.getBoolean("fromNotification")
      } else {
        __fromNotification = false
      }
      return AdhanSettingsArgs(__fromNotification)
    }
  }
}
