/*
 * Mutable holder of a double jd and five fixed three-element double arrays. The array references
 * are final, but callers overwrite their contents.
 */
package org.evbelix.salaat.prayertimes.legacy_calculation.astro;

/**
 * Holds astronomical values for a single calculation
 */
public final class Astro {
    public double jd;
    public final double[] dec = new double[3];
    public final double[] ra = new double[3];
    public final double[] sid = new double[3];
    public final double[] dra = new double[3];
    public final double[] rsum = new double[3];
}
