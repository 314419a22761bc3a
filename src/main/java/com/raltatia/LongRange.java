/*
 * Holds a start and end pair and prints it as "[start,end]"; for example, 10 and 20 give
 * "[10,20]".
 */
package com.raltatia;

import java.util.Locale;

public final class LongRange {
    public final long start;
    public final long end;

    public LongRange(long start, long end) {
        this.start = start;
        this.end = end;
    }

    @Override
    public final String toString() {
        Locale locale = Locale.ENGLISH;
        return "[" + start + "," + end + "]";
    }
}
