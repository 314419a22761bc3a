/*
 * A sealed set of adhan screen backgrounds, three fixed and one picked by the user, all
 * serializable as a single type.
 */
package org.evbelix.salaat.data.settings

import kotlinx.serialization.Serializable

/**
 * The picture shown behind the adhan screen.
 */
@Serializable
sealed class AdhanWallpaperType {
    /**
     * A serializable data object decodes back to its single instance.
     */
    @Serializable
    data object DynamicWallpaperMorocco : AdhanWallpaperType()

    @Serializable
    data object DynamicWallpaperOther : AdhanWallpaperType()

    @Serializable
    data object StaticWallpaper : AdhanWallpaperType()

    /** A picture the user chose, by its content [url]. */
    @Serializable
    data class CustomWallpaper(val url: String) : AdhanWallpaperType()
}
