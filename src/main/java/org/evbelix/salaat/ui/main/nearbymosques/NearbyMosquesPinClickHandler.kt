package org.evbelix.salaat.ui.main.nearbymosques

/**
 * Action Class: Handles click events on map pins.
 * A regular pin selects its mosque; a selected pin opens navigation to it.
 */
internal class NearbyMosquesPinClickHandler(
    private val fragment: NearbyMosquesFragment,
) : (Any) -> Unit {
    /**
     * Pins of any other type fall through the when and are ignored.
     */
    override fun invoke(pin: Any) {
        when (pin) {
            is Pin.RegularPin -> {
                fragment.viewModel._selectedMosque.value = pin.mosque
            }
            is Pin.SelectedPin -> {
                // trySend never suspends; if the channel cannot take the mosque, the event is
                // dropped.
                fragment.viewModel._openNavigationAppEvent.trySend(pin.mosque)
            }
        }
    }
}
