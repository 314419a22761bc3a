package org.evbelix.salaat.prayertimes.legacy_calculation.astro;

/**
 * Astronomical values of a single day used during calculation.
 */
public final class AstroDay {
    // sun declination
    public double dec;
    // sun right ascension
    public double ra;
    // sidereal time
    public double sidtime;
    /**
     * Single value, where Astro keeps rsum as a three-element array.
     */
    public double rsum;
}
