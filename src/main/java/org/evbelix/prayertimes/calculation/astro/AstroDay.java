/*
 * A plain holder of five public doubles, with no methods or checks.
 */
package org.evbelix.prayertimes.calculation.astro;

public final class AstroDay {

    public double dra;

    public double dec;

    public double ra;

    public double sidtime;

    public double rsum;

}
