package org.evbelix.salaat.ui.wizard.location

// État indiquant que la localisation a été sauvegardée
data class LocationSavedState(val locationName: String) : State()
