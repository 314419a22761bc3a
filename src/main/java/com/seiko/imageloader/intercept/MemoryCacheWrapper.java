/*
 * Holds three function values that are fixed at construction: one that takes no argument and two
 * that take one argument each. The class only stores them and never calls them.
 */
package com.seiko.imageloader.intercept;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

final public class MemoryCacheWrapper {
   public final Function0 memoryCache;
   public final Function1 mapToMemoryValue;
   public final Function1 mapToImageResult;
    public MemoryCacheWrapper(Function0 memoryCache, Function1 mapToMemoryValue, Function1 mapToImageResult) {
        this.memoryCache = memoryCache;
        this.mapToMemoryValue = mapToMemoryValue;
        this.mapToImageResult = mapToImageResult;
    }
}
