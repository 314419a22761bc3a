/*
 * Singleton companion holding one shared resolver, built from the Compose unspecified size when
 * the class loads.
 */
package com.seiko.imageloader.option;

import androidx.compose.ui.geometry.Size;

final public class SizeResolver$Companion {
    public static final SizeResolver$Companion $$INSTANCE = new SizeResolver$Companion();
    public static final RealSizeResolver Unspecified = new RealSizeResolver(Size.Unspecified);
}
