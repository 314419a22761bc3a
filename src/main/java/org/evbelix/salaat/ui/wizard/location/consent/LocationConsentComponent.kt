package org.evbelix.salaat.ui.wizard.location.consent

import org.evbelix.salaat.ui.base.Component

/**
 * Marker component for the location consent step.
 */
interface LocationConsentComponent : Component
