/*
 * A singleton case of the sealed State type, compared by identity.
 */
package org.evbelix.salaat.ui.wizard.location

object ShowLocationPermissionConsent : State()
