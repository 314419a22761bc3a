package org.evbelix.salaat.ui.wizard.location

/** Permission refusée par l'utilisateur*/
object PermissionDenied : State()
