/*
 * Placements passed to loadInterstitial to select which interstitial is loaded.
 */
package org.evbelix.salaat.ads

enum class InterstitialPlacement {
    Main,
    Adhan,
}
