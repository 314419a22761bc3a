/*
 * Builds the navigation action from the adhan settings screen to adhan selection, carrying the
 * chosen prayer.
 */
package org.evbelix.salaat.ui.settings.prayeralerts

import org.evbelix.salaat.models.prayertimes.PrayerId

/**
 * The actions leaving AdhanSettings, as AdhanSettings calls them.
 */
public class AdhanSettingsDirections private constructor() {
  public companion object {
    public fun actionAdhanSettingsToAdhanSelectionFragment(prayerId: PrayerId): ActionAdhanSettingsToAdhanSelectionFragment =
        ActionAdhanSettingsToAdhanSelectionFragment(prayerId)
  }
}
