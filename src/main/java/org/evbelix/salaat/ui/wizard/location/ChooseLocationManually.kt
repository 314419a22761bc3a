package org.evbelix.salaat.ui.wizard.location

/** État spécifique à la recherche manuelle */
object ChooseLocationManually : State()
