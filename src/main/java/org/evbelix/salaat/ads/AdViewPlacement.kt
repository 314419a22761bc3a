/*
 * Placements for which getAdBanner can request a banner view.
 */
package org.evbelix.salaat.ads

enum class AdViewPlacement {
    Today,
    Qibla,
}
