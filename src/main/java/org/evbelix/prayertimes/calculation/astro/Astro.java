/*
 * Holds mutable state with no behaviour: five public three-element double arrays and one public
 * double, which callers read and write directly.
 */
package org.evbelix.prayertimes.calculation.astro;

public final class Astro {

    public final double[] dec = new double[3];

    public final double[] ra = new double[3];

    public final double[] sid = new double[3];

    public final double[] dra = new double[3];

    public final double[] rsum = new double[3];

    public double jd;

}
