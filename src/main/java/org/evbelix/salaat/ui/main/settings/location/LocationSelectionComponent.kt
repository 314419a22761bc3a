/*
 * Marker interface; a location selection component adds nothing to Component.
 */
package org.evbelix.salaat.ui.main.settings.location

import org.evbelix.salaat.ui.base.Component

interface LocationSelectionComponent : Component
