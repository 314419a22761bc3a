/*
 * Interface whose only member exposes the companion singleton as a constant.
 */
package com.seiko.imageloader.option;

public interface SizeResolver {
    public static final SizeResolver$Companion Companion = SizeResolver$Companion.$$INSTANCE;
}
