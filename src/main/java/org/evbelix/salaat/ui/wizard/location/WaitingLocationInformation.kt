/*
 * Another stateless singleton State case; being an object, one instance exists.
 */
package org.evbelix.salaat.ui.wizard.location

object WaitingLocationInformation : State()
