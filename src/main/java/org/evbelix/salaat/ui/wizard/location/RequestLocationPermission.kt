package org.evbelix.salaat.ui.wizard.location

/** Demande d'autorisation de localisation */
object RequestLocationPermission : State()
