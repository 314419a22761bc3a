package org.evbelix.salaat.ui.adhan.adhanwallpaper

/** A type of adhan wallpaper that is selectable from the view. */
enum class WallpaperType {
    /**
     * Every constant must keep a matching branch in the view model's mappings to and from
     * AdhanWallpaperType.
     */
    DynamicMorocco,
    DynamicOther,
    Static,
    Custom
}
